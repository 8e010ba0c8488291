/*
 * Builds a device-bind URL from the given device id through HtmlRequestFormer and reads only the
 * result code from the reply.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * Unbinds the device with the given id.
 */
public class DelCommonDeviceReq extends HttpTaskWithErrorToast<RcParser> {

	/**
	 * Set once by the constructor and handed unchanged to getDeviceBindUrl.
	 */
	private String deviceId;

	public DelCommonDeviceReq(Context context, String deviceId, IHttpCallback<RcParser> callback) {
		super(context, callback);
		this.deviceId = deviceId;
	}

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
