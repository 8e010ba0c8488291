/*
 * Sends a delete for one news item. buildUrl takes the whole address from
 * HtmlRequestFormer.getNewsOperateUrl with the stored newsId, and an RcParser reads the reply.
 * equals and hashCode both combine the base task's value with newsId, so equal requests hash
 * alike.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

public class DeleteNewsReq extends HttpTaskWithErrorToast {
    private long newsId;

    public DeleteNewsReq(Context context, long newsId) {
        super(context);
        this.newsId = newsId;
    }
    
    @Override
    public String buildUrl() {
       return HtmlRequestFormer.getNewsOperateUrl(newsId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Parent equality must hold first; only then are the two news ids compared.
        if (!super.equals(o)) return false;

        DeleteNewsReq that = (DeleteNewsReq) o;

        return newsId == that.newsId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long id is reduced to an int by XOR of its high and low 32 bits; e.g. an id of
        // 1L<<32 folds to 1.
        result = 31 * result + (int) (newsId ^ (newsId >>> 32));
        return result;
    }

    @Override
    public Parser createParser() {
        return new RcParser();
    }

    @Override
    public int getRequestType() {
        return 20006003;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
