/*
 * Fetches one page of a user's news filtered by type: the constructor stores user id, news type
 * and page index, buildUrl passes them in that order to HtmlRequestFormer, and a
 * UserDynamicListParser reads the reply. The fields are set only in the constructor and read only
 * by buildUrl.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class GetNewsListByNewsTypeReq extends HttpTaskWithErrorToast<UserDynamicListParser> {

    private long userId;
    private int newsType;
    private int pageIndex;

    public GetNewsListByNewsTypeReq(Context context, long userId, int newsType, int pageIndex,
                                    IHttpCallback<UserDynamicListParser> callback) {
        super(context, callback);
        this.userId = userId;
        this.newsType = newsType;
        this.pageIndex = pageIndex;
    }

    @Override
    public UserDynamicListParser createParser() {
        return new UserDynamicListParser();
    }

    @Override
    public String buildUrl() {
        // Argument order is userId, newsType, pageIndex; swapping the two int arguments would
        // still compile.
        return HtmlRequestFormer.getActorNewsUrl(userId, newsType, pageIndex);
    }

    @Override
    public int getRequestType() {
        return 20006030;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
