/*
 * Cancels a pending withdrawal application. The id and key given to the constructor are the only
 * inputs, and buildUrl hands both to HtmlRequestFormer.getUserTokenUrl to form the URL. A plain
 * RcParser reads the reply for its result code.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 提现流程-取消提现申请
 */
public class CancelDrawDownReq extends HttpTaskWithErrorToast<RcParser> {
	/** 主播提现申请ID */
	private long drawDownId;
	/**
	 * Key sent with drawDownId when the URL is built; it is stored exactly as the caller passes
	 * it.
	 */
	private String requestKey;

	public CancelDrawDownReq(Context context, long drawDownId, String requestKey,
			IHttpCallback<RcParser> httpCallback) {
		super(context, httpCallback);
		this.drawDownId = drawDownId;
		this.requestKey = requestKey;
	}
	
	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getUserTokenUrl(drawDownId, requestKey);
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// Apart from 0, each ignored code is the request type 51010115 followed by a two-digit
		// suffix, 01 or 02.
		return new long[] { 0L, 5101011501L, 5101011502L };
	}

	@Override
	public int getRequestType() {
		return 51010115;
	}
}
