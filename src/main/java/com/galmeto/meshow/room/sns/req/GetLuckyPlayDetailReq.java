/*
 * Fetches one LuckyPlayDetailInfo for the gameUserId field, marked @HttpParam, from the path in
 * getOverrideDesc; getRequestFlags returns the same value 16 as the luck-challenge type list
 * request.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.room.struct.LuckyPlayDetailInfo;

public class GetLuckyPlayDetailReq extends HttpTaskV2ErrorToast<DataValueParser<LuckyPlayDetailInfo>> {

    @HttpParam
    private long gameUserId;


    @Override
    public DataValueParser<LuckyPlayDetailInfo> createParser() {
        return new DataValueParser<LuckyPlayDetailInfo>() {
        };
    }

    @Override
    public int getRequestFlags() {
        return 16;
    }

    @Override
    protected String getOverrideDesc() {
        return "/actorApi/luckChallenge/getLuckChallengeInfo";
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
