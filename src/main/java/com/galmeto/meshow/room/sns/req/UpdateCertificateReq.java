/*
 * Sets certificate information through the older HttpTaskWithErrorToast API. The whole URL comes
 * from HtmlRequestFormer.getCardInfoUrl(), so no parameters are held here, and an RcParser reads
 * the reply.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 设置证件信息
 * */
public class UpdateCertificateReq extends HttpTaskWithErrorToast<RcParser> {

	public UpdateCertificateReq(Context context, IHttpCallback<RcParser> callback) {
		super(context, callback);
	}

	@Override
	public RcParser createParser() {
		return new RcParser();
	}
	
	@Override
	public String buildUrl() {
		return HtmlRequestFormer.getCardInfoUrl();
	}
	
	@Override
	public int getRequestType() {
		return 51011503;
	}
	
	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
