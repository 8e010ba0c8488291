/*
 * Requests the fans-team QR code for one actor from /config/getFansTeamQRCode on the new HTTP
 * server. It sends actorId as the annotated parameter and parses the reply into QRCodeInfo, with
 * the request flags fixed at 16.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.QRCodeInfo;

public class GetFansTeamQRCodeReq extends HttpTaskV2ErrorToast<ObjectValueParser<QRCodeInfo>> {
	@HttpParam
	private long actorId;
	/**
	 * The context is kept in this field as well as passed to the base constructor, and no method
	 * in this class reads it.
	 */
	private Context mContext;

	public GetFansTeamQRCodeReq(Context context, long actorId, IHttpCallback<ObjectValueParser<QRCodeInfo>> iHttpCallback) {
		super(context, iHttpCallback);
		this.mContext = context;
		this.actorId = actorId;
	}

	@Override
	public ObjectValueParser<QRCodeInfo> createParser() {
		// The empty anonymous subclass records QRCodeInfo as the parser's generic type argument.
		return new ObjectValueParser<QRCodeInfo>(){};
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	public int getRequestFlags() {
		return 16;
	}

	@Override
	protected String getOverrideDesc() {
		return "/config/getFansTeamQRCode";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
