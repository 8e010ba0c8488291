/*
 * Fetches an open code from the server for an app id passed in the starting intent, and hands the
 * code back to the caller as an activity result. onCreate registers this activity with
 * CallbackManager before getOpenCode sends the request, so the reply can reach onMsg. A
 * non-cancelable progress dialog stays up until that reply arrives. On success the app id and code
 * go into the result intent and the activity finishes. On failure it offers retry or cancel, and
 * the registration key is released in onDestroy.
 */
package com.galmeto.meshow.external;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.PromptDialog;

public class OpenCodePage extends Activity implements MessageListener {

	/**
	 * Key used twice: it carries the app id in the starting intent and the app id echoed back in
	 * the result intent.
	 */
	public static final String GAME_EXTRA_KEY = "game.external.key";
	public static final String GAME_EXTRA_CODE = "game.external.code";
	private static final String TAG = OpenCodePage.class.getSimpleName();
	private String msAppid;
	private String mCallBack;
	private ProgressDialog mProgress;

	/**
	 * Does nothing when the dialog was never created or is already hidden, so it can be called
	 * before any request has been shown.
	 */
	private void dismissPorgress(){
		if(mProgress != null && mProgress.isShowing()){
			mProgress.dismiss();
		}
	}
	/**
	 * Only starts the request; the answer arrives later as a message in onMsg, which dismisses the
	 * dialog shown here.
	 */
	final void getOpenCode(){
		Logger.debug(TAG, "start get opencode from server");
		showProgerss();
		TaskFactory.getInstance().getOpenCode(msAppid);
	}

	private void showProgerss() {
		// The dialog is built once and reused on later calls, and it is not cancelable, so the
		// user cannot back out while a request is pending.
		if(mProgress == null){
			mProgress = new ProgressDialog(this);
			mProgress.setTitle(StringRes.progress_title);
			mProgress.setMessage(getString(StringRes.getting_open_code));
			mProgress.setCancelable(false);
		}
		mProgress.show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.open_code_page);
		// The key is kept for onDestroy; registration happens even when the activity finishes
		// right below, and onDestroy still releases it.
		mCallBack  = CallbackManager.getInstance().register(this);
		msAppid = getIntent().getStringExtra(GAME_EXTRA_KEY);
		// A missing or empty app id ends the activity without calling setResult, so the caller
		// receives Android's default RESULT_CANCELED.
		if(TextUtils.isEmpty(msAppid)){
			Logger.error(TAG, "has no appid");
			finish();
			return;
		}
		getOpenCode();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clearing the key after unregistering keeps a second pass through here from unregistering
		// again.
		if(null != mCallBack){
			CallbackManager.getInstance().unregister(mCallBack);
			mCallBack = null;
		}
	}
	@Override
	public void onMsg(MessageEvent msg) {
		Logger.debug(TAG, "onmsg type="+msg.getMsgType());
		switch (msg.getMsgType()) {
		// Only message type 2040 is acted on; every other type is just logged above.
		case 2040:
			dismissPorgress();
			if(msg.getRc() == 0){
				Intent resultData = new Intent();
				// The returned app id comes from the message's string parameter, not from msAppid.
				resultData.putExtra(GAME_EXTRA_KEY, msg.getStrHParam());
				resultData.putExtra(GAME_EXTRA_CODE, msg.getExtraStr());
				Logger.debug(TAG, "getcode ="+msg.getExtraStr()+",of appid="+msg.getStrHParam());
				setResult(RESULT_OK, resultData);
				finish();
			}else{
				Log.e(TAG, "kk get code failed.");
				// The retry, cancel and back-key handlers are separate listener classes that each
				// receive this activity.
				final AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitle(StringRes.get_code_failed_title);
				builder.setMessage(getString(StringRes.get_code_failed_message));
				builder.setPositiveButton(StringRes.retry, new RetryListener(this));
				builder.setNegativeButton(StringRes.cancel, new FinishListener(this));
				PromptDialog dialog = builder.create();
				dialog.setOnCancelListener(new CancelListener(this));

				dialog.show();
			}
		break;	
		}
	}
}
