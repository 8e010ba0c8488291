package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * Unbinds a device; deviceId is never assigned here, so it is null unless set elsewhere.
 */
public class DelCommonDeviceReq extends HttpTaskWithErrorToast<RcParser> {

	private String deviceId;

	@Override
	public RcParser createParser() {
		return new RcParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getDeviceBindUrl(deviceId);
	}

	@Override
	public int getRequestType() {
		return 50001028;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
