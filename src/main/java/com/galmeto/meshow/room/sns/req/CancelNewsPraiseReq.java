/*
 * Requests the news-like URL for newsId and parses the reply with a PraiseParser built from the
 * same newsId. The class extends the raw HttpTaskWithErrorToast, so the parser type is not checked
 * at compile time.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;

/**
 * 取消点赞动态
 */
public class CancelNewsPraiseReq extends HttpTaskWithErrorToast {
    private long newsId;
    public CancelNewsPraiseReq(Context cx, long newsId){
        super(cx);
        this.newsId=newsId;
    }

    @Override
    public String buildUrl() {
        return HtmlRequestFormer.getNewsLikeUrl(newsId);
    }

    @Override
    public Parser createParser() {
        // A new parser is made for each call and given newsId.
        return new PraiseParser(newsId);
    }

    @Override
    public int getRequestType() {
        return 20006027;
    }

    @Override
    public boolean isDebugOnly() {
        return true;
    }
}
