/*
 * Fetches one page of comments for a news item: the constructor stores the id, page index and page
 * size, buildUrl passes them to HtmlRequestFormer, and NewsCommentListParser reads the reply.
 * equals and hashCode use all three fields together with the base task's state.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.NewsCommentListParser;

/**
 * The base type is raw, so the compiler does not tie the callback's NewsCommentListParser to what
 * createParser returns; keep the two in step by hand.
 */
public class GetNewsCommentReq extends HttpTaskWithErrorToast {
    long newsId;
    int pageIndex;
    int pageSize;

    public GetNewsCommentReq(Context context, long newsId, int pageIndex, int pageSize, IHttpCallback<NewsCommentListParser> callback) {
        super(context, callback);
        this.newsId = newsId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsCommentsUrl(newsId, pageIndex, pageSize);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GetNewsCommentReq that = (GetNewsCommentReq) o;

        if (newsId != that.newsId) return false;
        if (pageIndex != that.pageIndex) return false;
        return pageSize == that.pageSize;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (newsId ^ (newsId >>> 32));
        result = 31 * result + pageIndex;
        result = 31 * result + pageSize;
        return result;
    }

    @Override
    public long[] getIgnoredErrorCodes() {
        // The array holds 0 and one endpoint-specific code; editing it changes which result codes
        // the base task is handed as ignorable for this request.
        return new long[]{0L, 6070005L};
    }

    @Override
    public Parser createParser() {
        return new NewsCommentListParser();
    }

    @Override
    public int getRequestType() {
        return 20006007;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
