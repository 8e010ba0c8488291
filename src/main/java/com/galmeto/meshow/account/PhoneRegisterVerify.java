/*
 * Takes the verify code sent to the phone number in the PHONE_NUMBER extra and submits it through
 * TaskManager, with a resend button beside it. onCreate registers with CallbackManager and starts
 * a 60-second countdown, run by a CountDownTask scheduled on a Timer. Next and resend each open a
 * loading dialog and queue an HttpTask; onMsg closes the dialog when the matching event arrives. A
 * successful verify opens RegisterSuccess; result 3 stores a password returned by the server
 * instead. Both of these set RESULT_OK, which MobileLoginActivity turns into ResetPassword.
 * onDestroy unregisters, cancels the timer and cancels pending tasks.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneRegisterVerify extends Activity implements MessageListener {

	private static final String TAG = PhoneRegisterVerify.class.getSimpleName();
	/**
	 * Intent extra key for the phone number; MobileLoginActivity uses it when it starts this
	 * screen.
	 */
	public static final String PHONE_NUMBER = "com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber";

	/**
	 * Enforced by the LengthFilter in initViews, so at most 6 digits can be typed.
	 */
	private static final int MAX_VERIFY_CODE_LENGTH = 6;

	static final int CANCEL_COUNT_MESSAGE = 1;
	static final int UPDATE_COUNT_MESSAGE = 2;
	/**
	 * Together with VERIFY_TIME_ONES this gives 60 ticks of 1000 ms each.
	 */
	private static final int VERIFY_TIME_TOTAL = 60;
	private static final int VERIFY_TIME_ONES = 1000;

	private TaskManager mTaskManager = new TaskManager();
	private LoadingDialog mProgressDialog;

	EditText mVerifyCodeEditText;
	Button mNextButton;
	Button mRegetVerifyBtn;
	ImageButton mDeleteButton;
	Dialog mRegisterErrorDialog;
	Timer mVerifyTimer;
	private TimerTask mVerifyTimerTask;
	/**
	 * Seconds left in the countdown; startTimer sets it.
	 */
	int miLeftTime;

	private String msPhoneNumber;
	private String mCallbackKey;
	/**
	 * JSON text from the verify event; savePhoneRegisterToDb reads its "password" key.
	 */
	String mUpDp;

	Handler mHandler = new VerifyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_register_phone_number_verify);
		// Registered here and unregistered only in onDestroy, so this screen stays registered
		// while paused.
		mCallbackKey = CallbackManager.getInstance().register(this);
		initViews();
		// Read before any click can submit, because both tasks are built from msPhoneNumber.
		msPhoneNumber = getIntent().getStringExtra(
				PhoneRegisterVerify.PHONE_NUMBER);
		startTimer(VERIFY_TIME_TOTAL);
	}

	private void initViews() {
		TextView titleTv = (TextView) findViewById(R.id.kk_title_text);
		titleTv.setText(R.string.kk_register_verify_code_title);

		ImageView closeItem = (ImageView) findViewById(R.id.left_bt);
		closeItem.setOnClickListener(new CloseClickListener(this));

		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		mNextButton = (Button) findViewById(R.id.nextButton);
		mNextButton.setOnClickListener(new NextButtonClickListener(this));

		mVerifyCodeEditText = (EditText) findViewById(R.id.edt_input);
		mVerifyCodeEditText.requestFocus();
		mVerifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mVerifyCodeEditText.setHint(R.string.verify_code6);
		mVerifyCodeEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						MAX_VERIFY_CODE_LENGTH) });

		mDeleteButton = (ImageButton) findViewById(R.id.btn_delete);
		mDeleteButton.setOnClickListener(new DeleteClickListener(this));

		mVerifyCodeEditText.addTextChangedListener(new VerifyCodeTextWatcher(this));

		mRegetVerifyBtn = (Button) this.findViewById(R.id.get_code_button);
		mRegetVerifyBtn.setOnClickListener(new RegetClickListener(this));
	}

	final void nextButtonClick() {

		// Sends whatever digits are typed, with no length check; the task is queued only when the
		// factory returns one.
		mProgressDialog = AppUtil.showLoadingDialog(
				PhoneRegisterVerify.this,
				getString(R.string.kk_phone_registering), true);
		HttpTask task = TaskFactory.getInstance().createVerifyTask(
				msPhoneNumber,
				mVerifyCodeEditText.getText().toString());
		if (task != null) {
			mTaskManager.addTask(task);
		}
	}

	final void regetVerifyClick() {
		mProgressDialog = AppUtil.showLoadingDialog(
				PhoneRegisterVerify.this,
				getString(R.string.kk_phone_registering), true);
		// Requests a new code for the same number; its result arrives in onMsg as event 30020002.
		HttpTask task = TaskFactory.getInstance().createResendTask(
				msPhoneNumber);
		if (task != null) {
			mTaskManager.addTask(task);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}
		if (mVerifyTimer != null) {
			// Cancelling the Timer stops any further countdown ticks.
			mVerifyTimer.cancel();
		}
		if (mVerifyTimerTask != null) {
			mVerifyTimerTask = null;
		}
		if (mHandler != null) {
			mHandler = null;
		}

		if (mRegisterErrorDialog != null && mRegisterErrorDialog.isShowing()) {
			mRegisterErrorDialog.dismiss();
			mRegisterErrorDialog = null;
		}
		// Stops pending verify or resend tasks so they do not complete after the screen is gone.
		mTaskManager.cancelAll();
	}

	@Override
	public void onMsg(MessageEvent event) {
		Logger.info(TAG, "onmsg type=" + event.getType() + ",rc="
				+ event.getResult());

		switch (event.getType()) {

		case 30020002:
			dismissProgressDialog();
			if (event.getResult() == 0) {
				// A successful resend restarts the full 60-second countdown.
				startTimer(60);
			} else if (1220009 == event.getResult()) {
				// limit count !
				if (mRegisterErrorDialog == null) {
					mRegisterErrorDialog = new Dialog(this, R.style.Theme_KKDialog);
					mRegisterErrorDialog.setCanceledOnTouchOutside(false);
					View v = LayoutInflater.from(this).inflate(
							R.layout.kk_layout_dialog, null);
					Button ok = (Button) v.findViewById(R.id.dialog_button_ok);
					Button calcel = (Button) v
							.findViewById(R.id.dialog_button_cancel);
					ok.setText(R.string.kk_know);
					calcel.setVisibility(View.GONE);
					TextView title = (TextView) v.findViewById(R.id.message);
					TextView text = (TextView) v.findViewById(R.id.text);
					title.setText(R.string.kk_register_failed_title);
					text.setText(R.string.kk_register_failed_limit_count);

					mRegisterErrorDialog.setContentView(v);
					mRegisterErrorDialog.show();
					ok.setOnClickListener(new LimitDialogOkClickListener(this));
				} else {
					// if it's not showing ,show it
					if (!mRegisterErrorDialog.isShowing()) {
						mRegisterErrorDialog.show();
					}

				}
			} else if (1220012 == event.getResult()) {
				AppUtil.showToast(this, R.string.kk_register_failed_used);
			} else {
				AppUtil.showToast(this,
						R.string.kk_register_failed_other);
			}
			break;
		// Result 0 opens RegisterSuccess with a copy of the rooms list (made before the original
		// is cleared), canInvite, udpd and the phone number. Result 3 saves the returned password
		// and finishes. Any other result shows the ErrorCodes message.
		case 40001012:
			dismissProgressDialog();
			if (event.getResult() == 0) {
				Intent intent = new Intent(this, RegisterSuccess.class);
				if (event.getRooms() != null) {
					ArrayList temp = new ArrayList(
							(ArrayList) event.getRooms());
					Logger.info(TAG, "roomList->" + temp.size());
					intent.putExtra("rooms", temp);
					((ArrayList) event.getRooms()).clear();
				}
				intent.putExtra("canInvite", event.getCanInvite());
				intent.putExtra("RegisterSuccess.udpd", event.getUdpd());
				intent.putExtra("phoneNum", event.getPhoneNumber());
				String backActivity = getIntent().getStringExtra("backClass");
				
				// A roomId extra takes precedence; without one the default -1 falls through, and
				// Fragment is forwarded only if it is non-empty.
				if(getIntent().getLongExtra("roomId", -1) != -1){
					intent.putExtra("backClass",
							backActivity);
					intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
				}else if(!TextUtils.isEmpty(getIntent().getStringExtra(
						"Fragment"))){
					intent.putExtra(
							"Fragment",
							getIntent().getStringExtra(
									"Fragment"));
				}
				startActivity(intent);
				this.setResult(Activity.RESULT_OK);
				finish();
			} else if (event.getResult() == 3) {
				mUpDp = event.getUdpd();
				msPhoneNumber = event.getPhoneNumber();
				savePhoneRegisterToDb();
				this.setResult(Activity.RESULT_OK);
				finish();
			} else {
				AppUtil.showToast(PhoneRegisterVerify.this,
						ErrorCodes.getMessageId(event.getResult()));
			}
			break;

		}
	}

	/**
	 * Parses mUpDp and saves only when it has a "password" key. It encrypts that password with the
	 * phone number, then stores it in UserManager and in the database using the same -4 and 2
	 * arguments as MobileLoginActivity. A parse or read failure is logged and nothing is saved.
	 */
	private void savePhoneRegisterToDb() {
		if (TextUtils.isEmpty(mUpDp)) {
			Logger.debug(TAG, "not phoneregister or other register");
		} else {
			try {
				JSONObject json = AppUtil.parseJsonObject(mUpDp);
				if (json != null && json.has("password")) {
					String password = json.getString("password");
					String encodePassword = AppUtil.encryptPassword(
							msPhoneNumber, password);
					UserManager.getInstance().setPassword(encodePassword);
					AccountDbHelper dbHelper = AccountDbHelper
							.getInstance(this);
					dbHelper.updateAccount(msPhoneNumber, encodePassword,
							-4, 2);
				} else {
					Logger.debug(TAG,
							"server error:quick register has no phoneNumber1");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(TAG,
						"server error:quick register has no phoneNumber2");
			}
		}
	}

	/**
	 * start verify countdown timer
	 * 
	 * @param second seconds to count down
	 */
	private void startTimer(int second) {

		miLeftTime = second;

		mVerifyTimer = null;
		mVerifyTimerTask = null;
		// A daemon Timer runs the first tick immediately (delay 0) and then one every
		// VERIFY_TIME_ONES milliseconds.
		mVerifyTimer = new Timer(true);
		mVerifyTimerTask = new CountDownTask(this);
		mVerifyTimer.schedule(mVerifyTimerTask, 0, VERIFY_TIME_ONES);
	}

	/**
	 * Same pattern as in MobileLoginActivity: the field is nulled so a second call does nothing.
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

	public void onServiceHotlineClick(View v) {
		String mServiceHotlineGlobalNumber = ((TextView) findViewById(R.id.s_phone_number)).getText()
				.toString();
		// ACTION_VIEW with a tel: URI opens the dialer with the hotline number shown in
		// R.id.s_phone_number, rather than placing the call directly.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mServiceHotlineGlobalNumber)));
	}
}
