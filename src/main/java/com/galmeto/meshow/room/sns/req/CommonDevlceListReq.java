/*
 * Takes its URL from HtmlRequestFormer's account info builder and parses the reply as a device
 * list with DeviceListParser. It has no parameters of its own.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;
import com.galmeto.meshow.room.sns.httpparser.DeviceListParser;

public class CommonDevlceListReq extends HttpTaskWithErrorToast<DeviceListParser> {

	@Override
	public DeviceListParser createParser() {
		return new DeviceListParser();
	}

	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getAccountInfoUrl();
	}

	@Override
	public int getRequestType() {
		return 50001029;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
