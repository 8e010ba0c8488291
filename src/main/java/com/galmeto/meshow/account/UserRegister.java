/*
 * Registers a new account through two pages of a ViewPager: page 0 takes a phone number and page 1
 * takes a user name and password. The phone path runs nextClick, then onMsg (types
 * 10001022/30020002), which opens PhoneRegisterVerify for a result; onActivityResult then finishes
 * with RESULT_OK. The user-name path runs onSubmitClick's checks and a register task, then onMsg
 * (type 10001002), which stores the account and token and opens RegisterSuccess. The activity
 * joins CallbackManager in onResume and leaves it in onDestroy. The TAG_MOBILE_ONLY extra hides
 * the tabs and skips setting up page 1.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.filter.SensitiveWordFilter;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserRegister extends Activity implements MessageListener {

	/**
	 * Simple class name, used in log lines and as the from= value of URL_ACTIVITY_CALLBACK.
	 */
	private static final String TAG = UserRegister.class.getSimpleName();

	/**
	 * Applied to the phone field as a LengthFilter in initPhoneNumberViews.
	 */
	private static final int MAX_PHONE_NUMBER_LENGTH = 11;

	EditText mAccountEditText;

	EditText mPhoneNumberEditText;

	EditText mPasswordEditText;

	ImageView mShowPassWordButton;

	CircleImageView mDeleteAccountButton;

	CircleImageView mDeletePassWordButton;

	ImageButton mDeleteButton;

	boolean mShowPassWord = true;

	Button mRegisterButton;

	Button mNextButton;

	TextView mPhoneRegisterTextView;

	TextView mUserRegisterTextView;
	
	ImageView mCursorImageView;

	/**
	 * Alternation of sensitive words built by initSensitivePattern in onCreate; onSubmitClick
	 * calls find() on it, so any substring match rejects the account.
	 */
	private Pattern mPattern;

    /**
     * Set by nextClick and onSubmitClick; dismissProgressDialog dismisses it and resets it to
     * null.
     */
    private LoadingDialog mProgressDialog;

    /**
     * True between onPause and onResume; while it is set, onMsg drops phone-check results except
     * for dismissing the progress dialog.
     */
    private boolean mbIsActivityPause;

	/**
	 * From the "roomId" extra (default 0); passed to the register task and forwarded to the next
	 * screen.
	 */
	private long mRoomId;

	/**
	 * Key returned by CallbackManager.register; null means this activity is not registered, which
	 * is how onResume avoids registering twice.
	 */
	private String mCallbackKey;

	private TaskManager mTaskManager;
	
	private AccountDbHelper mDbHelper;
	
	Dialog mRegisterErrorDialog;

	/**
	 * Cursor width and starting x offset in pixels, both computed in initAniamtionImage.
	 */
	int miAnimationImageWidth;
	
	int miXAnimationOffset =  0;
	
	//是否是只手机注册
	private boolean mIsMobileOnly;

	ViewPager mRegisterViewPager;

	/**
	 * Read by onActivityResult to pick which field's keyboard to hide; 0 is the phone page.
	 */
	int miCurrentIndex =0;
	/**
	 * Page views in fixed order: index 0 is the phone page and index 1 is the user-name page; both
	 * init*Views methods depend on these indices.
	 */
	private List mRegisterViews;

	/**
	 * Request code used when PhoneRegisterVerify is started; onActivityResult handles only this
	 * code.
	 */
	public static final int REQUESTCODE = 256;
	
	public static final String URL_ACTIVITY_CALLBACK = "meshow://WeiboBackActivity?from=" + TAG;

	/**
	 * Each instance gets its own TaskManager, which onDestroy releases; mDbHelper stays null until
	 * onCreate.
	 */
	public UserRegister() {
		mDbHelper = null;

		mTaskManager = new TaskManager();
		mRegisterErrorDialog = null;
	}

	/**
	 * One listener shared by the agreement links on both pages.
	 */
	private View.OnClickListener agreeClickListener = new AgreementClickListener(this);

	/**
	 * 隐藏进度对话框
	 */
	private void dismissProgressDialog() {
		// Exceptions from dismiss are printed and swallowed, and the field is reset to null, so a
		// second call does nothing.
		try {
			if (null != mProgressDialog) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initAniamtionImage() {
		mCursorImageView = (ImageView)findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: with screenWidth 1080 and density 3, the width is (1080 - 168) / 2 = 456; with
		// a 1080-pixel display the offset is (540 - 456) / 2 = 42. The width uses
		// AppConfig.screenWidth, while the offset uses the display metrics read above.
		miAnimationImageWidth = (int)((AppConfig.screenWidth - (AppConfig.density*56.0f))/2);
		miXAnimationOffset = (screenW/2-miAnimationImageWidth)/2;
		Matrix matrix = new Matrix();
		// Moves the cursor image right by the offset so it starts centred under the first half of
		// the screen.
		matrix.postTranslate(miXAnimationOffset,  0);
		mCursorImageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Initialize the phone number register page.
	 */
	private void initPhoneNumberViews() {
		// Requires initRegisterViewPager to have filled mRegisterViews first.
		View view = (View)mRegisterViews.get(0);
		if (null != view) {
			mNextButton = (Button) view.findViewById(R.id.next_button);
			mPhoneNumberEditText = (EditText) view.findViewById(R.id.edt_input);
			mPhoneNumberEditText.requestFocus();
			// Numeric keyboard, and the LengthFilter below caps input at 11 characters; setFilters
			// replaces any filters already on the field.
			mPhoneNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			mPhoneNumberEditText.setHint(R.string.enter_phone);
			mPhoneNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PHONE_NUMBER_LENGTH)});

			mDeleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
			mDeleteButton.setOnClickListener(new DeleteClickListener(this));

			mPhoneNumberEditText.addTextChangedListener(new PasswordShowTask(this));

			TextView agreeTextView = (TextView) view.findViewById(R.id.agreement2);
			agreeTextView.setOnClickListener(agreeClickListener);
		}
	}

	private void initRegisterTextView() {
		mPhoneRegisterTextView = (TextView)findViewById(R.id.phone_register);
		mUserRegisterTextView = (TextView)findViewById(R.id.user_name_register);
		// Tab index 0 is the phone page and 1 is the user-name page, matching the order of
		// mRegisterViews.
		mPhoneRegisterTextView.setOnClickListener(new RegisterTabClickListener(this,0));
		mUserRegisterTextView.setOnClickListener(new RegisterTabClickListener(this,1));

	}

	private void initRegisterViewPager() {
		mRegisterViewPager = (ViewPager)findViewById(R.id.viewPager);
		mRegisterViews = new ArrayList();

		/**
		 * 布局加载到 viewpager中
		 */
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated without a parent; adding them in this order fixes the indices that
		// the other init methods read.
		mRegisterViews.add(inflater.inflate(R.layout.kk_phone_number_register, null));
		mRegisterViews.add(inflater.inflate(R.layout.kk_common_register,null));

		/*
		* 如果是只手机注册
		 */
		if(mIsMobileOnly){
			View tabImageView = findViewById(R.id.l_phone_register_view);
			tabImageView.setVisibility(View.GONE);
			View phoneLayout =(View) mRegisterViews.get(0);
			phoneLayout.findViewById(R.id.top_view_din).setVisibility(View.GONE);
			}
		RegisterPagerAdapter pagerAdapter = new RegisterPagerAdapter(this,mRegisterViews);
		mRegisterViewPager.setAdapter(pagerAdapter);
		mRegisterViewPager.setCurrentItem(0);   //设置ViewPager的默认项
		mRegisterViewPager.setOnPageChangeListener(new BackClick(this));
	}

	/**
	 * Example: a resource "a,b" builds "(a|b|", then the trailing '|' is replaced with ')' to give
	 * "(a|b)".
	 */
	private void initSensitivePattern() {
		String sensitiveWords = getString(R.string.kk_register_sensitive_words);
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		for (String word : sensitiveWords.split(",")) {
			sb.append(word+"|");
		}
		sb.replace(sb.length()-1, sb.length(), ")");
		mPattern = Pattern.compile(sb.toString());
	}

	private void initUserNameViews() {
		// Requires initRegisterViewPager to have run, and is skipped in mobile-only mode, which
		// leaves these field references null.
		View view = (View) mRegisterViews.get(1);
		if (null != view) {

			mAccountEditText = (EditText) view.findViewById(R.id.edt_input);
			mPasswordEditText = (EditText) view.findViewById(R.id.edit_input_pwd);
			mAccountEditText.setBackgroundResource(R.color.transparent);
			mPasswordEditText.setBackgroundResource(R.color.transparent);

			mAccountEditText.setHint(R.string.register_account_hint);
			mAccountEditText.setHintTextColor(Color.parseColor("#FFBBBBBB"));
			mPasswordEditText.setHint(R.string.register_pwd_hint);
			mPasswordEditText.setHintTextColor(Color.parseColor("#FFBBBBBB"));
			// Text class with the password variation, so typed characters are masked.
			mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			mDeleteAccountButton = (CircleImageView) view.findViewById(R.id.btn_delete);
			mDeleteAccountButton.setOnClickListener(new DeleteAccountClickListener(this));
			mDeletePassWordButton = (CircleImageView) view.findViewById(R.id.btn_delete_pwd);
			mDeletePassWordButton.setOnClickListener(new DeletePasswordClickListener(this));
			mAccountEditText.setOnFocusChangeListener(new AccountFocusListener(this));
			mPasswordEditText.setOnFocusChangeListener(new LoginRetryListener(this));

			mShowPassWordButton = (ImageView) view.findViewById(R.id.is_show_password);
			mShowPassWordButton.setOnClickListener(new LoginCancelListener(this));

			mRegisterButton = (Button) view.findViewById(R.id.submit_btn);
			// The register button starts disabled.
			mRegisterButton.setEnabled(false);

			mAccountEditText.addTextChangedListener(new AccountTextWatcher(this));
			mPasswordEditText.addTextChangedListener(new PasswordTextWatcher(this));


			TextView agreeTextView = (TextView) view.findViewById(R.id.agreement);
			agreeTextView.setOnClickListener(agreeClickListener);
		}
	}

    /**
     * Initialize views.
     */
    private void initViews() {

        // title
        TextView titleTextView = (TextView) findViewById(R.id.kk_title_text);
        // Mobile-only mode shows the phone-validation title instead of the register title.
        if (!mIsMobileOnly) {
			titleTextView.setText(R.string.user_register_title);
        } else {
        	titleTextView.setText(R.string.kk_phone_number_valid);
        }
        // back
        ImageView backImageButton = (ImageView) findViewById(R.id.left_bt);
        backImageButton.setOnClickListener(new BackClickListener3(this));

        // right
        View rtBt = findViewById(R.id.right_bt);
        // INVISIBLE keeps the button's layout space, unlike GONE.
        rtBt.setVisibility(View.INVISIBLE);

		// initRegisterViewPager must run before the page init methods because they read
		// mRegisterViews.
		initAniamtionImage();
		initRegisterTextView();
		initRegisterViewPager();
        initPhoneNumberViews();
		if (!mIsMobileOnly) {
			initUserNameViews();
		}
    }

	/**
	 * 过滤账号中不允许的字符
	 */
	public static String stringFilter(String source) {
	    // Negated class: every character that is not a letter, digit, CJK ideograph in the two
	    // listed ranges, '.', '_' or '-' is removed, and the result is trimmed. Example: "ab c!"
	    // becomes "abc", so onSubmitClick, which compares before and after, rejects "ab c!".
	    String regEx = "[^\\.a-zA-Z0-9\u4E00-\u9FA5\uF900-\uFA2D_-]"; // 只允许字母\数字\中文\下划线_\减号(-)\点(.) 组成
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(source);
		return m.replaceAll("").trim();
	}

	/**
	 * 下一步
	 */
	public void nextClick(View view){
		// The result comes back through onMsg as type 10001022 or 30020002, where the dialog is
		// dismissed; mobile-only mode uses the one-argument check task.
		mProgressDialog = AppUtil.showLoadingDialog(UserRegister.this, getString(R.string.kk_phone_registering), true);
		HttpTask task = null;
		if (mIsMobileOnly) {
			task = TaskFactory.getInstance().createPhoneCheckTask(mPhoneNumberEditText.getText().toString());
		} else {
			task = TaskFactory.getInstance().createPhoneCheckTask(mPhoneNumberEditText.getText().toString(), 8);
		}
		if (null != task) {
			mTaskManager.addTask(task);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i(TAG, "resultCode=" + requestCode);
		// After verification succeeds, hides the keyboard of the current page's field and finishes
		// with RESULT_OK so the caller sees success.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			if (miCurrentIndex == 0) {
				AppUtil.hideSoftInput(UserRegister.this, mPhoneNumberEditText);
			} else {
				AppUtil.hideSoftInput(UserRegister.this, mAccountEditText);
			}
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Broadcasts event type 2038 through CallbackManager before the default back handling.
		CallbackManager.getInstance().sendMessage(new MessageEvent(2038, 0, 0, null, null, null));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_register);
		// Must be set before onMsg can save an account.
		mDbHelper = AccountDbHelper.getInstance(this);
		
		Intent intent = getIntent();
		mRoomId = intent.getLongExtra("roomId", 0);
		// Read before initViews, since it decides the title, the tab visibility and whether page 1
		// is set up.
		mIsMobileOnly = intent.getBooleanExtra("TAG_MOBILE_ONLY", false);
		initViews();
		initSensitivePattern();
        AppUtil.adjustLayoutForInput(this);

		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard using the HIDE_NOT_ALWAYS flag.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume; clearing the key keeps a later unregister from
		// repeating.
		if (null != mCallbackKey) {
			CallbackManager.getInstance().unregister(mCallbackKey);
		}
		mCallbackKey = null;
		mAccountEditText = null;
		mPasswordEditText = null;
		// The dialog is dismissed and released only if it is showing.
		if (null != mRegisterErrorDialog &&mRegisterErrorDialog.isShowing()) {
			mRegisterErrorDialog.dismiss();
			mRegisterErrorDialog = null;
		}

		mTaskManager.release();
	}

	@Override
    public void onMsg(MessageEvent event) {
		Logger.i(TAG, "onMsg->type=" + event.getType() + ",rc=" + event.getReturnCode());
		switch (event.getType()) {
		// Result of the register task sent by onSubmitClick.
		case 10001002:
			dismissProgressDialog();
			int rc = event.getReturnCode();
			if (0 == rc) {
				// Clears any earlier user before storing the new account, user type -2 and a token
				// built from the account and password; the same token and type are saved to the
				// account database.
				UserManager.getInstance().clearUserInfo();
				
				Logger.d(TAG, "register success");
				String account = event.getAccount();
				String password = event.getPassword();
				int iCanInvite = event.getCanInvite();
				UserManager.getInstance().setAccount(account);
				UserManager.getInstance().setUserType(-2);
				String token = AppUtil.generateToken(account, password);
				UserManager.getInstance().setToken(token);
				mDbHelper.saveAccount(account, token, -2, 2);

                AppUtil.hideSoftInput(getApplicationContext(), mAccountEditText);
                Intent intent = new Intent(this, RegisterSuccess.class);
                String source = getIntent().getStringExtra("backClass");
	            String fragmentName = getIntent().getStringExtra("Fragment");
	            // backClass, with roomId, takes precedence; Fragment is forwarded only when
	            // backClass is absent and Fragment is non-empty.
	            if (null != source) {
	                intent.putExtra("backClass", source);
					intent.putExtra("roomId", mRoomId);
                } else if (!TextUtils.isEmpty(fragmentName)){
	                intent.putExtra("Fragment", fragmentName);
                }
				if (null != event.getRoomList()) {
					// The room list is copied into a new ArrayList, which goes into the intent,
					// before the event's own list is cleared.
					ArrayList mListRooms = new ArrayList(
							(ArrayList) event.getRoomList());
					Logger.i(TAG, "roomList->" + mListRooms.size());
					intent.putExtra("rooms", mListRooms);
					((ArrayList) event.getRoomList()).clear();
				}
				intent.putExtra("canInvite", iCanInvite);
                startActivity(intent);
                finish();
				AppUtil.showToast(this, R.string.kk_register_success);
			} else {
				// Non-zero codes are mapped by ErrorCodes to a message resource and shown as a
				// toast.
				dismissProgressDialog();
				Logger.e(TAG, "register failed->" + rc);
                int resId = ErrorCodes.getMessageId(rc);
                AppUtil.showToast(this, getString(resId));
			}
			break;

		// Both types carry the phone-check result that nextClick requested.
		case 10001022:
		case 30020002:
			dismissProgressDialog();
			if (!mbIsActivityPause) {
				if (event.getReturnCode() == 0) {
					Intent intent = new Intent(UserRegister.this, PhoneRegisterVerify.class);
                    String source = getIntent().getStringExtra("backClass");
	                String fragmentName = getIntent().getStringExtra("Fragment");
	                // Unlike the register branch, backClass is forwarded here only when mRoomId is
	                // greater than 0.
	                if (null != source && mRoomId > 0) {
	                    intent.putExtra("backClass", source);
						intent.putExtra("roomId", mRoomId);
                    } else if (!TextUtils.isEmpty(fragmentName)){
	                    intent.putExtra("Fragment", fragmentName);
                    }
					intent.putExtra("com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber", mPhoneNumberEditText.getText().toString());
					startActivityForResult(intent, REQUESTCODE);
				} else {
					// Code 1220009 shows a one-button dialog that is built once and then re-shown
					// if it has been hidden; 1220012 and every other non-zero code show toasts.
					if(1220009 == event.getReturnCode()){
						if (null == mRegisterErrorDialog) {
							mRegisterErrorDialog = new Dialog(this,R.style.Theme_KKDialog);
							mRegisterErrorDialog.setCanceledOnTouchOutside(false);
							View layout = LayoutInflater.from(this).inflate(R.layout.kk_layout_dialog,null);
							final Button yesButton = (Button) layout.findViewById(R.id.dialog_button_ok);
							Button noButton = (Button) layout.findViewById(R.id.dialog_button_cancel);
							yesButton.setText(R.string.kk_know);
							noButton.setVisibility(View.GONE); //按钮隐藏
							TextView title = (TextView) layout.findViewById(R.id.message);
							TextView message = (TextView) layout.findViewById(R.id.text);
							title.setText(R.string.kk_register_failed_title);
							message.setText(R.string.kk_register_failed_limit_count);
							mRegisterErrorDialog.setContentView(layout);
							mRegisterErrorDialog.show();
							yesButton.setOnClickListener(new DialogOkClickListener(this));
							
						} else if (!mRegisterErrorDialog.isShowing()) {
							mRegisterErrorDialog.show();
						}
						
					} else if (1220012 == event.getReturnCode()) {
						AppUtil.showToast(this, R.string.kk_register_failed_used);
					} else {
						AppUtil.showToast(this, R.string.kk_room_not_connected);
					}
				}
			}
			break;
			
		default:
			break;
		}
	}

	protected void onPause() {
		mbIsActivityPause = true;
		// Stay registered while paused. onDestroy unregisters.
		super.onPause();
	}

	protected void onResume() {
		mbIsActivityPause = false;
		// Register once and keep listening until onDestroy, so events sent while paused still
		// reach onMsg.
		if (null == mCallbackKey) {
			mCallbackKey = CallbackManager.getInstance().register(this);
		}
		super.onResume();
	}

	public void onSubmitClick(View view) {
		
		// Example: " ABc " becomes "abc" and is written back, so the field shows the normalized
		// text that is checked and sent.
		String account = mAccountEditText.getText().toString().trim().toLowerCase(Locale.US);
		mAccountEditText.setText(account);
		// Checks run in order; the first failure focuses the field, shows a toast and returns, so
		// no task is sent. The account must be 3 to 16 characters.
		if (null == account || account.length() < 3) {
			mAccountEditText.requestFocus();
			AppUtil.showToast(this, getString(R.string.account_length_min_tip, 3));
			return;
		}
		
		if (account.length() > 16) {
			mAccountEditText.requestFocus();
			AppUtil.showToast(this, getString(R.string.pwd_length_tip_max, 16));
			return;
		}
		
		if (!account.equals(stringFilter(account))) {// 账号中含有不允许的字符
			mAccountEditText.requestFocus();
			AppUtil.showToast(this, R.string.kk_user_register_account_has_sensitive_sre);
			return;
		}
		
		// The word dictionary is loaded from assets on first use; a load IOException is printed
		// and the check still runs.
		if (!SensitiveWordFilter.isLoaded()) {
			try {
				SensitiveWordFilter.load(getAssets().open(
						"kktv/words.dict"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String bad = SensitiveWordFilter.check(account).getWord();
		// Rejected if the local pattern finds a listed word or the dictionary check reports a
		// non-empty word.
		if (mPattern.matcher(account).find() || (null != bad && bad.length() > 0)) {
			mAccountEditText.requestFocus();
			AppUtil.showToast(this, R.string.kk_user_register_account_has_sensitive_sre);
			return;
		}

		// Account names made only of digits are rejected.
		if (AppUtil.isAllNumber(account)) {
			mAccountEditText.requestFocus();
			AppUtil.showToast(this, R.string.kk_user_register_account_all_number);
			return;
		}

		// The password is not trimmed and must be 6 to 16 characters.
		String password = mPasswordEditText.getText().toString();
		if (null == password || password.length() < 6) {
			mPasswordEditText.requestFocus();
			AppUtil.showToast(this, getString(R.string.pwd_length_tip, 6));
			return;
		}
		if (password.length() > 16) {
			mPasswordEditText.requestFocus();
			AppUtil.showToast(this, getString(R.string.pwd_length_tip_max, 16));
			return;
		}
		// When isPasswordValid returns false, this method returns without a toast of its own.
		if (false == AppUtil.isPasswordValid(password, this)) {
			return;
		}
		// A network type of 0 is treated as no connection.
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToast(this, R.string.kk_error_no_network);
			return;
		}

		mProgressDialog = AppUtil.showLoadingDialog(this, getString(R.string.registering), false);
		// The result arrives in onMsg as type 10001002.
		HttpTask task = TaskFactory.getInstance().createRegisterTask(account, password, mRoomId);
		if (null != task) {
			mTaskManager.addTask(task);
		}
	}

}
