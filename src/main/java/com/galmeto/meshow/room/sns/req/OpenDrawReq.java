/*
 * Submits a draw. All eight fields are passed in order to HtmlRequestFormer.getAwardSubmitUrl, so
 * the whole request travels in the URL, and RcParser reads the reply. Two ten-digit codes are
 * ignored along with 0.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 开启抽奖
 */
public class OpenDrawReq extends HttpTaskWithErrorToast<RcParser> {

    private int drawType;
    private String drawId;
    private int drawIndex;
    private long roomId;
    private long actorId;
    private String nickname;
    private int count;
    private String token;


    @Override
    public RcParser createParser() {
        return new RcParser();
    }

    @Override
    public String buildUrl() {
        // The argument order must match getAwardSubmitUrl's parameter list. roomId and actorId are
        // both long, and drawType, drawIndex and count are all int, so swapping any of them would
        // still compile.
        return HtmlRequestFormer.getAwardSubmitUrl(drawType, drawId, drawIndex, roomId, actorId, nickname, count, token);
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        return new long[]{
                0L,
                5117010101L,
                5117010102L
        };
    }

    @Override
    public int getRequestType() {
        return 51170101;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
