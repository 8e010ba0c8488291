package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.UserFollows;

public class GetUserFollowListReq extends HttpTaskWithErrorToast<ObjectValueParser<UserFollows>> {

    /**
     * All three are ints and default to 0 when not set.
     */
    private int pageIndex, countPerPage, userId;

    @Override
    public ObjectValueParser<UserFollows> createParser() {
        return new ObjectValueParser<UserFollows>() {
        };
    }

    @Override
    public String buildUrl() {
        // Argument order is userId, pageIndex, then countPerPage.
        return HtmlRequestFormer.getRoomListUrl(userId, pageIndex, countPerPage);
    }

    @Override
    public int getRequestType() {
        return 10003021;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
