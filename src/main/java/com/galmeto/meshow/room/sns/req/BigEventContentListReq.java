/*
 * Fetches the user notice list from the URL that HtmlRequestFormer provides, sending no
 * parameters, and maps the reply into one BigEventContentList.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.struct.BigEventContentList;

/**
 * 大型活动公告
 */
public class BigEventContentListReq extends HttpTaskWithErrorToast<ObjectValueParser<BigEventContentList>> {

	@Override
	public ObjectValueParser<BigEventContentList> createParser() {
		// The empty braces make an anonymous subclass, so BigEventContentList survives erasure in
		// its generic superclass.
		return new ObjectValueParser<BigEventContentList>(){};
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserNoticeUrl();
	}

	@Override
	public int getRequestType() {
		return 51140109;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
