/*
 * Base for third-party sign-in helpers that share one progress dialog and one http callback
 * registration. login registers the object with HttpMessageDump and destroy removes that
 * registration; onResponse also calls destroy on code 40001003. Parsed login results reach
 * handleLoginResult through loginCallback, which dismisses the progress and then ends the flow,
 * opens the register page or shows an error dialog. That dialog's retry re-shows progress, and its
 * cancel calls destroy. The progress dialog is created lazily on the current activity and attached
 * to it as a destroy listener, so destroying that activity dismisses it.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.openplatform.OpenPlatformInterface;
import com.galmeto.meshow.account.openplatform.OpenPlatformRegiste;

/**
 * 第三方登录辅助类
 *
 */
public abstract class OtherLoginer implements OpenPlatformInterface, IHttpCallback, KKBaseContext.DestroyListener {

	protected CustomProgressDialog progressDialog;
	String dumpId;

	/**
	 * Method reference to handleLoginResult, kept as a protected Callback1 so subclasses can hand
	 * it to whatever delivers a LoginParser.
	 */
	protected Callback1<LoginParser> loginCallback = this::handleLoginResult;

	protected void showError(String errorInfo) {
		// The dialog is built on whichever activity getTopActivity supplies to the callback.
		KKCommonApplication.getInstance().getTopActivity(act -> showErrorDialog(errorInfo, act));
	}

	/**
	 * Only the first varargs element is used; an empty array keeps the current text, which is
	 * kt_msg_waiting right after creation. Exceptions from show are swallowed so the login flow
	 * carries on.
	 */
	private void setProgressMessageAndShow(String[] message) {
		ensureProgressDialog();
		if (message != null && message.length > 0)
			progressDialog.setMessage(message[0]);

		if (!progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Exception e) {
			}
		}
	}

	/** 错误对话框重试 */
	private void onErrorDialogRetry(KKDialog k) {

		showProgress();
		cancel();
	}

	/** 错误对话框取消 */
	private void onErrorDialogCancel(KKDialog k) {

		// Cancelling the error dialog ends the flow, which unregisters the http callback.
		destroy();
	}

	/**
	 * The progress dialog is dismissed for every result first. Codes 1130110, 1130121 and 1130120
	 * end the flow silently. Going to register and code 1130108 leave the http callback
	 * registered.
	 */
	private void handleLoginResult(LoginParser loginParser) {
		dismissProgress();

		if (loginParser.getResultCode() == 0) { //success
			Util.showToast(R.string.kk_login_success);
			destroy();
		} else if (loginParser.getResultCode() == 1070103) { // did not register
			this.goToRegister();
		} else if (loginParser.getResultCode() == 1130110) {
			destroy();
		} else if (loginParser.getResultCode() == 1130121) {
			destroy();
		} else if (loginParser.getResultCode() == 1130120) {
			destroy();
		} else if (loginParser.getResultCode() == 1130108) {
			// 此错误码不弹提示
		} else {
			// Example: if ErrorCode maps the code to the generic kk_login_failure text, the code
			// is logged and kk_loginerror is shown instead.
			String error = ErrorCode.getErrorMessage(loginParser.getResultCode());
			// 通用失败文案时换成登录错误提示
			if (TextUtils.equals(ResourceUtil.getStringById( R.string.kk_login_failure), error)) {
				Log.logWarning("hsw", "login error=" + loginParser.getResultCode());
				error = ResourceUtil.getStringById( R.string.kk_loginerror);
			}
			showError(error);
		}
	}


	@Override
	public void onResponse(Parser parser) throws Exception {
		// Any http response matching this code ends the flow, not only login responses.
		if (parser.matchesCode(40001003)) {
			destroy();
		}
	}

	/**
	 * 结束登录流程, 注销 http 回调
	 */
	@CallSuper
	@Override
	public void destroy() {
		// Because of @CallSuper, overrides must call this, or the registration made in
		// startMessageDump stays active.
		HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
	}

	/**
	 * 注册 http 回调
	 */
	@CallSuper
	public void startMessageDump(Context context) {
		// The returned key is the one destroy later unregisters, so each call needs a matching
		// destroy.
		this.dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
	}

	/** Starts the platform's sign-in: the http callback is registered and the platform page opened. */
	public void login(Context context) {
		startMessageDump(context);
	}

	@Override
	public void onDestroy() {
		// Called when the activity the dialog was created on is destroyed, through the listener
		// attached in createProgressDialog.
		dismissProgress();
	}

	protected void ensureProgressDialog() {
		// Created once and reused afterwards, so the dialog stays bound to the activity that was
		// current at first use.
		if (progressDialog == null) {
			KKCommonApplication.getInstance().getCurrentActivity(act -> createProgressDialog(act));
		}
	}

	private void createProgressDialog(Activity a) {
		progressDialog = new CustomProgressDialog(a);
		progressDialog.setMessage(ResourceUtil.getStringById(R.string.kk_msg_waiting));
		progressDialog.setCanceledOnTouchOutside(false);
		// Not cancelable, so only dismissProgress or destroying the owning activity removes it.
		progressDialog.setCancelable(false);
		KKBaseContext.runWithKKContext(a, this::attachDestroyListener);
	}

	private void attachDestroyListener(KKBaseContext cxt) {
		cxt.addDestroyListener(this);
	}
	private void detachDestroyListener(KKBaseContext cxt) {
		cxt.removeDestroyListener(this);
	}

	private void startRegisterActivity(Activity currentActivity) {
		Intent intent = new Intent(currentActivity, OpenPlatformRegiste.class);
		// The instance is cached under the key loginer before the activity starts, so it is
		// available by that key while the register page runs.
		intent.putExtra("Fragment", "live");
		KKCommonApplication.getInstance().putCache("loginer", this);
		currentActivity.startActivity(intent);
	}

	protected void goToRegister() {
		KKCommonApplication.getInstance().getTopActivity(this::startRegisterActivity);
	}

	private void showErrorDialog(String errorInfo, Activity activity) {
		new KKDialog.Builder(activity)
				.setSubMessage(errorInfo)
				.setThirdListener(this::onErrorDialogCancel)
				.setFirstButtonRes2(R.string.kk_retry, this::onErrorDialogRetry)
				.create2().show();
	}

	protected void showProgress(String... message) {
		Runnable action = () -> setProgressMessageAndShow(message);
		// Dialog work must run on the main thread; off the main thread it is posted to the current
		// activity, so the dialog may show after this method returns.
		if (Util.isMainThread()) {
			action.run();
		} else {
			KKCommonApplication.getInstance().getCurrentActivity(act -> act.runOnUiThread(action));
		}
	}

	protected void dismissProgress() {
		// Only a showing dialog is dismissed; the field keeps the dialog for later reuse.
		if (progressDialog != null && progressDialog.isShowing()) {
			Runnable action = () -> {
				dismissAndDetach();
			};
			if (Util.isMainThread()) {
				action.run();
			} else {
				KKCommonApplication.getInstance().getCurrentActivity(act -> act.runOnUiThread(action));
			}
		}
	}

	private void dismissAndDetach() {
		try {
			progressDialog.dismiss();
			// Removes the destroy listener from the dialog's context so onDestroy is no longer
			// triggered there; any exception is swallowed.
			KKBaseContext.runWithKKContext(progressDialog.getContext(), this::detachDestroyListener);
		} catch (Exception ignore) {
		}
	}
}
