/*
 * Fetches the state of a single news item through a URL built by HtmlRequestFormer.getNewsStateUrl
 * from newsId, and parses it with NewsStateParser. equals and hashCode include newsId, so two
 * requests for the same id compare equal whenever the base fields also match.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;

public class GetStateByNewIdReq extends HttpTaskWithErrorToast<NewsStateParser> {
    /**
     * This may be null; equals and hashCode both handle that case.
     */
    String newsId;

    public GetStateByNewIdReq(Context context, String newsId, IHttpCallback<NewsStateParser> httpCallback) {
        super(context, httpCallback);
        this.newsId = newsId;
    }

    @Override
    public NewsStateParser createParser() {
        return new NewsStateParser();
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsStateUrl(newsId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base class's equality check must also pass, so equal newsIds alone are not enough.
        if (!super.equals(o)) return false;

        GetStateByNewIdReq that = (GetStateByNewIdReq) o;

        // Two null newsIds count as equal, while a null and a non-null id do not.
        return newsId != null ? newsId.equals(that.newsId) : that.newsId == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null newsId contributes 0. This keeps the hash consistent with equals treating two
        // nulls as equal.
        result = 31 * result + (newsId != null ? newsId.hashCode() : 0);
        return result;
    }

    @Override
    public int getRequestType() {
        return 20006025;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
