/*
 * Fetches the detail of one news item: buildUrl gives the news id to HtmlRequestFormer, a
 * UserNewParser reads the reply, and equals and hashCode compare the id on top of the base task's
 * state.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * Raw base type: the callback is typed for UserNewParser while createParser only promises a
 * Parser, so the compiler will not catch a mismatch.
 */
public class GetNewsInfoByNewsIdReq extends HttpTaskWithErrorToast {
    long newsId;
    public GetNewsInfoByNewsIdReq(Context context, long newsId, IHttpCallback<UserNewParser> callback) {
        super(context, callback);
        this.newsId = newsId;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsDetailUrl(newsId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetNewsInfoByNewsIdReq that = (GetNewsInfoByNewsIdReq) o;

        return newsId == that.newsId;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For newsId 7 and base hash h the result is 31h + 7, since the upper half of a small id
        // is zero.
        result = 31 * result + (int) (newsId ^ (newsId >>> 32));
        return result;
    }

    @Override
    public Parser createParser() {
        return new UserNewParser();
    }

    @Override
    public int getRequestType() {
        return 20006012;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
