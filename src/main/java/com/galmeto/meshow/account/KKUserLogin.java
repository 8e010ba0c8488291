/*
 * Login screen activity that fills the account field from accounts saved in AccountDbHelper. It
 * lets the user pick or delete saved names through a drop-down popup, checks field lengths, and
 * queues a login task on mTaskManager, built either from the typed credentials or from a stored
 * value. Results arrive later through onMsg, because onCreate registers the activity with
 * CallbackManager. Based on the roomId and Fragment extras of the launching intent, onMsg then
 * shows a room dialog, returns to the caller or finishes. onDestroy unregisters the callback,
 * releases kasLoginer and the popup, and cancels queued tasks.
 */
package com.galmeto.meshow.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.task.request.user.UserRequest;
import com.galmeto.meshow.settings.UserSettingsManager;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.RoomOpenpalterJalvebex;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.LoginSuccessDialog;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.kkcommon.widget.KeyboardLayout;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.studio.R;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as OnClickListener only for the drop-down button, and as MessageListener so CallbackManager
 * can hand login and registration results to onMsg.
 */
public class KKUserLogin extends Activity implements View.OnClickListener, OnChangedListener, MessageListener
{
    EditText mAccountEdit;

	EditText mPwdEdit;
	Button loginBtn;
	/**
	 * Static reference to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static Activity instance;

	RoomOpenpalterJalvebex kasLoginer;
	/**
	 * Decides which result branches onMsg accepts. onKKLoginClick sets it to 0, and onMsg handles
	 * event 10001013 only when it is 0, 1, 2, 11 or 20.
	 */
	int miLoginType;
    /**
     * Stored value read from dbHelper for the first saved account. When it is non-empty and
     * isChange is false, onKKLoginClick logs in with it instead of the typed password. onDestroy
     * resets it to an empty string.
     */
    String  upnp;
	LinearLayout loginBtnLayout;
	/**
	 * Key returned by CallbackManager.register in onCreate, kept so onDestroy can unregister the
	 * same entry.
	 */
	private String mCallbackKey;
    /**
     * Room id from the roomId intent extra, or -1 when absent. A positive value is forwarded with
     * a backClass to the register and forgot-password screens, and it selects the success path in
     * onMsg.
     */
    long miRoomId;
    String msFamilyFragment;
	
	private SsoHandler mSsoHandler;
	public static final String URL_ACTIVITY_CALLBACK = "meshow://WeiboBackActivity?from=KKUserLogin";

	/**
	 * Passed to createLoginTask and to UserManager. On wrong credentials onMsg picks the message
	 * by it: -3 and -4 each have their own text, and any other value gets the generic one.
	 */
	int loginType = -2;
	private static final String TAG = "KKUserLogin";
    
	// 微信登录
	private final String WECHAT_PACKAGE = "com.tencent.mm";
	private final String WECHAT_DOWLOAD_URL = "http://weixin.qq.com/m";
	/**
	 * True while the drop-down popup is considered open; onDropdownClick toggles on it.
	 */
	boolean isShow = false;
	/**
	 * Set to false in dropDownBtn. When true, onKKLoginClick always sends the typed account and
	 * password rather than upnp.
	 */
	boolean isChange = false;
	boolean isFirst = true;
	/**
	 * Queue for login tasks; onDestroy cancels everything still in it.
	 */
	private TaskManager mTaskManager = new TaskManager();
	
	DropDownAdapter dropDownAdapter;
	List list;
	PopupWindow popView;
	/**
	 * Saved account names from dbHelper; index 0 is the name prefilled into the account field.
	 */
	ArrayList userNameList = new ArrayList();
    ListView listView;
    ImageButton dropdownBtn;
    CircleImageView deletePwdBtn;
    CircleImageView deleteUserNameBtn;
	RelativeLayout.LayoutParams  params;
	ImageView showPasswordBtn;
	AccountDbHelper dbHelper;


