/*
 * Requests a page of a music catalog, passing categoryId and pageIndex to
 * HtmlRequestFormer.getCatalogUrl and reading the reply with a new VideoMusicParser.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.VideoMusicParser;

public class GetVideoMusicListReq extends HttpTaskWithErrorToast<VideoMusicParser> {

	/**
	 * Package-private ints that start at zero; whatever they hold when buildUrl runs goes into the
	 * URL.
	 */
	int categoryId, pageIndex;

	@Override
	public int getRequestType() {
		return 51100101;
	}

	@Override
	public VideoMusicParser createParser() {
		return new VideoMusicParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getCatalogUrl(categoryId, pageIndex);
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
