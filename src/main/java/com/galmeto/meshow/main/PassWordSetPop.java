/*
 * Builds and shows a dialog for setting a password. show() creates the Dialog and inflates the
 * layout, and bindViews wires every view before the content is set and shown. The confirm button
 * is enabled only for 6 to 16 characters, a strength meter updates on each edit, and submitting
 * runs checks, enqueues SetPasswordReq and switches to the loading panel. While MeshowSetting
 * reports that a password is still needed, the close button is hidden and the dialog cannot be
 * cancelled. In that state, two back presses within 2 seconds finish all activities and schedule a
 * process kill through the handler, which also opens the keyboard shortly after showing.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.SetPasswordReq;
import com.galmeto.meshow.util.PasswordUtil;
import com.galmeto.meshow.widget.StrengthLayout;

public class PassWordSetPop {
	
	/**
	 * onCancel is called only from the close button, after the dialog has been dismissed.
	 */
	public interface PasswordSetDlgListener {
		void onCancel();
	}
	private Context context;
	private View dialogView;
	private TextView titleView, messageView;
	private Button confirmButton;
	private EditText passwordInput;
	private Dialog dialog;
	private InputMethodManager inputMethodManager;
	private ImageView closeButton;
	private PasswordSetDlgListener listener;
	private Button visibilityToggle;
	private boolean passwordHidden = true;
	private StrengthLayout strengthLayout;
	private View loadingView;
	private View hintView;
	private View buttonBar;
	
	private static final int MSG_TOGGLE_KEYBOARD = 1;
	private static final int MSG_KILL_PROCESS = 2;

	/**
	 * Time of the last back press that showed the warning toast; starting at 0 makes the first
	 * press always warn.
	 */
	private long lastBackTime = 0;
	private boolean forced = false;
	/**
	 * Bound to the looper of the thread that constructs this object; it runs the delayed keyboard
	 * toggle and the process kill.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_TOGGLE_KEYBOARD:
				Util.toggleSoftKeyboard(context);
				break;
			case MSG_KILL_PROCESS:
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			}
		}
	};
	public PassWordSetPop(Context context, boolean forced) {
		this.context = context;
		this.forced = forced;
	}

	/**
	 * When no password is needed, this returns false and the back key is handled normally.
	 * Otherwise, on back key up, a press 2 seconds or more after the last warning shows the toast
	 * and is consumed. For example, presses at 5000 and 6500 ms are 1500 ms apart, so the second
	 * one dismisses the dialog, finishes all activities and sends the kill message.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (!MeshowSetting.getInstance().getNeedSetPassword()) {
				return false;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				if (!MeshowSetting.getInstance().getNeedSetPassword()) {
					return true;
				}
				long now = System.currentTimeMillis();
				if (now - lastBackTime >= 2000) {
					Util.showShortToastAsync(context.getString(2131827491));
					lastBackTime = now;
					return true;
				}
				dismiss();
				KKCommonApplication.getInstance().finishAllActivities();
				handler.sendEmptyMessageAtTime(MSG_KILL_PROCESS, 200);
			}
			return false;
		}

	};

	/**
	 * Checks run in order: network, then session token, then password rules. Only after all pass is
	 * the request sent and the loading view shown. The keyboard is hidden before any check, so it
	 * is gone even when a toast follows.
	 */
	private void submitPassword() {
		
		String password = passwordInput.getText().toString();
		Util.hideSoftInputFromEdit(context, passwordInput);
		if (Util.getNetworkStatus(context) == 0) {
			Util.showShortToastRes(2131822245);
			return;
		}
		if (MeshowSetting.getInstance().getSessionToken() == null) {
			Util.showShortToastRes(2131823347);
			return;
		}
		if(!Util.validatePassword(password, context)){
			return;
		}
		HttpTaskManager.getInstance().enqueueTask(new SetPasswordReq(context, password));
		showLoading();
	}
	
	/**
	 * Requires dialog to exist already, because the key listener and cancelable flag are set on it
	 * here; show() creates it first.
	 */
	private void bindViews(View view) {
		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//title
		titleView = (TextView) view.findViewById(R.id.title);
		//content
		messageView = (TextView) view.findViewById(R.id.text);
		//buttons
		confirmButton = (Button) view.findViewById(2131299399);
		
		//input
		passwordInput = (EditText) view.findViewById(2131299631);

		visibilityToggle = (Button) view.findViewById(2131297991);
		loadingView = view.findViewById(2131298847);
		hintView = view.findViewById(2131296549);
		buttonBar = view.findViewById(2131296772);
		
		// The dialog starts on the input panel with confirm disabled until the length check in the
		// watcher passes.
		showInputPanel();
		confirmButton.setEnabled(false);

		dialog.setOnKeyListener(keyListener);
		
		titleView.setText(2131826536);
		confirmButton.setOnClickListener(confirmClickListener);
		
		strengthLayout = (StrengthLayout) view.findViewById(2131300954);
		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The accepted length range is 6 to 16 inclusive: 5 characters disable confirm, 6
				// and 16 enable it, and 17 disables it again.
				if (passwordInput.getText().length() < 6) {
					confirmButton.setEnabled(false);
				} else if (passwordInput.getText().length() > 16) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}
				String password = s.toString();
				if (TextUtils.isEmpty(password)) {
					// An empty input sets strength -1; any other input is scored by PasswordUtil.
					strengthLayout.setStrength((byte) -1);
				} else {
					byte strength = PasswordUtil.getPasswordStrength(password);
					strengthLayout.setStrength(strength);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// 密码显示/隐藏
		visibilityToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between visible and hidden password input types and the matching
				// background, then moves the cursor to the end of the text after the type change.
				if (passwordHidden) {
					passwordHidden = false;
					visibilityToggle.setBackgroundResource(2131232403);
					passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				} else {
					passwordHidden = true;
					visibilityToggle.setBackgroundResource(2131232406);
					passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
				if (passwordInput.getText() != null) {
					passwordInput.setSelection(passwordInput.getText().length());
				}
			}
		});


		closeButton = (ImageView)view.findViewById(2131296969);
		if (MeshowSetting.getInstance().getNeedSetPassword()) {
			closeButton.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PassWordSetPop.this.dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		dialog.setCancelable(closeButton.getVisibility() == View.VISIBLE);
		
		passwordInput.requestFocus(); // 密码输入框获得焦点
		// Focus is requested first and the keyboard toggle is posted 100 ms later through the
		// handler.
		handler.sendEmptyMessageDelayed(MSG_TOGGLE_KEYBOARD, 100);
	}
	
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("DefaultLocale")
		public void onClick(View view) {
			submitPassword();
		}
	};
	
	/**
	 * Does nothing if the dialog was never created or is not showing; it hides the keyboard before
	 * dismissing.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			Util.hideSoftInputFromEdit(context, passwordInput);
			dialog.dismiss();
		}
	}

	@SuppressLint("InflateParams")
	public void show() {
		// Touches outside the dialog do not close it, and views are bound before setContentView
		// and show.
		dialog = new Dialog(context, 2131886561);
		dialog.setCanceledOnTouchOutside(false);
		dialogView = LayoutInflater.from(context).inflate(2131493665, null);
		bindViews(dialogView);
		dialog.setContentView(dialogView);
		dialog.show();
	}

	public void showInputPanel() {
		loadingView.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
		buttonBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Hint and buttons become INVISIBLE rather than GONE, so they keep their layout space while
	 * loading.
	 */
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		buttonBar.setVisibility(View.INVISIBLE);
		if (dialogView != null) {
			Util.hideSoftInputFromEdit(context, passwordInput);
		}
	}
}