    int keyBoardHeight = 0;
    KeyboardLayout mRoot;
    int mRootHeight;
    int mloginBottomHeight;
    boolean mGetBottom = true;

    static final int KEYBOARD_SHOW = 16;
    /**
     * Shifting left by one gives 32, so the two constants are 16 and 32 and never collide.
     */
    static final int KEYBOARD_HIDE = KEYBOARD_SHOW << 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_kkuser_login_new);
		instance = this;
		// Registration is what lets onMsg receive results; the returned key must be kept for
		// unregistering.
		mCallbackKey = CallbackManager.getInstance().register(this);
		loginBtnLayout = (LinearLayout) findViewById(R.id.kklogin_btn_layout);
        // dbHelper must be set before inits(), because inits reaches dropDownBtn, which reads the
        // saved names from it.
        dbHelper=AccountDbHelper.getInstance(KKUserLogin.this);
		inits();
		AppUtil.initActivity(this);
		getExtraData();
		initScreenFit();
        mRoot=(KeyboardLayout) findViewById(R.id.kk_root_view);
        mRoot.setOnSizeChangedListener(new KeyboardStateListener(this));
        // The pre-draw listener and size listener are attached to the root KeyboardLayout only
        // after the layout is inflated and the fields are filled.
        mRoot.getViewTreeObserver().addOnPreDrawListener(new RootPreDrawListener(this));
        mRoot.setOnClickListener(new RootClickListener(this));
    }
    
    /**
     * Both handlers are created during instance construction, before onCreate runs.
     */
    Handler mHandler = new KeyboardHandler(this);
    Handler handler = new LoginHandler(this);

	private void getExtraData()
	{
		// -1 marks a launch without a room; later code tests against -1 or for a value above 0.
		miRoomId = getIntent().getLongExtra("roomId", -1);
		msFamilyFragment =  getIntent().getStringExtra("Fragment");
        Logger.debug(TAG,"hahahaha,"+msFamilyFragment);
	}

	/**
	 * Opens registration with the same return target as this screen. The room id takes precedence
	 * over the fragment when both exist. Unlike onForGetPassWord, it finishes this screen.
	 */
	final void onRegisterClick()
	{
		Intent iIntent = new Intent(KKUserLogin.this, UserRegister.class);
		if(miRoomId>0){
			iIntent.putExtra("backClass", "studio.chatroom");
			iIntent.putExtra("roomId",miRoomId);
		}else if (!TextUtils.isEmpty(msFamilyFragment))
			iIntent.putExtra("Fragment", msFamilyFragment);
		startActivity(iIntent);
		finish();
	}
	
	final void onForGetPassWord() {
		Intent iIntent = new Intent(KKUserLogin.this,
				ForgotPassWordActivity.class);
		// Fixed SMS type code handed to the forgot-password screen.
		iIntent.putExtra("phoneSmsType", 40000010);
		if (miRoomId > 0) {
			iIntent.putExtra("backClass", "studio.chatroom");
			iIntent.putExtra("roomId", miRoomId);
		}else if (!TextUtils.isEmpty(msFamilyFragment))
			iIntent.putExtra("Fragment", msFamilyFragment);
		startActivity(iIntent);
	}


	private void initScreenFit()
	{
		// Only when AppConfig.screenHeight is 800 or less are the top image and the input block
		// moved. The block's top margin is the sum of 34, 20 and 101 dp conversions, 155 dp in
		// all, with 11 dp on each side.
		if (AppConfig.screenHeight <= 800)
		{
			int rightPadding = AppUtil.dip2px(this, 11);
			int topPadding = AppUtil.dip2px(this, 34);
			int marginTop = topPadding+AppUtil.dip2px(this, 20)+AppUtil.dip2px(this, 101);
			ImageView imageView=(ImageView)findViewById(R.id.login_top_bg);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0,topPadding,0,0);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setLayoutParams(layoutParams);
			RelativeLayout rl=(RelativeLayout)findViewById(R.id.login_edit_layout);
			RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlLp.setMargins(rightPadding,marginTop,rightPadding,0);
			rl.setLayoutParams(rlLp);
		}

	}
	
	private void inits()
	{
		initLoginProgress();

		((Button)findViewById(R.id.kkregister_btn)).setOnClickListener(new FillMoneyNextListener(this));
		((LinearLayout)findViewById(R.id.login_forget_layout)).setOnClickListener(new FillMoneyCardTypeListener(this));
		((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new FillMoney2BackListener(this));
		((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_login_title);
			
		// Runs last so the progress dialog and the button listeners exist before the fields are
		// filled.
		initLoginEditView();
	}

	private TextWatcher watcher = new FillMoney2NextListener(this);
	private TextWatcher watcherMAccountEdit = new FillMoney2MoneyListener(this);
	/**
	 * dropDownBtn runs before the two TextWatchers are attached, so prefilling the saved name and
	 * the masked password does not trigger them.
	 */
	private void initLoginEditView()
	{
		mAccountEdit = (EditText) findViewById(R.id.edit_account);
		mPwdEdit = (EditText) findViewById(R.id.edit_pwd);
		loginBtn = (Button) findViewById(R.id.kklogin_btn);
		dropDownBtn();
		mAccountEdit.addTextChangedListener(watcherMAccountEdit);
		mPwdEdit.addTextChangedListener(watcher);
		isShow = false;
		mAccountEdit.setOnFocusChangeListener(new FocusAccountListener(this));
		mPwdEdit.setOnFocusChangeListener(new FocusPwdListener(this));
		loginBtn.setOnClickListener(new LoginClickListener(this));
		mAccountEdit.setOnTouchListener(new TouchListener(this));
		
	}

    /**
     * The account needs at least 3 characters and the password at least 6. Only the first failing
     * field gets focus and a toast. For example, "ab" with a 10-character password fails on the
     * account alone. The 12-asterisk placeholder passes the password check.
     */
    private boolean checkLength()
    {
        String loginaccount = mAccountEdit.getText().toString();
        String loginpwd = mPwdEdit.getText().toString();
        boolean accountValid = (loginaccount != null && loginaccount.length() >= 3);
        boolean pwdValid = (loginpwd != null && loginpwd.length() >= 6);
        if (!accountValid)
        {
            AppUtil.showToast(this, getString(R.string.account_length_min_tip, 3) );
            mAccountEdit.requestFocus();
        }
        else if (!pwdValid)
        {
            mPwdEdit.requestFocus();
            AppUtil.showToast(this, getString(R.string.pwd_length_tip, 6) );
        }
        return accountValid && pwdValid;
    }

	private void dismissLoginProgress()
	{
		if (mProgress != null && mProgress.isShowing())
		{
			mProgress.dismiss();
		}
	}
	
	private LoadingDialog mProgress;
	/**
	 * Creates the dialog only once. Back and outside touches cannot cancel it, so it stays until
	 * dismissLoginProgress runs.
	 */
	private void initLoginProgress()
	{
		if (mProgress == null)
		{
			mProgress = new LoadingDialog(KKUserLogin.this);
			mProgress.setMessage(getString(R.string.kk_logining));
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(false);
		}
	}
	
	private void showLoginProgress()
	{
		// Re-checks for null because onDestroy drops the dialog reference.
		initLoginProgress();
		mProgress.show();
	}
	
	/**
	 * Builds one map per name, with keys name and drawable matching the adapter's from/to arrays,
	 * so each row shows the name and a delete icon.
	 */
	private void initPopView(ArrayList name)
	{
		list=new ArrayList<Map<String, Object>>();
		for(int i=0;i<name.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name.get(i));
			map.put("drawable", R.drawable.kk_kecked_dialog_close_normal);
			list.add(map);
		}
		dropDownAdapter = new DropDownAdapter(this, KKUserLogin.this, list, new String[] {"name","drawable" },
				new int[] { R.id.textview,R.id.delete});

		listView= new ListView(this);
		listView.setAdapter(dropDownAdapter);
		listView.setDivider(getResources().getDrawable(R.drawable.kk_box_line));
		// The width is read from mAccountEdit when the popup is built, which happens in
		// onDropdownClick after layout. The last argument makes the popup focusable, so together
		// with setOutsideTouchable an outside touch dismisses it.
		popView = new PopupWindow(listView,mAccountEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popView.setOutsideTouchable(true);
		popView.setBackgroundDrawable(getResources().getDrawable(R.drawable.kk_box_bg));
		popView.setOnDismissListener(onDismissListener);
		isShow = false;
	}

	private void dropDownBtn()
	{
		dropdownBtn = (ImageButton) findViewById(R.id.dropdown_button);
		deletePwdBtn = (CircleImageView) findViewById(R.id.delete_pwd_button);
		deleteUserNameBtn = (CircleImageView) findViewById(R.id.delete_account_button);
		showPasswordBtn = (ImageView) findViewById(R.id.is_show_password);

		userNameList = dbHelper.getUserNames();
		dropdownBtn.setOnClickListener(this);
		// With saved names, the first one is prefilled. If a stored value exists for it, the field
		// shows a fixed 12-asterisk placeholder as a password field instead of the real secret,
		// and the show-password toggle is hidden.
		if (userNameList.size() > 0)
		{
			dropdownBtn.setOnClickListener(this);
			String upname = (String) userNameList.get(0);
			mAccountEdit.setText(upname);
            upnp = dbHelper.getPassword(upname);
            if(upnp!=null && !upnp.equalsIgnoreCase("")){
                mPwdEdit.setText("************");
                isCheckedNew = true;
                showPasswordBtn.setVisibility(View.GONE);
                showPasswordBtn.setImageResource(R.drawable.kk_login_pwd_show);
                mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

			UserManager.getInstance().setLoginType(loginType);
		}
		else
		{
			// No saved accounts, so the drop-down is hidden, the toggle is shown and the login
			// button is disabled.
			dropdownBtn.setVisibility(View.GONE);
			showPasswordBtn.setVisibility(View.VISIBLE);
			loginBtn.setEnabled(false);
		}
		
		deleteUserNameBtn.setOnClickListener(new DeleteUserNameClickListener(this));
		deletePwdBtn.setOnClickListener(new DeletePwdClickListener(this));

		// 设置X的位置
		params  = (
				(RelativeLayout.LayoutParams) deleteUserNameBtn.getLayoutParams());
		// The clear-name button sits 5 px from the right edge, or 30 dp when the visible drop-down
		// button occupies that space.
		params.setMargins(0, 0, 5, 0);
		if(dropdownBtn.getVisibility() != View.GONE){
			RelativeLayout.LayoutParams params  = (
					(RelativeLayout.LayoutParams) deleteUserNameBtn.getLayoutParams());
			params.setMargins(0, 0,AppUtil.dip2px(KKUserLogin.this, 30), 0);
			deleteUserNameBtn.setLayoutParams(params);
		}
		mAccountEdit.setCursorVisible(false);
		isChange = false;
		deleteUserNameBtn.setVisibility(View.GONE);
		
		showPasswordBtn.setOnClickListener(new ShowPasswordClickListener(this));
	}
	boolean isCheckedNew=true;

	/**
	 * Closing dismisses the popup and sets popView to null, so the next open rebuilds it from the
	 * current userNameList through initPopView. Because initPopView resets isShow to false, a
	 * fresh build is followed by showing the popup.
	 */
	private void onDropdownClick(View v)
	{
		
		
		if (userNameList != null && userNameList.size()>= 0)
		{
			if (popView != null)
			{
				if (!isShow)
				{
					// 位置使用默认的
					popView.showAsDropDown(mAccountEdit);
					deleteUserNameBtn.setVisibility(View.GONE);
					mAccountEdit.setCursorVisible(false);
					dropdownBtn.setImageResource(R.drawable.kk_common_login_up);
					isShow = true;
				}
				else
				{
					isShow = false;
					popView.dismiss();
					popView = null;
					dropdownBtn.setImageResource(R.drawable.kk_common_login_down);
				}
			}
			else
			{
				initPopView(userNameList);
				if (!isShow)
				{
					isShow = true;
					// 位置使用默认的
					popView.showAsDropDown(mAccountEdit);
					deleteUserNameBtn.setVisibility(View.GONE);
					mAccountEdit.setCursorVisible(false);
					dropdownBtn.setImageResource(R.drawable.kk_common_login_up);
				}
				else
				{
					isShow = false;
					popView.dismiss();
					popView = null;
					dropdownBtn.setImageResource(R.drawable.kk_common_login_up);
				}
			}
		}
	}


	private PopupWindow.OnDismissListener onDismissListener = new PopDismissListener(this);

    public void onKKLoginClick(){
		// Marks this as an account login so onMsg handles the reply under type 0.
		this.miLoginType = 0;
		if(checkLength()){
			showLoginProgress();
			// The keyboard is hidden before the request so it does not cover the progress dialog.
			AppUtil.hideSoftInput(this, this.mPwdEdit);
			// 输入框变化或是，从用户名获得密码
			HttpTask task;
			// There are three cases. Edited fields send the typed account and password. Otherwise
			// a non-empty upnp sends createSavedLoginTask. Otherwise the typed values are sent
			// again. A null task from the factory is not queued.
			if(isChange){
			    String loginaccount = this.mAccountEdit.getText().toString();
			    String loginpwd = this.mPwdEdit.getText().toString();
				task = TaskFactory.getInstance().createLoginTask(loginType, loginaccount, loginpwd);
				if (task != null)
                {
                    mTaskManager.addTask(task);
                }
			}else if(upnp!=null && !upnp.equalsIgnoreCase("")){
				task = TaskFactory.getInstance().createSavedLoginTask(upnp);
				if (task != null)
                {
                    mTaskManager.addTask(task);
                }
			}else{
                String loginaccount = this.mAccountEdit.getText().toString();
                String loginpwd = this.mPwdEdit.getText().toString();
                task = TaskFactory.getInstance().createLoginTask(loginType, loginaccount, loginpwd);
                if (task != null)
                {
                    mTaskManager.addTask(task);
                }
			}

		}
	}

	@SuppressLint("ResourceAsColor")
	public void buildDialoge(ArrayList delUserNameList ,int pos)
    {
        AlertDialogBuilder builder = new AlertDialogBuilder(KKUserLogin.this);
        builder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        builder.setContent(R.string.delete_account_info);
        builder.setCheckBox(true, " " +getString(R.string.delete_account_chat_msg));
        builder.setPositiveButton(R.string.delete_account_btn, new DialogConfirmListener(this,delUserNameList,pos,builder));
        builder.setNegativeButton(R.string.kk_cancel, null);
        builder.create().show();
    }
	
	@Override
        public void onMsg(MessageEvent event)
		{
			Logger.debug(TAG, "onMsg->" + event.getType());
            if (
            		10001013 == event.getType()
        					&& (this.miLoginType == 0 
        					|| this.miLoginType == 2  
        					|| this.miLoginType == 11
        					|| this.miLoginType == 1
        					|| this.miLoginType == 20))
            {
                int iResultType = event.getResult();
                // A result of 0 is success; any other value is a failure code.
                if (iResultType == 0)
				{
					UserManager.getInstance().onLoginSuccess();
					
					String currentPhone = UserManager.getInstance().getPhoneNumber();
					String phone = event.getStrArg();
					int showId = event.getIntArg();
					// For account logins only, when the phone in the event differs from the one
					// UserManager holds, dbHelper gets two updates, with modes 2 and 3.
					if(this.miLoginType == 0 && currentPhone!=null && phone!=null && !currentPhone.equalsIgnoreCase(phone)){
						dbHelper.updateAccount(phone, currentPhone, showId, 2);
						dbHelper.updateAccount(null, currentPhone, 0, 3);
					}
			    	dismissLoginProgress();
			    	RoomInfo roomInfo = (RoomInfo) event.getObject();
			    	boolean findRoom = false;
			    	// A room counts as found only with both a positive roomId and a positive room
			    	// source.
			    	if(roomInfo!=null && roomInfo.roomId>0 && roomInfo.getRoomSource()>0)
			    		findRoom = true;
			    	// Without a room id (-1), a found room opens the success dialog. Otherwise the
			    	// screen finishes, first reopening MainActivity with CLEAR_TOP when a fragment
			    	// was requested.
			    	if(miRoomId == -1){
			    		if(findRoom)
			    		{
			    			LoginSuccessDialog mLoginSuccessDialog=new LoginSuccessDialog(KKUserLogin.this,roomInfo.roomId,roomInfo.getRoomSource());
			    			mLoginSuccessDialog.setCallback(new LoginSuccessListener(this));
			    			mLoginSuccessDialog.show();
			    		}
			    		else
			    		{
			    			if (!TextUtils.isEmpty(msFamilyFragment)) {
								Intent notify = new Intent(this,
										MainActivity.class);
								notify.putExtra("Fragment", msFamilyFragment);
								notify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(notify);
							}
			    			finish();
			    		}
			    	}
			    	else
			    	{
			    		if(findRoom)
			    		{
			    			LoginSuccessDialog mLoginSuccessDialog=new LoginSuccessDialog(KKUserLogin.this,roomInfo.roomId,roomInfo.getRoomSource());
			    			mLoginSuccessDialog.setCallback(new LoginSuccessRoomListener(this));
			    			mLoginSuccessDialog.show();
			    		}
			    		else
			    		{
			    			// Returns to the caller through the action named by the backClass
			    			// extra. REORDER_TO_FRONT brings an existing instance forward, and
			    			// isLogin plus roomId are passed along.
			    			Intent intent = new Intent();
			    			intent.setFlags(
			    					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    			intent.setAction(getIntent().getStringExtra("backClass"));
			    			intent.putExtra("isLogin", true);
			    			Logger.debug(TAG,"roomId="+miRoomId);
			    			intent.putExtra("roomId", miRoomId);
			    			startActivity(intent);
			    			finish();
			    		}
			    	}
															
				}
				else
				{
					Logger.error(TAG, "login failed->" + iResultType);
					// Codes 1070107 and 1070103 are handled apart. Account logins (type 0) get a
					// wrong-credentials toast; other login types call
					// kasLoginer.registerAccount().
					if( iResultType == 1070107 || iResultType == 1070103)
					{
						if (this.miLoginType == 0)
						{
							dismissLoginProgress();
							if(loginType == -3)
							{
								AppUtil.showToast(KKUserLogin.this, getString(R.string.kk_id_pwd_wrong));
							}else if(loginType == -4)
							{
								AppUtil.showToast(KKUserLogin.this, getString(R.string.kk_phone_pwd_wrong));
							}else{
								AppUtil.showToast(KKUserLogin.this, getString(R.string.kk_account_pwd_wrong));
							}
							
						}
						else
						{						
							this.kasLoginer.registerAccount();
						}
					}else{
						dismissLoginProgress();
						// Other failures map the code to a message through ErrorCodes and offer
						// retry or cancel.
						int errorText = ErrorCodes.getMessageId(iResultType);
						AlertDialogBuilder builder = new AlertDialogBuilder(KKUserLogin.this);
						builder.setTitle(R.string.app_name);
						builder.setMessage(getString(errorText));
						builder.setPositiveButton(R.string.kk_retry, new RetryListener(this));
						builder.setNegativeButton(R.string.kk_cancel, new CancelListener(this));
						builder.create().show();
					}
				}
			}

			else if (event.getType() == 10090)
				 {
					showLoginProgress();
				}
            
            else if (event.getType() == 10001006)
            {
            	dismissLoginProgress();
            	event.getResult();
           
            	if(this.miLoginType == 11)
            	{
            		// 注册账户
            		if(event.getResult() != 0)
            		{
            			AlertDialogBuilder builder = new AlertDialogBuilder(KKUserLogin.this);
	            		builder.setTitle(R.string.app_name);
	            		builder.setMessage(getString(ErrorCodes.getMessageId(event.getResult())));
						builder.setPositiveButton(R.string.kk_retry, new RetryLoginListener(this));
						builder.setNegativeButton(R.string.kk_cancel, new CancelLoginListener(this));
						builder.create().show();
            		}
            		else
            		{
            			UserManager.getInstance().onRegisterSuccess();
            			Intent intent = new Intent(KKUserLogin.this,
            					RegisterSuccess.class);
            			// The room list from the event, if any, is copied into a new ArrayList and
            			// passed on as rooms.
            			if (event.getObject() != null) {
            				ArrayList rooms = new ArrayList(
            						(ArrayList) event.getObject());
            				Logger.debug(TAG, "roomList->" + rooms.size());
            				intent.putExtra("rooms", rooms);
            			}
            			
            			String backClassString = getIntent().getStringExtra("backClass");
            			// RegisterSuccess starts only when a room id or fragment is known, but
            			// every successful registration finishes this screen.
            			if(miRoomId != -1)
            			{
		    				intent.putExtra("backClass", backClassString);
		    				intent.putExtra("roomId", miRoomId);
		    				startActivity(intent);   
		    				
		    			} else if (!TextUtils.isEmpty(msFamilyFragment)) {
							intent.putExtra("Fragment", msFamilyFragment);
							startActivity(intent);
						}
		    			finish();
            		
            		}
            	}
            }else{
            	onMsgParser(event);
            }
        }
        
	@Override
	public void onBackPressed()
	{
		// Sends event 2038 with zero arguments to registered listeners before the normal back
		// handling.
		CallbackManager.getInstance().sendMessage(new MessageEvent(2038, 0, 0, null, null, null));
		super.onBackPressed();
	}
	

	private void onMsgParser(MessageEvent event)
	{
        event.getType();
	}

	@Override
	public void getUserId(long userId)
	{
		UserRequest qqRequest = new UserRequest(this.getApplication(), userId);
		qqRequest.requestUserInfo(userId);
		
		UserSettingsManager.getInstance(this.getApplication()).setUserId(userId);
		UserManager.getInstance().setUserId(userId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);		
		// Activity results are passed to the SSO handler only when one exists, so an SSO
		// authorization can complete.
		if(mSsoHandler!=null)
		{
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data) ; 
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only dropdownBtn registers this activity as click listener, so every click here is
		// treated as a drop-down toggle.
		onDropdownClick(v);

	}
	@Override
    public void onResume()
	{
		super.onResume();
	}
	@Override
    protected void onDestroy(){
        super.onDestroy();
		instance = null;
		// Unregistering first stops further results from reaching a destroyed screen.
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
		mAccountEdit = null;
        mPwdEdit = null;
		// The dialog and popup are dismissed before their references are dropped, which avoids
		// leaked windows.
		dismissLoginProgress();
		mProgress = null;
		if(kasLoginer!=null)
		{
			kasLoginer.release();
			kasLoginer = null;
		}
		if(popView!=null){
			popView.dismiss();
			popView=null;
		}
		upnp = "";
		isFirst = true;
		// Cancels login tasks still queued so none run after the screen is gone.
		mTaskManager.cancelAll();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// A touch that reaches the activity clears isShow, so the next drop-down click takes the
		// opening branch.
		isShow = false;
		return super.onTouchEvent(ev);
	}
}
