/*
 * Fetches a recommended news list for a video guide. buildUrl passes the stored query string to
 * HtmlRequestFormer.getNewsRecommendUrl, the reply goes to a HotNewsListParser, and errors go
 * through the HttpTaskWithErrorToast base.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;

public class GetVideoGuideNewsReq extends HttpTaskWithErrorToast {

	String queryParam;

	public GetVideoGuideNewsReq(String queryParam,
			IHttpCallback<HotNewsListParser> pageIndexEntry) {
		super(pageIndexEntry);
		this.queryParam = queryParam;
	}

	@Override
	public int getRequestType() {
		return 20006031;
	}

	@Override
	public Parser createParser() {
		// Anonymous subclass that points the parser at the "videoList" key of the reply; a new one
		// is made on each call.
		return new HotNewsListParser() {
			@Override
			public String getHotNewsListKey() {
				return "videoList";
			}
		};
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getNewsRecommendUrl(queryParam);
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
