/*
 * Fetches sign-up information for a family. The familyId given to the constructor is passed to
 * HtmlRequestFormer.getUserSettingUrl to build the URL, and the reply is parsed into a
 * FamilyApplyInfoBean under request type 50008027.
 */
package com.galmeto.meshow.http;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.FamilyApplyInfoBean;
import com.galmeto.meshow.room.sns.HtmlRequestFormer;

/**
 * 获取报名相关信息
 */
public class GetApplyFamilyReq extends HttpTaskWithErrorToast<ObjectValueParser<FamilyApplyInfoBean>> {
	/** 家族ID */
	private long familyId;

	public GetApplyFamilyReq(Context context, long familyId, IHttpCallback<ObjectValueParser<FamilyApplyInfoBean>> httpCallback) {
		super(context, httpCallback);
		this.familyId = familyId;
	}
	
	@Override
	public boolean isDebugOnly() {
		return true;
	}

	@Override
	public ObjectValueParser<FamilyApplyInfoBean> createParser() {
		return new ObjectValueParser<FamilyApplyInfoBean>() {
		};
	}

	@Override
	public String buildUrl() {
		// familyId is the only per-request value passed to the URL builder.
		return HtmlRequestFormer.getUserSettingUrl(familyId);
	}
	
	@Override
	public int getRequestType() {
		return 50008027;
	}

}
