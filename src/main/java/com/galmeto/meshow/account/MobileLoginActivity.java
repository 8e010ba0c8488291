/*
 * Runs a phone-number login screen that fills the account and password fields from
 * AccountDbHelper. It also shows the stored usernames in a dropdown PopupWindow and reacts to
 * MessageEvents delivered through CallbackManager. The listeners set up in init show or hide the
 * delete buttons, the dropdown arrow and the login button's enabled state from the text and focus
 * of the two fields. mIsShow and mPopWindow together track whether the popup is open. onMsg
 * handles three kinds of results: it stores a registration and opens RegisterSuccess, it finishes
 * with result 101 after a login, or it opens PhoneRegisterVerify after a verify code is sent.
 * Registration with CallbackManager lasts from onResume until onPause or onDestroy.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.settings.UserSettingsManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.task.request.user.UserRequest;
import com.galmeto.meshow.main.more.ResetPassword;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.widget.MsgListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobileLoginActivity extends Activity implements
		OnChangedListener, MessageListener, MsgListener {

	protected static final int REFRESH_LIST = 1;

	protected int mRootHeight;

	protected boolean mGetBottom;

	/** delete button of the password field */
	ImageButton mDelPwdBtn;

	/** delete button of the account field */
	ImageButton mDelAccountBtn;
	/**
	 * Toggles the password between masked and plain text; its icon and mIsChange change together
	 * on each click.
	 */
	ImageView mShowPwdBtn;

	/** account editText */
	EditText mAccountEdit;

	EditText mPwdEdit;

	/** login button */
	Button mLoginBtn;

	/** dropdown list button in account editText */
	ImageButton mDropdownBtn;

	/** dropdown popupwindow */
	PopupWindow mPopWindow;

	/** dropdown list view */
	ListView mListView;

	/**
	 * Adapter data built by initPopView: one HashMap per username, with keys "name" and
	 * "drawable".
	 */
	List mList;

	UsernameDropDownAdapter mDropDownAdapter;

	/** database helper */
	AccountDbHelper mDbHelper;

	/** username list */
	ArrayList mUsernameList = new ArrayList();

	/**
	 * True while the password is shown as plain text (TYPE_TEXT_VARIATION_NORMAL), false while it
	 * is masked.
	 */
	boolean mIsChange = false;

	/**
	 * True while the dropdown popup is showing; initPopView, mOnDismissListener and the hide
	 * branches of onDropdownClick set it back to false.
	 */
	boolean mIsShow;

	/**
	 * Stored password for the prefilled account; a non-empty value switches the password field to
	 * the placeholder.
	 */
	String mUpNp;
	
	boolean mIsCheckedNew = true;

	protected Object mloginBottomHeight;
	/**
	 * Key returned by CallbackManager.register in onResume; null whenever this activity is not
	 * registered.
	 */
	private String mCallBack;

	/**
	 * Shared by PhoneRegisterVerify and UserRegister, so onActivityResult cannot tell which of
	 * them returned RESULT_OK.
	 */
	private static final int REQUESTCODE = 11;
	public static final int LOGIN_CANCEL = 102;
	public static final int TO_SET_PWD = 12;
	public static final int LOGIN_OK = 101;

	/**
	 * Taken from the "roomId" extra, with -1 when the extra is absent; onFirstOrForget forwards it
	 * only when it is positive.
	 */
	private long mRoomId;

	/**
	 * Closed by dismissProgressDialog for register and verify-code events; mProgress below is the
	 * separate login dialog.
	 */
	LoadingDialog mProgressDialog;

	/**
	 * Login-progress dialog, created lazily once and then reused.
	 */
	private LoadingDialog mProgress;

	Dialog mRegisterErrorDialog;

	TaskManager mTaskManager = new TaskManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.kk_mobile_login);
		mDbHelper = AccountDbHelper.getInstance(this);
		init();
	}

	private void getExtraData() {
		Intent it = getIntent();
		mRoomId = it.getLongExtra("roomId", -1);
	}

	private void init() {
		getExtraData();

		TextView titleTV = (TextView) this.findViewById(R.id.kk_title_text);
		titleTV.setText(R.string.kk_mobile_login);
		View left_bt = this.findViewById(R.id.left_bt);
		left_bt.setOnClickListener(new TitleBackClickListener(this));

		mDropdownBtn = (ImageButton) this.findViewById(R.id.dropdown_button);
		mAccountEdit = (EditText) this.findViewById(R.id.edit_account);
		mPwdEdit = (EditText) this.findViewById(R.id.edit_pwd);
		mLoginBtn = (Button) this.findViewById(R.id.kklogin_btn);
		// Login starts disabled; the focus listener enables it only when both fields have text.
		mLoginBtn.setEnabled(false);
		mDelPwdBtn = (ImageButton) this
				.findViewById(R.id.delete_pwd_button);
		mDelAccountBtn = (ImageButton) this 
				.findViewById(R.id.delete_account_button);
		mShowPwdBtn = (ImageView) this.findViewById(R.id.is_show_password);

		mDropdownBtn.setOnClickListener(new DropdownClickListener(this));
		mDelAccountBtn.setOnClickListener(new DeleteAccountClickListener(this));
		mDelPwdBtn.setOnClickListener(new DeletePwdClickListener(this));
		mAccountEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When a popup exists, a touch on the field closes it and drops the reference, so
				// the next dropdown click rebuilds the list.
				if (mPopWindow != null) {
					mPopWindow.dismiss();
					mPopWindow = null;
					// The delete button follows the text length: an empty field hides it, and one
					// or more characters show it.
					switch (mAccountEdit.getText().toString().length()) {
					case 0:
						mDelAccountBtn.setVisibility(View.GONE);
						break;

					default:
						mDelAccountBtn.setVisibility(View.VISIBLE);
						break;
					}
					if (mIsShow == true) {
						mAccountEdit.setCursorVisible(false);
					} else {
						mAccountEdit.setCursorVisible(true);
					}
				} else {
					switch (mAccountEdit.getText().toString().length()) {
					case 0:
						mDelAccountBtn.setVisibility(View.GONE);
						break;

					default:
						mDelAccountBtn.setVisibility(View.VISIBLE);
						break;
					}
				}
				// Returning false lets the EditText still handle the touch itself (focus, cursor
				// placement).
				return false;
			}
		});

		mAccountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty account shows the dropdown button and disables login; any text hides
				// the dropdown button.
				if (mAccountEdit.getText().toString().length() == 0) {
					mDropdownBtn.setVisibility(View.VISIBLE);
					mLoginBtn.setEnabled(false);

				} else {
					// This watcher never enables login; it only disables it while the password is
					// empty.
					if (mAccountEdit.isEnabled()
							&& mPwdEdit.getText().toString().length() == 0) {
						mLoginBtn.setEnabled(false);
					}
					// Without focus, the delete button follows mIsShow; with focus, it is shown
					// only when no popup exists.
					if (!mAccountEdit.hasFocus()) {
						if (!mIsShow) {
							mDelAccountBtn.setVisibility(View.GONE);
						} else {
							mDelAccountBtn.setVisibility(View.VISIBLE);
						}
					} else {
						if (mPopWindow != null) {
						} else {
							mDelAccountBtn.setVisibility(View.VISIBLE);
						}
					}
					mDropdownBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mAccountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus with text in both fields enables login; losing focus always hides
				// the delete button.
				if (hasFocus) {
					switch (mAccountEdit.getText().toString().length()) {
					case 0:
						mDelAccountBtn.setVisibility(View.GONE);
						break;
					default:
						mDelAccountBtn.setVisibility(View.VISIBLE);
						if (mPwdEdit.getText().toString().length() != 0) {
							mLoginBtn.setEnabled(true);
						}
						break;
					}
				} else {
					mDelAccountBtn.setVisibility(View.GONE);
				}
			}
		});
		mShowPwdBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsChange == true) {
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mShowPwdBtn
							.setBackgroundResource(R.drawable.kk_mobile_login_2_show);
					mIsChange = false;

				} else {
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_NORMAL);
					mShowPwdBtn
							.setBackgroundResource(R.drawable.kk_mobile_login_2_hide);
					mIsChange = true;
				}
			}
		});

		mPwdEdit.addTextChangedListener(new PwdTextWatcher(this));
		mPwdEdit.setOnFocusChangeListener(new PwdFocusListener(this));

		// Prefills the field from the first stored username and hides the cursor so the field does
		// not look like it is being edited.
		mUsernameList = mDbHelper.getUserNames();
		if (mUsernameList.size() > 0) {
			String account = (String) mUsernameList.get(0);
			mAccountEdit.setText(account);
			mAccountEdit.setCursorVisible(false);
			mUpNp = mDbHelper.getPassword(account);
			if (mUpNp != null && !mUpNp.equalsIgnoreCase("")) {
				// a password is saved: show a placeholder instead of it
				mPwdEdit.setText("************"); //$NON-NLS-1$
				// The show-password button is hidden and the input is forced to masked, so the
				// placeholder cannot be revealed; mIsChange=false matches the masked state.
				mIsCheckedNew = true;
				mIsChange = false;
				mShowPwdBtn.setVisibility(View.GONE);
				mShowPwdBtn
						.setBackgroundResource(R.drawable.kk_mobile_login_2_show);
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// The same login type -4 is also stored after a successful registration in onMsg.
			UserManager.getInstance().setLoginType(-4);
		} else {
			// With no stored accounts there is nothing to drop down, so that button is hidden and
			// the show-password toggle is offered.
			mDropdownBtn.setVisibility(View.GONE);
			mShowPwdBtn.setVisibility(View.VISIBLE);
			mLoginBtn.setEnabled(false);
		}

		mLoginBtn.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Toggles the username popup. When mPopWindow is null, initPopView builds it and resets
	 * mIsShow to false, so that branch always shows the popup. Hiding dismisses the popup and
	 * nulls it, so each reopen rebuilds the list from mUsernameList.
	 */
	final void onDropdownClick(View v) {
		if (mUsernameList == null || mUsernameList.size() < 0) {
			return;
		}
		if (mPopWindow != null) {
			if (!mIsShow) {
				mPopWindow.showAsDropDown(mAccountEdit);
				mDelAccountBtn.setVisibility(View.GONE);
				mAccountEdit.setCursorVisible(false);
				mDropdownBtn
						.setImageResource(R.drawable.kk_mobile_login_up);
				mIsShow = true;
			} else {
				mIsShow = false;
				mPopWindow.dismiss();
				mPopWindow = null;
				mDropdownBtn
						.setImageResource(R.drawable.kk_mobile_login_down);

			}
		} else {
			initPopView(mUsernameList);

			if (!mIsShow) {
				mIsShow = true;
				mPopWindow.showAsDropDown(mAccountEdit);
				mDelAccountBtn.setVisibility(View.GONE);
				mAccountEdit.setCursorVisible(false);
				mDropdownBtn
						.setImageResource(R.drawable.kk_mobile_login_up);

			} else {
				mIsShow = false;
				mPopWindow.dismiss();
				mPopWindow = null;
				mDropdownBtn
						.setImageResource(R.drawable.kk_mobile_login_down);
			}
		}
	}

	private void initPopView(ArrayList usernameList) {

		// Each username becomes a map; the adapter binds "name" to R.id.textview and "drawable" to
		// R.id.delete.
		mList = new ArrayList();
		for (int i = 0; i < usernameList.size(); i++) {
			HashMap map = new HashMap();
			map.put("name", usernameList.get(i));
			map.put("drawable", R.drawable.kk_kecked_dialog_close_normal);
			mList.add(map);
		}
		mDropDownAdapter = new UsernameDropDownAdapter(MobileLoginActivity.this,
				MobileLoginActivity.this, mList, new String[] { "name",
						"drawable" }, new int[] { R.id.textview, R.id.delete });

		mListView = new ListView(MobileLoginActivity.this);
		mListView.setAdapter(mDropDownAdapter);
		mListView.setDrawSelectorOnTop(true);
		mListView.setDividerHeight(1);
		mListView
				.setSelector(getResources()
						.getDrawable(
								R.drawable.kk_mobile_dropdown_item_selector));
		mListView.setDivider(getResources().getDrawable(
				R.drawable.kk_mobile_dropdown_divider_line));

		// The popup is as wide as the account field at the moment of the call and is focusable;
		// setOutsideTouchable plus a background drawable lets a tap outside close it.
		mPopWindow = new PopupWindow(mListView, this.mAccountEdit.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow
				.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.kk_mobile_dropdown_list_bg));
		mPopWindow.setOnDismissListener(mOnDismissListener);

		// Reset so that onDropdownClick's fresh-popup branch takes the show path.
		mIsShow = false;
	}

	/**
	 * Runs on every dismissal, whether by touch outside or by a dismiss() call. It restores the
	 * down arrow and clears mIsShow; an empty account field gets focus and a visible cursor.
	 */
	private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			mIsShow = false;
			mDropdownBtn.setImageResource(R.drawable.kk_mobile_login_down);
			if (mAccountEdit.getText().toString().length() == 0) {
				mAccountEdit.requestFocus();
				mAccountEdit.setCursorVisible(true);
			}
		}
	};

	/**
	 * The dialog cannot be cancelled by the user, so only dismissLoginProgress closes it.
	 */
	final void showLoginProgress() {
		initLoginProgress();
		mProgress.show();
	}

	private void initLoginProgress() {
		if (mProgress == null) {
			mProgress = new LoadingDialog(this);
			mProgress.setMessage(getString(R.string.kk_logining));
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(false);

		}
	}

	private void dismissLoginProgress() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onMsg(MessageEvent event) {
		switch (event.getType()) {
		// On result 0 this clears user data, stores the account and the encrypted password in
		// UserManager and in the database, then opens RegisterSuccess and finishes. Any other
		// result shows the ErrorCodes message.
		case 10001002:
			dismissProgressDialog();
			int rc = event.getResult();
			if (rc == 0) {
				UserManager.getInstance().clearUserData();
				String udpd = event.getUdpd();
				String pwd = event.getPhoneNumber();
				final int canInvite = event.getCanInvite();
				UserManager.getInstance().setAccount(udpd);
				UserManager.getInstance().setLoginType(-4);

				// encode the password after a successful register
				String encodedPassword = AppUtil.encryptPassword(udpd, pwd);
				UserManager.getInstance().setPassword(encodedPassword);
				mDbHelper.updateAccount(udpd, encodedPassword, -4, 2);

				Intent intent = new Intent(MobileLoginActivity.this,
						RegisterSuccess.class);
				String from = MobileLoginActivity.this.getIntent()
						.getStringExtra("backClass");

				// The rooms are copied into a new list before the event's list is cleared, so the
				// intent keeps every entry.
				if (event.getRooms() != null) {
					intent.putExtra("rooms",
							new ArrayList((ArrayList) event.getRooms()));
					((ArrayList) event.getRooms()).clear();
				}
				intent.putExtra("canInvite", canInvite);
				startActivity(intent);
				this.finish();
				AppUtil.showToast(MobileLoginActivity.this, R.string.kk_register_success);
			} else {
				dismissProgressDialog();
				AppUtil.showToast(MobileLoginActivity.this, getString(ErrorCodes
						.getMessageId(rc)));
			}
			break;
		// Result 0 finishes with 101 (LOGIN_OK). When canInvite is -4 and the new account differs
		// from the current one, the database is updated twice, with modes 2 and 3. Result 1070103
		// offers to set a password, 1070107 reports a wrong password, and anything else shows the
		// timeout message.
		case 10001013:
			if (event.getResult() == 0) {
				UserManager.getInstance().clearUserData();
				String udpd = UserManager.getInstance().getCurrentAccount();
				String newUdpd = event.getUdpd();
				int canInvite = event.getCanInvite();
				if (canInvite == -4 && udpd != null
						&& newUdpd != null && !udpd.equalsIgnoreCase(newUdpd)) {
					mDbHelper.updateAccount(newUdpd, udpd, canInvite, 2);
					mDbHelper.updateAccount(null, udpd, canInvite, 3);
				}
				dismissLoginProgress();
				setResult(101);
				this.finish();
			} else if (event.getResult() == 1070103) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				builder.setTitleColor(R.color.kk_light_green);
				builder.setMessage(R.string.kk_first_mobile_regist);
				builder.setPositiveButton(R.string.kk_main_set_pwd_dialog_title, new SetPwdClickListener(this));
				builder.setNegativeButton(R.string.kk_cancel, null);
				builder.create().show();
				dismissLoginProgress();
			} else if (event.getResult() == 1070107) {
				dismissLoginProgress();
				AppUtil.showToast(MobileLoginActivity.this, getString(R.string.kk_phone_pwd_wrong));
			} else {
				dismissLoginProgress();
				AppUtil.showToast(this, getString(R.string.kk_error_timeout));
			}
			break;

		// Both event types are handled the same way: 0 moves on to code verification, 1220009
		// shows the limit dialog, and 1220012 shows the "used" toast.
		case 10001022:
		case 30020002:
			dismissProgressDialog();
			if (event.getResult() == 0) {
				toPhoneVerify();
			} else if (1220009 == event.getResult()) {
				// limit count !
				if (mRegisterErrorDialog == null) {
					// The dialog is built once and kept; later limit results only show it again if
					// it is hidden.
					mRegisterErrorDialog = new Dialog(this,
							R.style.Theme_KKDialog);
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
					ok.setOnClickListener(new ErrorOkClickListener(this));
				} else {
					// if it's not showing ,show it
					if (!mRegisterErrorDialog.isShowing()) {
						mRegisterErrorDialog.show();
					}

				}
			} else if (1220012 == event.getResult()) {
				AppUtil.showToast(this,
						R.string.kk_register_failed_used);
			} else {
				AppUtil.showToast(this, R.string.kk_register_failed_other);
			}
			break;

		}

	}

	/**
	 * Nulling the field makes repeated calls do nothing; exceptions from dismiss are caught and
	 * printed.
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

	/**
	 * The typed account text is passed on as the phone number; the result comes back to
	 * onActivityResult under REQUESTCODE.
	 */
	private void toPhoneVerify() {// check success then go to next Activity
		Intent intent = new Intent(this, PhoneRegisterVerify.class);
		String backActivity = getIntent().getStringExtra("backClass");
		String fragment = getIntent().getStringExtra("Fragment");
		intent.putExtra(PhoneRegisterVerify.PHONE_NUMBER, mAccountEdit
				.getText().toString());
		startActivityForResult(intent, MobileLoginActivity.REQUESTCODE);
	}

	@Override
	public void getUserId(long userId) {
		// Requests the user info, stores the id in the settings and then loads the user, in that
		// order.
		new UserRequest(getApplication(), userId).requestUserInfo(userId);
		UserSettingsManager.getInstance(getApplication()).setUserId(
				userId);
		UserManager.getInstance().loadUser(userId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The same request code also covers UserRegister, started from onFirstOrForget.
		if (requestCode == MobileLoginActivity.REQUESTCODE && resultCode == RESULT_OK) {
			// On RESULT_OK this opens ResetPassword with the reset flag cleared, reports LOGIN_OK
			// to the caller and finishes.
			Intent intent = new Intent(this, ResetPassword.class);
			UserManager.getInstance().setNeedResetPassword(false);
			startActivity(intent);
			this.setResult(LOGIN_OK);
			this.finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives LOGIN_CANCEL.
		this.setResult(LOGIN_CANCEL);
		super.onBackPressed();
	}

	@Override
	public void onChanged(boolean visible) {

	}

	@Override
	protected void onDestroy() {
		// onPause normally unregisters first; the null check keeps this from unregistering a
		// second time.
		if (mCallBack != null) {
			CallbackManager.getInstance().unregister(mCallBack);
		}
		mCallBack = null;
		super.onDestroy();
	}

	public void onFirstOrForget(View view) {
		Intent intent = new Intent(this, UserRegister.class);
		// The default roomId of -1 fails this test, so backClass and roomId are added only when a
		// room was passed in.
		if (mRoomId > 0) {
			intent.putExtra("backClass", "studio.chatroom");
			intent.putExtra("roomId", mRoomId);
		}
		intent.putExtra("TAG_MOBILE_ONLY", true);
		startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	protected void onPause() {
		if (mCallBack != null) {
			CallbackManager.getInstance().unregister(mCallBack);
			mCallBack = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The returned key is kept so onPause or onDestroy can unregister this exact registration.
		mCallBack = CallbackManager.getInstance().register(this);
		super.onResume();
	}

	Handler handler = new RoomResultHandler(MobileLoginActivity.this);
}
