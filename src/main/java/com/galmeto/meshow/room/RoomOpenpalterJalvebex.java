/*
 * Gets the user into ChatRoom for the uid passed in the bundle. open() compares that uid with the
 * stored account and either enters the room directly, logs in by uid, or clears the account and
 * calls jalvebexClient.a(). The receiver registered in the constructor copies user fields from the
 * broadcast into userInfoListener and then logs in or registers. Results arrive in onMsg through
 * CallbackManager, where success enters the room, login rc 1070107 leads to registration, and
 * other codes show an error dialog. release() unregisters everything, dismisses the dialog and
 * cancels pending tasks.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;

import java.util.ArrayList;

public class RoomOpenpalterJalvebex extends BroadcastReceiver implements RoomOpenpalter, MessageListener {

	private static final String TAG = RoomOpenpalterJalvebex.class.getSimpleName();
	
	private long roomId;
	private Bundle bundle;
	/**
	 * Set true by the constructor; while true, onReceive shows the loading dialog and the error
	 * dialogs' negative button finishes the activity.
	 */
	private boolean isFromLaunch;
	Context context;
	private com.jalvebex.b.a_2 jalvebexClient = null;
	LoadingDialog loadingDialog;
	private JalvebexRegisterInfo userInfoListener = new JalvebexRegisterInfo(this);
	
	/**
	 * This is the key returned by CallbackManager.addListener, and release() needs it to remove
	 * this listener.
	 */
	private String nativeCache;
	TaskManager requestHelper = new TaskManager();

	String uid;
	/**
	 * Set when registration lacks a nickname, so that the next broadcast goes back to
	 * registerAccount instead of loginWithUid.
	 */
	private boolean needUserInfo;

	public RoomOpenpalterJalvebex(Context aContext, long aRoomId, Bundle aBundle) {
		context = aContext;
		roomId = aRoomId;
		// A null bundle becomes an empty one, so uid reads null and roomId can still be stored in
		// it later.
		bundle = aBundle == null ? new Bundle() : aBundle;
		isFromLaunch = true;
		uid = bundle.getString("uid");
		Logger.debug(TAG, "url==getuid==" + uid);
		// This cast requires the context to be an Activity.
		jalvebexClient = new com.jalvebex.b.a_2((Activity) context, "KasKK");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalvebex.BROWSER");

		// From API 33, a receiver registered in code must declare whether it is exported, and
		// RECEIVER_NOT_EXPORTED keeps the broadcast within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}

		nativeCache = CallbackManager.getInstance().addListener(this);

		if (loadingDialog == null) {
			// The dialog is created up front because onMsg and onReceive show and dismiss it
			// without null checks.
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage(context.getResources().getString(R.string.loadingMessage));
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
	}

	private void enterChatRoom() {
		// Starts ChatRoom with the original bundle plus roomId, then finishes the calling activity
		// so it does not stay in the back stack.
		Intent intent = new Intent();
		intent.setClass(context, ChatRoom.class);
		bundle.putLong("roomId", roomId);
		intent.putExtras(bundle);
		context.startActivity(intent);
		if (context instanceof Activity) {
			Activity actContext = (Activity) context;
			actContext.finish();
		}
	}

	@Override
	public final void open() {
		String nativeUid = AppConfig.getInstance().getUserId();
		Logger.debug(TAG, "url==nativeUid==" + nativeUid);
		// A missing or mismatched uid discards the stored account; a matching uid with a stored
		// token goes straight to the room, and one without a token logs in.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(nativeUid) || !uid.equals(nativeUid)) {
			AppConfig.getInstance().clearAccount();
			
			jalvebexClient.a();
		} else {
			if (!TextUtils.isEmpty(AppConfig.getInstance().getToken())) {
				enterChatRoom();
			} else {
				loginWithUid();
			}
		}
	}

	@Override
	public final void release() {
		if (jalvebexClient != null)
			jalvebexClient.b();
		userInfoListener = null;
		if (nativeCache != null)
			CallbackManager.getInstance().removeListener(nativeCache);
		nativeCache = null;
		if (loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = null;
		// unregisterReceiver throws if the receiver is no longer registered, so release should run
		// only once.
		context.unregisterReceiver(this);
		requestHelper.cancelAll();
	}

	public final void loginWithUid(){
		
		// The task is queued on requestHelper so that release() can cancel it.
		HttpTask task = TaskFactory.getInstance().createLoginTask(11,uid,"");
		requestHelper.addTask(task);
	}
	public final void registerAccount(){
      Logger.debug(TAG,"before regist");
      
		// With no nickname, the user fields must be fetched first; onReceive always fills in a
		// nickname, so the second pass through here registers.
		if(TextUtils.isEmpty(userInfoListener.getNickname())){//需要获取UserInfo并注册
          
          needUserInfo = true;
          Logger.debug(TAG,"to get userinfo start");
          jalvebexClient.a();
          Logger.debug(TAG,"to get userinfo end");
      }else{
			HttpTask task = TaskFactory.getInstance().createRegisterTask(userInfoListener);
          requestHelper.addTask(task);
      }
	}

	@Override
	public void onMsg(MessageEvent event) {
		Logger.info(TAG, "onMsg:" + event);
		switch (event.getMsgId()) {

			// On success, the room opens and any list data carried by the event is cleared; on
			// failure, a non-cancelable dialog shows the mapped message followed by ":" and the
			// raw code.
			case 10001006: { // 注册结果

				int rc = event.getRc();

				Logger.info(TAG, "registe rc:" + rc);
				loadingDialog.dismiss();
				if (rc == 0) {
					Logger.info(TAG, "kasscend registe ok  -> go to room ");
					enterChatRoom();

					if (event.getData() != null && event.getData() instanceof ArrayList<?>)
						((ArrayList<?>) event.getData()).clear();
				} else {

					AlertDialogBuilder dialog = new AlertDialogBuilder(context);
					dialog.setTitle(R.string.dialogTitle);
					String msg = context.getString(ErrorCodes.getMessageId(rc));
					msg = msg + ":" + rc;
					dialog.setMessage(msg);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.positiveButton, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					dialog.setNegativeButton(R.string.negativeButton, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Only the negative button leaves the flow, by finishing the activity;
							// the positive button just closes the dialog.
							if(isFromLaunch){
								if (context instanceof Activity) {
									Activity act = (Activity) context;
									act.finish();
									
								}
							}
						}
					});
					dialog.create().show();
				}
				return;
			}
			case 10001013: { // 登录结果
				int rc = event.getRc();
				 
				// rc 0 enters the room, and rc 1070107 keeps the loading dialog up while moving on
				// to registration; any other code gets the same error dialog as registration.
				if (rc == 0) {
					loadingDialog.dismiss();
					Logger.info(TAG, "kasscend login ok -> go to room");
					enterChatRoom();
				} else if (rc == 1070107) {
					Logger.info(TAG, "to registe");
					registerAccount();
				} else {
					loadingDialog.dismiss();
					AlertDialogBuilder dialog = new AlertDialogBuilder(context);
					dialog.setTitle(R.string.dialogTitle);
					String msg = context.getString(ErrorCodes.getMessageId(rc));
					msg = msg + ":" + rc;
					dialog.setMessage(msg);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.positiveButton, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					dialog.setNegativeButton(R.string.negativeButton, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if(isFromLaunch){
								if (context instanceof Activity) {
									Activity act = (Activity) context;
									act.finish();
								}
							}
						}
					});
					dialog.create().show();
				}
				break;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(TAG, "receive KasUserReceiver:" + intent);
		//获取用户信息，然后登录或注册
		String gender = intent.getStringExtra("kas_gender");
		String headicon = intent.getStringExtra("kas_headicon");
		String nickname = intent.getStringExtra("kas_nickname");
		// uid is replaced by the broadcast's user id, so later logins and registration use it
		// rather than the bundle's value.
		uid = intent.getStringExtra("kas_userid");
		String city = intent.getStringExtra("kas_city");

		Logger.debug(TAG,"nickname=" + nickname + " gender=" + gender + " userid=" + uid
				+ " city=" + city);
		Logger.debug(TAG,"headicon=" + headicon);


		int genderInt;
		if(!TextUtils.isEmpty(gender)){
			// "f" maps to 0, and any other value, or none at all, maps to 1.
			genderInt = gender.equals("f") ? 0 : 1;
		}else{
			genderInt = 1;
		}
		userInfoListener.setGender(genderInt);
		if(!TextUtils.isEmpty(headicon))
			userInfoListener.setAvatarUrl(headicon);
		// An empty nickname, or the literal text "null", is replaced by "Kas" plus the current
		// time in milliseconds, so the nickname is never empty.
		if (TextUtils.isEmpty(nickname) || nickname.equals("null")) {
			
			userInfoListener.setNickname("Kas" + System.currentTimeMillis());

		} else {
			userInfoListener.setNickname(nickname);
		}
		
		userInfoListener.setUserId(uid);
		// When not launched this way, a message event is sent instead of showing the dialog.
		if (isFromLaunch) {
			loadingDialog.show();
		}else{
			CallbackManager.getInstance().sendMessage(new  MessageEvent(10090, 0, 0, null, null, null));
		}
		// needUserInfo means this broadcast answers registerAccount's request, so it registers;
		// otherwise it logs in by the new uid.
		if(needUserInfo){
			registerAccount();
		}else{
			loginWithUid();
		}
	}

}
