/*
 * Requests a UserFollows object by passing userId, pageIndex and countPerPage to
 * HtmlRequestFormer.getRoomListUrl, with request type 10003021. Errors are handled by
 * HttpTaskWithErrorToast.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.struct.UserFollows;

public class GetUserFollowListReq extends HttpTaskWithErrorToast<ObjectValueParser<UserFollows>> {

    /**
     * All three are ints, the ones the request is made with.
     */
    private int pageIndex, countPerPage, userId;

    /**
     * The three ints are set only here and read each time buildUrl runs, so the URL always
     * reflects the constructor's values.
     */
    public GetUserFollowListReq(Context context, IHttpCallback<ObjectValueParser<UserFollows>> callback, int userId, int pageIndex, int countPerPage) {
        super(context, callback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.countPerPage = countPerPage;
    }

    @Override
    public ObjectValueParser<UserFollows> createParser() {
        return new ObjectValueParser<UserFollows>() {
        };
    }

    @Override
    public String buildUrl() {
        // The arguments go in userId, pageIndex, countPerPage order, the same order the
        // constructor takes them.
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
