/*
 * Fetches seller manager info as a V2 task. It sends to the HTTP_SERVER_NEW server at a fixed
 * liveshop path, with the userId and token flags set, and parses the reply into SellerManagerInfo.
 * The error table holds the base errors plus the coupon errors.
 */
package com.galmeto.meshow.room.sns.req;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.meshow.struct.SellerManagerInfo;

public class getSellerManagerInfoReq extends  HttpTaskV2ErrorToast<ObjectValueParser<SellerManagerInfo>> {
	@Override
	public int getRequestFlags() {
		// Bitwise or combines both flag bits, so each of them is set on the request.
		return HttpTaskV2.NormalParam.userIdFlags | HttpTaskV2.NormalParam.tokenFlags;
	}

	@Override
	public ObjectValueParser<SellerManagerInfo> createParser() {
		return new ObjectValueParser<SellerManagerInfo>(){};
	}

	@Override
	public void buildErrors(HttpTask.ErrorBuilder eb) {
		// The base errors are registered first and the coupon errors are added after them.
		super.buildErrors(eb);
		ErrorFactoryV2.addCouponErrors(eb);
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	protected String getOverrideDesc() {
		return "/liveshop/getSellerManagerInfo";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
