/*
 * Runs the quick-registration wait screen: onCreate registers the activity with CallbackManager,
 * shows a QuickRegisterWindow and creates a RegisterMsgHandler, and from then on onMsg reacts to
 * three event types. Type 10094 opens a sending dialog. Type 10095 closes the first window and
 * either starts delayed polling through mHandler or shows a failure window. Type 40000009 carries
 * the registration outcome: success opens RegisterSuccess with the rooms and payload and finishes,
 * while an unlisted failure code re-posts the poll until the counter reaches its cap.
 * mProgressDialog and miSearchMsgCount are shared across these events.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;

import java.util.ArrayList;

public class QuickRegisterActivity extends Activity implements MessageListener{
	
	/**
	 * Delay in milliseconds before each REFRESH_MSG_MESSAGE is delivered to mHandler, so polls are
	 * 3 seconds apart.
	 */
	private static final int REFRESH_REGIST_TIME_LONG = 3000;
	
	private static final int REFRESH_MSG_MESSAGE = 1;
	
	/**
	 * Cap on miSearchMsgCount. The count is 1 after a good send, so the default branch posts four
	 * more polls (2, 3, 4, 5), and the next unlisted failure at 5 shows the failure window.
	 */
	private static final int MESSAGE_RESPONSE_COUNT = 5;
	
	private static final String TAG = QuickRegisterActivity.class.getSimpleName();
	
	private String mCallbackKey;
	
	private LoadingDialog mProgressDialog;
	
	private QuickRegisterWindow mQuickRegisterWindow;

	/**
	 * Number of delayed polls posted so far; only a result of 0 for type 40000009 resets it to 0.
	 */
	private int miSearchMsgCount;
	
	/**
	 * Holds the data from the successful 10095 event; here it is only logged.
	 */
	String msSendMsgTime;
	
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.quickRegister);
		
		// The key returned here is what onDestroy hands back to unregister, so it must be kept.
		mCallbackKey = CallbackManager.getInstance().register(this);
		
		// The room id falls back to -1 when the starting intent has no "roomid" extra.
		mQuickRegisterWindow = new QuickRegisterWindow(this, "studio.chatroom",
				getIntent().getLongExtra("roomid", -1));
		mQuickRegisterWindow.setContent(false, getString(StringRes.quickRegisterTitle), 
				getString(StringRes.quickRegisterMessage), getString(StringRes.quickRegisterButton));
		
		mQuickRegisterWindow.show();
		
		// mHandler is used only by the 10095 and 40000009 branches of onMsg.
		mHandler= new RegisterMsgHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mQuickRegisterWindow != null) {
			mQuickRegisterWindow.dismiss();
			mQuickRegisterWindow = null;
		}
		
		if(mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}
	}
	
	@Override
	public void onMsg(com.galmeto.meshow.util.MessageEvent msg) {
		switch (msg.getType()) {
		// Opens the sending dialog; the 10095 branch dismisses it through dismissProgressDialog.
		case 10094:
				mProgressDialog = AppUtil.showLoadingDialog(QuickRegisterActivity.this,
						getString(StringRes.sendingMessage), false);
			
			break;
		case 10095:
			// The first window is closed whatever the result, before the success or failure path
			// runs.
			if (mQuickRegisterWindow != null) {
				mQuickRegisterWindow.dismiss();
				mQuickRegisterWindow = null;
			}
			
			dismissProgressDialog();
			// For this event a result of -1 is the success value, unlike 0 for type 40000009.
			if(msg.getResult() == -1){
				// message sent: poll for the registration result after a delay
				mProgressDialog = AppUtil.showLoadingDialog(QuickRegisterActivity.this,
						getString(StringRes.waitingReplyMessage), false);
				miSearchMsgCount++;
				msSendMsgTime = msg.getData();
				Logger.debug(TAG, "send msg time=" + msSendMsgTime);
				mHandler.sendEmptyMessageDelayed(REFRESH_MSG_MESSAGE, REFRESH_REGIST_TIME_LONG);
			} else {
				// Any result other than -1 shows a failure window and starts no polling.
				QuickRegisterWindow qrw = new QuickRegisterWindow(QuickRegisterActivity.this);
				qrw.setContent(true, getString(StringRes.failTitle), getString(StringRes.failMessage), 
						getString(StringRes.failButton));
				qrw.show();
			}
			
			break;
		case 40000009:
			if(msg.getResult() == 0){
				miSearchMsgCount = 0;
				dismissProgressDialog();
				
				try {
					// Exceptions from the lookup or the launch are only printed, and finish()
					// below still runs, so this screen closes even if RegisterSuccess does not
					// open.
					Intent intent = new Intent(this, 
							Class.forName("com.galmeto.meshow.account.RegisterSuccess"));
					if(msg.getRoomList() != null) {
						// Copies the list into an ArrayList, a Serializable, because
						// RegisterSuccess reads "rooms" back with getSerializableExtra.
						ArrayList roomList = new ArrayList((ArrayList) msg.getRoomList());
						Logger.debug(TAG, "roomList->" + roomList.size());
						intent.putExtra("rooms",
								roomList);
					}
					intent.putExtra("canInvite", msg.isCanInvite());
					// This key matches KEY_UDPD in RegisterSuccess, which parses the payload to
					// store the account.
					intent.putExtra("RegisterSuccess.udpd", msg.getData());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				finish();
			}else{
				Logger.debug(TAG, "msg.getRc()==" + msg.getResult());
				String sTitle = getString(StringRes.failTitle);
				// Each of the four listed codes stops polling and shows a window with its own
				// title; any other code falls to the retry logic.
				switch (msg.getResult()) {
				case 1280103:
					dismissProgressDialog();
					sTitle = getString(StringRes.nameConflictTitle);
					QuickRegisterWindow qrw = new QuickRegisterWindow(this);
					qrw.setContent(true, sTitle, getString(StringRes.failMessage), getString(StringRes.failButton));
					qrw.show();
					break;
				case 1280104:
					dismissProgressDialog();
					sTitle = getString(StringRes.accountErrorTitle);
					QuickRegisterWindow qrw2 = new QuickRegisterWindow(this);
					// These error windows pass null as the button text, unlike the failTitle
					// windows.
					qrw2.setContent(true, sTitle, getString(StringRes.errorMessage), null);
					qrw2.show();
					break;
				case 1280105:
					dismissProgressDialog();
					sTitle = getString(StringRes.errorTitle105);
					QuickRegisterWindow qrw3 = new QuickRegisterWindow(this);
					qrw3.setContent(true, sTitle, getString(StringRes.errorMessage), null);
					qrw3.show();
					break;
				case 1280106:
					dismissProgressDialog();
					sTitle = getString(StringRes.errorTitle106);
					QuickRegisterWindow qrw4 = new QuickRegisterWindow(this);
					qrw4.setContent(true, sTitle, getString(StringRes.errorMessage), null);
					qrw4.show();
					break;
				default:
					// Below the cap the poll is re-posted, and the dialog stays open; sTitle
					// remains failTitle for the final window.
					if(miSearchMsgCount < MESSAGE_RESPONSE_COUNT){
						miSearchMsgCount ++;
						mHandler.sendEmptyMessageDelayed(REFRESH_MSG_MESSAGE, REFRESH_REGIST_TIME_LONG);
					}else{
						dismissProgressDialog();
						QuickRegisterWindow qrw5 = new QuickRegisterWindow(this);
						qrw5.setContent(true, sTitle, getString(StringRes.failMessage), getString(StringRes.failButton));
						qrw5.show();
					}					
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Null-guarded and clears the field, so repeated calls do nothing; any exception from dismiss
	 * is only printed.
	 */
	private void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
