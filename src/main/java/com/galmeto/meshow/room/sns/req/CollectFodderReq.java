/*
 * Sends one fodder id to the breed collectFodder path on the new server and parses the reply into
 * a TrainCollectBean. The train error entries are added to the inherited error table, and three
 * codes are listed as ignored.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.ErrorFactoryV2;
import com.galmeto.kkcommon.sns.httpnew.HttpParam;
import com.galmeto.kkcommon.sns.httpnew.HttpTask;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.struct.TrainCollectBean;

public class CollectFodderReq extends HttpTaskV2ErrorToast<ObjectValueParser<TrainCollectBean>> {
	@HttpParam
	private long fodderId;


	/**
	 * The constructor sets fodderId, the only request parameter this class supplies.
	 */
	public CollectFodderReq(Context context, long fodderId, IHttpCallback<ObjectValueParser<TrainCollectBean>> callback) {
		super(context, callback);
		this.fodderId = fodderId;
	}

	@Override
	public ObjectValueParser<TrainCollectBean> createParser() {
		return new ObjectValueParser<TrainCollectBean>(){};
	}

	@Override
	public long[] getIgnoredErrorCodes() {
		// A new array is returned on each call, so writing to it cannot change the list later
		// callers get; 0 is listed alongside the two specific codes.
		return new long[] {0L, 20000012L, 20000021L};
	}

	@Override
	public void buildErrors(HttpTask.ErrorBuilder eb) {
		// The parent's entries are added first, then the train entries from ErrorFactoryV2 into
		// the same builder.
		super.buildErrors(eb);
		ErrorFactoryV2.addTrainErrors(eb);
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_NEW.getUrl();
	}

	@Override
	public int getRequestFlags() {
		return 144;
	}

	@Override
	protected String getOverrideDesc() {
		return "/breed/collectFodder";
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
