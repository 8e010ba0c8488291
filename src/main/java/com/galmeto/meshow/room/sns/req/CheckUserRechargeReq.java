/*
 * Queries the commonRecharge checkUserRecharged path on the SG server and parses the reply into a
 * UserRechargeBean. The constructor is private, so the only entry point is checkRechargeWithRetry.
 * That method submits a new task to HttpTaskManager and, while enqueueTask refuses, retries on a
 * pool thread after a 50 ms wait. Replies are marked cacheable under cache version 60000.
 */
package com.galmeto.meshow.room.sns.req;

import android.content.Context;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskV2ErrorToast;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.meshow.room.struct.UserRechargeBean;

public class CheckUserRechargeReq extends HttpTaskV2ErrorToast<KKParser<UserRechargeBean>> {

	private CheckUserRechargeReq(Context context, IHttpCallback<KKParser<UserRechargeBean>> callback) {
		super(context, callback);
	}

	/**
	 * If enqueueTask returns false, a KKThreadPool thread sleeps 50 ms and calls this method
	 * again, so retries repeat until one submit is accepted. An interrupt during the sleep prints
	 * the stack trace and ends the retries.
	 */
	public static void checkRechargeWithRetry(Context context, IHttpCallback<KKParser<UserRechargeBean>> callback) {
		// 先提交请求，若入队失败则延时后重试
		if (!submitRechargeCheck(context, callback)) {
			KKThreadPool.getInstance().execute(() -> {
				try {
					Thread.sleep(50);
					checkRechargeWithRetry(context, callback);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			});
		}
	}

	private static boolean submitRechargeCheck(Context context, IHttpCallback<KKParser<UserRechargeBean>> callback) {
		// A fresh request object is built on every try, so a refused one is never submitted a
		// second time.
		return HttpTaskManager.getInstance().enqueueTask(new CheckUserRechargeReq(context, callback));
	}

	@Override
	public KKParser<UserRechargeBean> createParser() {
		return new KKParser<UserRechargeBean>() {
		};
	}

	@Override
	protected String getServerUrl() {
		return MeshowServerConfig.HTTP_SERVER_SG.getUrl();
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public int getRequestFlags() {
		return 144;
	}

	@Override
	protected String getOverrideDesc() {
		return "/commonApi/commonRecharge/checkUserRecharged";
	}

	@Override
	public int getCacheVersion() {
		return 60000;
	}

	@Override
	public boolean isDebugOnly() {
		return true;
	}
}
