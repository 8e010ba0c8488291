/*
 * Builds a praise request whose URL comes from newsId, and parses the reply with a PraiseParser
 * that also receives newsId. One constructor takes a callback and the other does not; both set
 * newsId, which buildUrl and createParser read.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;

/**
 * 点赞的HttpTask
 */
public class AddNewsPraiseReq extends HttpTaskWithErrorToast {

	private long newsId;

	public AddNewsPraiseReq(Context context, long newsId, IHttpCallback<PraiseParser> httpCallback) {
	    super(context, httpCallback);
        this.newsId = newsId;
	}
	
	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getNewsFavoriteUrl(newsId);
	}

	@Override
	public Parser createParser() {
		// Each call creates a new parser with the newsId currently in the field.
		return new PraiseParser(newsId);
	}

    public AddNewsPraiseReq(Context context, long newsId) {
        super(context);
        this.newsId = newsId;
    }

    @Override
	public int getRequestType() {
		return 20006026;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
