/*
 * Request task for the selectTooth path of the luck challenge API that reads a Boolean back. Its
 * four annotated fields carry room, tooth, game and round values and are public, so callers fill
 * them in directly before the task runs.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;

/**
 * 选择幸运牙齿
 */
public class SelectLuckyPlayTeethReq extends HttpTaskV2ErrorToast<SingleValueParser<Boolean>> {
    @HttpParam
    public long roomId;
    @HttpParam
    public int toothId;
    @HttpParam
    public String gameId;
    @HttpParam
    public int rounds;

    @Override
    public int getRequestFlags() {
        return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
    }

    @Override
    public SingleValueParser<Boolean> createParser() {
        // The anonymous subclass names data as the key that holds the Boolean result.
        return new SingleValueParser<Boolean>() {
            @Override
            public String getValueKey() {
                return "data";
            }
        };
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/selectTooth";
    }
}
