/*
 * Queries fan feedback configuration through a URL built by HttpRequestFormer.buildRoomQueryUrl,
 * tagged with request type 50001031, and parses the reply with GetFanFeedBackConfParser.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import com.galmeto.kkcommon.sns.http.parser.GetFanFeedBackConfParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

public class GetFanFeedBackConfReq extends HttpTaskWithErrorToast<GetFanFeedBackConfParser> {

	private long actorId;

	public GetFanFeedBackConfReq(IHttpCallback<GetFanFeedBackConfParser> iHttpCallback, long roomId) {
		super(iHttpCallback);
		// The constructor's roomId argument is stored as actorId, and it is the only value passed
		// into the URL.
		this.actorId = roomId;
	}

	@Override
	public GetFanFeedBackConfParser createParser() {
		return new GetFanFeedBackConfParser();
	}

	@Override
	public int getRequestType() {
		return 50001031;
	}

	@Override
	public String buildUrl() {
		return HttpRequestFormer.buildRoomQueryUrl(actorId);
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
