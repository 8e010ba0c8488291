/*
 * Fetches an activity list of a given type and parses it into an ActivityBean. The constructor
 * stores the type and the callback. buildUrl passes the type to the typed page URL builder, and
 * createParser returns an ObjectValueParser for ActivityBean.
 */
package com.galmeto.kkcommon.sns.httpnew.reqtask;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpRequestFormer;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskWithErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityBean;

public class GetActivityAllListReq extends HttpTaskWithErrorToast<ObjectValueParser<ActivityBean>> {

	private int type;

	public GetActivityAllListReq(Context mContext, int type, IHttpCallback<ObjectValueParser<ActivityBean>> callback) {
		super(mContext, callback);
		this.type = type;
	}

	@Override
	public ObjectValueParser<ActivityBean> createParser() {
		// The empty anonymous subclass records ActivityBean in its generic superclass signature,
		// where reflection can still read it after erasure.
		return new ObjectValueParser<ActivityBean>() {
		};
	}

	@Override
	public String buildUrl() {
		return HttpRequestFormer.buildTypedPageUrl(type);
	}

	@Override
	public int getRequestType() {
		return 10002038;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}

}
