/*
 * Builds a login screen in code, with no layout resource: an account field, a masked password
 * field and a login button whose normal and pressed backgrounds are asset images. The button, or
 * the action key on the password field, runs an AsyncTask that only posts MSG_START_LOADING to
 * LoginHandler. The handler shows a spinner and calls startLogin, which runs UserProvider.login on
 * a worker thread and reports the outcome, plus the error code stored in the shared UserInfo, back
 * through the handler. On success the activity closes, the provider is handed to a thread that
 * posts user info, and the profile is broadcast within the app's own package. onCreate needs an
 * "appkey" extra, and onDestroy drops queued messages and nulls the handler so a late worker
 * result is not delivered.
 */
package com.jalvebex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.jalvebex.b.LoginID;
import com.jalvebex.b.ServiceProvider;
import com.jalvebex.b.UserInfo;
import com.jalvebex.b.UserProvider;
import com.jalvebex.c.AppConfig;
import com.jalvebex.c.Logger;

import java.io.IOException;
import java.io.InputStream;

public class Kas_UserLogin extends Activity {
	private final static String TAG = "Kas_UserLogin";
	private final static String STR_MYINFO_ACCOUNT ="账号：";
	private final int DIALOG1 = 1;
	private static final String um_account_hint="请输入账号";
	private static final String um_password_hint="请输入密码";
	private static final String login_by_account="使用云帆账号登录";
	private static final String um_Internet="您当前没有可用的网络";
	private static final String um_system_error="网络异常，请稍后再试";
	private static final String um_username_info="请输入正确的手机号码或邮箱";
	private static final String um_login_user_not_exit="该用户不存在，请先注册";
	private static final String um_login_password_wrong="密码错误";
	private static final String um_register_username_wrong="用户名有误，请重新输入";
	private static final String um_register_username_exit="该用户名已存在，请重新输入";
	private static final String um_password_info="密码太短或太长";
	private static final String um_register_login="该用户已存在，登录成功";
	private static final String um_app_name="云帆用户管理";
	private static final String um_confirm="确定";
	private static final String um_login ="登录";
	private static final String um_str_dialog_login_content = "登录中，请稍等...";
	private static final String um_login_password ="密码：";
	private static final String um_invaild_imei = "无效串号";
	private static final String um_is_logined = "该用户已经登录，请先登出！";
	private static final String um_succeed_login = "登录成功";
	private static final String um_network_error = "网络出错";
	/**
	 * Created in onCreate and read from the login worker thread in startLogin; onDestroy sets both
	 * to null.
	 */
	EditText metUsername=null;
	EditText metPassword=null;
	/**用户验证信息**/
	UserProvider mProvider = new UserProvider(this);
	/**
	 * Built during field initialisation, so it is bound to the thread that constructs the
	 * activity, the main thread; onDestroy sets it to null, and the login worker checks for that
	 * before posting.
	 */
	LoginHandler mHandler = new LoginHandler();
	String mAppkey = null;
	/**
	 * Carries the typed account and password into login and, afterwards, the server error code and
	 * profile fields; the success branch clears and nulls it, so startLogin creates a fresh one
	 * for the next attempt.
	 */
	UserInfo manager = new UserInfo();
	/**
	 * Supplies the device id sent with both the login request and the later user-info post.
	 */
	AppConfig mConfig = new AppConfig(this);
	long mCurrentTime = 0;
	long mLastTime = 0;
	private static final long TIME_FLAG = 5000;
	/**
	 * True between onPause and onResume; the login worker reads it after posting its result.
	 */
	boolean mbPaused = false;
	/**登录出错返回的错误码 start*/
	private static final int LOGIN_NO_USER 		= 1105;		//用户未注册
	private static final int LOGIN_PASSWORD_ERROR	= 1106;		//密码错误
	private static final int LOGIN_NO_EMAIL		= 1110;		//非有效邮箱验证用户
	private static final int LOGIN_NO_PHONUM	= 1202;		//非有效手机号验证用户
	private static final int REGISTER_LOGIN 	= 1005;		//用户已经存在，登录成功
	private static final int REGISTER_PASSWORD_ERROR    = 1109;		//密码错误，请重新设置密码
	private static final int REGISTER_USERNAME_WRONG    = 1104;		//用户名有误
	private static final int REGISTER_USERNAME_HAS_REGISTER = 1006;	//该用户名已存在，请重新输入
	private static final int INVAILD_IMEI = 1905;	//无效串号
	private static final int ALREADY_LOGINED = 1913; //该用户已经登录，请先登出！
	private static final int SYSTEM_ERROR = 9000; //系统异常，请稍后再试！
	/**登录出错返回的错误码 end*/
	private ProgressDialog mProgressDialog = null;
	private final static int DELAY_TIME = 50;
	/**消息啊啊定义 start**/
	//登录成功
	private static final int MSG_SUCCEED_LOGIN = 1;
	//登录失败
	private static final int MSG_FAILED_LOGIN = 2;
	//网络异常
	private static final int MSG_LOGIN_NETWORK_ERROR = 3;
	//用户名输入错误
	private static final int MSG_INPUT_USERNAME_WRONG = 4;
	
	private static final int MSG_PASSWORD_LESS_THAN_6 = 5;
	
	private static final int MSG_START_LOADING = 6;
	
	/**消息啊啊定义 end**/
	/**
	 * 通过assets包的图片资源名获取drawable
	 * 需要资源级图片
	 */
	public static Drawable getDrawableFromAssets(Context context,String fileName){
		AssetManager mg=context.getAssets();
		Drawable dw = null;
		try {
			InputStream is=mg.open(fileName);
			dw = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dw;
	}
	
	/**
	 * StateListDrawable uses the first state set that matches the view's current state, so the
	 * pressed-and-enabled entry must come before the plain enabled entry, or a pressed button
	 * would keep the normal image.
	 */
	private void bindButtonDrawable(Context context,Button btn,String normalFileName,String pressedFileName){
		StateListDrawable stateDrawable = new StateListDrawable();
		
		Drawable dwNormal = getDrawableFromAssets(context, normalFileName);
		Drawable dwPressed = getDrawableFromAssets(context, pressedFileName);
	    stateDrawable.addState(new int[] { android.R.attr.state_active }, dwNormal);
	    stateDrawable.addState(new int[] { android.R.attr.state_pressed,
	            android.R.attr.state_enabled }, dwPressed);
	    stateDrawable.addState(new int[] { android.R.attr.state_focused,
	            android.R.attr.state_enabled }, dwNormal);
	    stateDrawable.addState(new int[] { android.R.attr.state_enabled }, dwNormal);
	    
	    btn.setBackgroundDrawable(stateDrawable);
	}
	
	/**
	 * 根据错误码弹出提示
	 */
	public static void showPrompt(Context context,int errorCode){
		switch (errorCode) {
		case INVAILD_IMEI:	//无效
			Toast.makeText(context, um_invaild_imei, Toast.LENGTH_SHORT).show();
			break;
		case LOGIN_NO_USER: //用户未注册
		case LOGIN_NO_EMAIL:
		case LOGIN_NO_PHONUM:
			Toast.makeText(context, um_login_user_not_exit, Toast.LENGTH_SHORT).show();
			break;
		case LOGIN_PASSWORD_ERROR://密码错误
			Toast.makeText(context, um_login_password_wrong, Toast.LENGTH_SHORT).show();
			break;
		case REGISTER_LOGIN: //用户已经存在，登录成功
			Toast.makeText(context, um_register_login, Toast.LENGTH_SHORT).show();
			break;
		case REGISTER_PASSWORD_ERROR: //设置密码有误，提示重新设置密码
		case REGISTER_USERNAME_HAS_REGISTER: //账号已存在
			Toast.makeText(context, um_register_username_exit, Toast.LENGTH_SHORT).show();
			break;
		case REGISTER_USERNAME_WRONG:
			Toast.makeText(context, um_register_username_wrong, Toast.LENGTH_SHORT).show();
			break;
		case SYSTEM_ERROR:
			Toast.makeText(context, um_system_error, Toast.LENGTH_SHORT).show();
			break;
		case ALREADY_LOGINED:
			Toast.makeText(context, um_is_logined, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取Density像素位置
	 * 同分辨率下是一致的值
	 */
	private int dip2px(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	@SuppressLint("HandlerLeak")
	private class LoginHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			// finish() only schedules the close, so the rest of this case still runs.
			// postUserInfoToServer must come first because it takes mProvider, and broadcast must
			// read manager before it is cleared and nulled.
			case MSG_SUCCEED_LOGIN:
				hideSoftKeyborad();
				hideProgressbar();
				finish();
				Toast.makeText(Kas_UserLogin.this, um_succeed_login, Toast.LENGTH_SHORT).show();
				//发送广播
				postUserInfoToServer();
				broadcast(manager);
				manager.clear();
				manager = null;
				break;
			// msg.obj must be a non-null Integer; 1105 gives the not-registered prompt, and any
			// other value gives the username-exists prompt. The spinner is not hidden here.
			case MSG_INPUT_USERNAME_WRONG:
				if ((Integer) msg.obj == LOGIN_NO_USER)
					showPrompt(Kas_UserLogin.this, LOGIN_NO_USER);
				else
					showPrompt(Kas_UserLogin.this,REGISTER_USERNAME_HAS_REGISTER);
				break;
			// Both outcomes hide the spinner and show the prompt for the Integer code in msg.obj;
			// an unlisted code hides the spinner silently.
			case MSG_LOGIN_NETWORK_ERROR:
			case MSG_FAILED_LOGIN:
				hideProgressbar();
				showPrompt(Kas_UserLogin.this, (Integer) msg.obj);
				break;
			case MSG_PASSWORD_LESS_THAN_6:
				hideProgressbar();
				showPrompt(Kas_UserLogin.this, REGISTER_PASSWORD_ERROR);
				break;
			// The spinner is shown before startLogin spawns its worker, so it stays up for the
			// whole request.
			case MSG_START_LOADING:
				showProgressbar(Kas_UserLogin.this);
				startLogin();
				break;
			}
		}
	}
	
	/**
	 * setPackage limits delivery to receivers in this app's package; the user id is sent as a
	 * String, and a null UserInfo only logs an error.
	 */
	final void broadcast(UserInfo um){
		if(um==null)
		{
			Logger.e(TAG, "um is null!");
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.jalvebex.BROWSER");
		intent.setPackage(getPackageName());
		intent.putExtra("kas_gender", um.getGender());
		intent.putExtra("kas_headicon", um.getHeadIcon());
		intent.putExtra("kas_headicon400x400", um.getHeadIcon400x400());
		intent.putExtra("kas_nickname", um.getNickname());
		intent.putExtra("kas_signature", um.getSignature());
		intent.putExtra("kas_userid", String.valueOf(um.getUserId()));
		intent.putExtra("kas_age", um.getAge());
		intent.putExtra("kas_birthday", um.getBirthday());
		intent.putExtra("kas_city", um.getCity());
		sendBroadcast(intent);
	}
	
	/**
	 * 隐藏软键盘
	 * */
	final void hideSoftKeyborad(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),	InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id)
		{
		case DIALOG1:
			dialog = new AlertDialog.Builder(Kas_UserLogin.this)
					.setTitle(um_network_error)
					.setMessage(um_Internet)
					.setPositiveButton(um_confirm, new DialogClickListener())
					.create();
			break;
		}
		return dialog;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Logger.d(TAG, "onCreate");
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null)
			mAppkey = bundle.getString("appkey");
		if(mAppkey == null)
		{
			Logger.e(TAG, "appkey is null!");
			this.finish();
			return;
		}
		// View tree: a vertical root holds a 48dp top bar (centred title over a 1px bottom border)
		// and a login box with a caption, the account row, a 1px divider, the password row and the
		// button.
		LinearLayout mainLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(params);
		mainLayout.setBackgroundColor(Color.parseColor("#F5F7EF"));
		
		RelativeLayout topLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT,dip2px(48));
		topLayout.setLayoutParams(topParams);
		topLayout.setBackgroundColor(Color.parseColor("#F5F7EF"));
		
		TextView title=new TextView(this);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title.setLayoutParams(titleParam);
		title.setText(um_app_name);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
		title.setTextColor(Color.parseColor("#4c9d00"));
		topLayout.addView(title);
		
		ImageView topBottomBorder = new ImageView(this);
		RelativeLayout.LayoutParams topBorderParams = 
			new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		topBorderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		topBottomBorder.setLayoutParams(topBorderParams);
		topBottomBorder.setBackgroundColor(Color.parseColor("#DCDED6"));
		topLayout.addView(topBottomBorder);
		
		mainLayout.addView(topLayout);
		
		//登录框
		LinearLayout loginBoxLayout = new LinearLayout(this);
		loginBoxLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams loginBoxParams = new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		loginBoxParams.gravity = Gravity.CENTER_HORIZONTAL;
		loginBoxParams.leftMargin = dip2px(14);
		loginBoxParams.rightMargin = dip2px(14);
		loginBoxLayout.setLayoutParams(loginBoxParams);
		
		//使用账号登录
		TextView tvMoveLoginBy = new TextView(this);
		LinearLayout.LayoutParams loginMayByParams = new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loginMayByParams.topMargin = 22;
		tvMoveLoginBy.setLayoutParams(loginMayByParams);
		tvMoveLoginBy.setText(login_by_account);
		tvMoveLoginBy.setTextColor(Color.parseColor("#cc000000"));
		tvMoveLoginBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		loginBoxLayout.addView(tvMoveLoginBy);
		
		//账号
		RelativeLayout emailLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(48));
		emailLayoutParams.topMargin = dip2px(10);
		emailLayout.setLayoutParams(emailLayoutParams);
		emailLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
		
		TextView tvAccountPrompt = new TextView(this);
		//账号
		RelativeLayout.LayoutParams accountPromptParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountPromptParams.leftMargin = dip2px(7);
		accountPromptParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		tvAccountPrompt.setLayoutParams(accountPromptParams);
		tvAccountPrompt.setGravity(Gravity.LEFT);
		tvAccountPrompt.setText(STR_MYINFO_ACCOUNT);
		tvAccountPrompt.setTextColor(Color.parseColor("#cc000000"));
		tvAccountPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The RIGHT_OF rule below needs a view id; ids 1 and 2 only have to be unique within their
		// own RelativeLayout.
		tvAccountPrompt.setId(1);
		emailLayout.addView(tvAccountPrompt);
		
		metUsername = new EditText(this);
		RelativeLayout.LayoutParams etUserNameParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		etUserNameParams.addRule(RelativeLayout.RIGHT_OF,tvAccountPrompt.getId());
		etUserNameParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		metUsername.setLayoutParams(etUserNameParams);
		metUsername.setFocusableInTouchMode(true);
		metUsername.setHint(um_account_hint);
		metUsername.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		metUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		emailLayout.addView(metUsername);
		
		loginBoxLayout.addView(emailLayout);
		//账号和密码的分割线
		ImageView accountPwdDiv = new ImageView(this);
		RelativeLayout.LayoutParams accountPwdDivParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT,1);
		accountPwdDiv.setLayoutParams(accountPwdDivParams);
		accountPwdDiv.setBackgroundColor(Color.parseColor("#DCDED6"));
		loginBoxLayout.addView(accountPwdDiv);
		
		//密码
		RelativeLayout passwordLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(48));
		passwordLayout.setLayoutParams(passwordLayoutParams);
		passwordLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
		
		TextView tvPasswordPrompt = new TextView(this);
		RelativeLayout.LayoutParams passwordPromptParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordPromptParams.leftMargin = dip2px(7);
		passwordPromptParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		tvPasswordPrompt.setLayoutParams(passwordPromptParams);
		tvPasswordPrompt.setText(um_login_password);
		tvPasswordPrompt.setTextColor(Color.parseColor("#cc000000"));
		tvPasswordPrompt.setGravity(Gravity.LEFT);
		tvPasswordPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvPasswordPrompt.setId(2);
		passwordLayout.addView(tvPasswordPrompt);
		
		metPassword = new EditText(this);
		RelativeLayout.LayoutParams etPasswordParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		etPasswordParams.addRule(RelativeLayout.RIGHT_OF,tvPasswordPrompt.getId());
		etPasswordParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		metPassword.setLayoutParams(etPasswordParams);
		// The password variation masks the typed characters.
		metPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		metPassword.setFocusableInTouchMode(true);
		metPassword.setHint(um_password_hint);
		metPassword.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		metPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		passwordLayout.addView(metPassword);
		
		loginBoxLayout.addView(passwordLayout);
		
		//登录按钮
		Button btnFastLogin = new Button(this);
		LinearLayout.LayoutParams fastLoginParams = new LinearLayout.LayoutParams
		(dip2px(130), RelativeLayout.LayoutParams.WRAP_CONTENT, 5.0f);
		// Fixed 130dp width, pushed to the right edge of the login box by its gravity.
		fastLoginParams.gravity = Gravity.RIGHT;
		fastLoginParams.topMargin = dip2px(20);
		btnFastLogin.setLayoutParams(fastLoginParams);
		//登录的背景
		bindButtonDrawable(Kas_UserLogin.this,btnFastLogin,"jalvebex/btn_login_n.png",
				"jalvebex/btn_login_p.png");
		
		btnFastLogin.setText(um_login);
		btnFastLogin.setTextColor(Color.parseColor("#FFFFFFFF"));
		btnFastLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		loginBoxLayout.addView(btnFastLogin);
		
		mainLayout.addView(loginBoxLayout);
		
		setContentView(mainLayout);
		//设置回车事件的监听
		metPassword.setOnEditorActionListener(new EditorActionListener());
		 
		 //登录或注册
		 btnFastLogin.setOnClickListener(new onClickListener());
	}
	
	@Override
	protected void onResume() {
		// mbPaused is read by the login thread without synchronization. It is set before the super
		// call.
		mbPaused = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Pending results are removed, and mHandler is nulled, so a worker finishing later posts
		// nothing to the destroyed activity. The provider is released here only if no posting
		// thread took it.
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SUCCEED_LOGIN);
			mHandler.removeMessages(MSG_FAILED_LOGIN);
			mHandler.removeMessages(MSG_LOGIN_NETWORK_ERROR);
			mHandler.removeMessages(MSG_INPUT_USERNAME_WRONG);
			mHandler.removeMessages(MSG_PASSWORD_LESS_THAN_6);
			mHandler.removeMessages(MSG_START_LOADING);
			mHandler = null;
		}
		if (mProvider != null) {
			mProvider.release();
			mProvider = null;
		}
		if (metUsername != null) {
			metUsername = null;
		}
		if (metPassword != null) {
			metPassword = null;
		}
		if (manager != null){
			manager = null;
		}
		if (mConfig != null){
			mConfig = null;
		}
	}
	
	@Override
	protected void onPause() {
		mbPaused = true;
		super.onPause();
	}

	/**
	 * Each tap starts another task; the "test" argument is never read by doInBackground.
	 */
	class onClickListener implements OnClickListener{
		public void onClick(View v) {
			//发送请求
			new NetWorkTask().execute("test");
		}	
	}
	
	/**
	 * 回车事件的收听
	 */
	class EditorActionListener implements OnEditorActionListener{
		/**
		 * When there is a key event, only ACTION_DOWN proceeds, so one Enter press starts one
		 * login rather than two. Input is ignored while the spinner shows, and returning true
		 * consumes the action so the IME's default handling does not run.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
				return true;
			if (mProgressDialog != null && mProgressDialog.isShowing())
				return true;
			//发送请求
			new NetWorkTask().execute("test");
			
			return true;
		}
	}
	
	/**
	 * 通过消息触发登录流程
	 */
	private class NetWorkTask extends AsyncTask<String, Void, Integer>{
			@Override
		       protected Integer doInBackground(String... order) {
		        	mHandler.obtainMessage(MSG_START_LOADING).sendToTarget();
		        	return 0;
		       }
		
		}
	
	   /**
	    * The provider and device id are copied on the main thread, so the posting thread never
	    * reads fields that onDestroy nulls. Nulling mProvider moves ownership to that thread,
	    * which releases it in finally even if postUserInfo throws, and stops onDestroy from
	    * releasing it again.
	    */
	   final void postUserInfoToServer(){
    	Logger.e(TAG, "postUserInfoToServer");
    	// The provider is handed over to the thread, which releases it after posting.
    	final UserProvider provider = mProvider;
    	final String deviceId = mConfig.getDeviceid();
    	mProvider = null;
    	Thread thread = new Thread(new Runnable() {
			
			public void run() {
				try {
					provider.postUserInfo(mAppkey, deviceId);
				} finally {
					provider.release();
				}
			}
		});
    	thread.start();
	}
	
	/**
	 * Each call creates a new dialog and stores it in mProgressDialog, where hideProgressbar and
	 * EditorActionListener look for it; requestWindowFeature has to come before show().
	 */
	final void showProgressbar(Context context)
	{
		mProgressDialog = new ProgressDialog(context);
		if (mProgressDialog != null) {
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setMessage(um_str_dialog_login_content);
			mProgressDialog.show();
		}
	}
	
	/**
	 * Does nothing when no dialog has been created or it is already dismissed.
	 */
	final void hideProgressbar() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Called on the main thread from MSG_START_LOADING. It recreates the provider and UserInfo if
	 * a previous success consumed them, then does the blocking login on a new thread.
	 */
	final void startLogin(){
		mCurrentTime = System.currentTimeMillis();
		Logger.d(TAG, "currentTime=" + mCurrentTime);

		if (mProvider == null)
			mProvider = new UserProvider(this);
		if (manager == null)
			manager = new UserInfo();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Input is trimmed, so "  abc " is sent as "abc".
					manager.setAccount(metUsername.getText().toString().trim());
					manager.setPassword(metPassword.getText().toString().trim());
					int nRet = mProvider.login(mAppkey,mConfig.getDeviceid(), manager);
					// If the activity was destroyed while the request ran, no message is posted, so
					// no toast appears and the progress dialog is left as it is.
					if (mHandler == null)
						return;
					// NETWORK_SUCCEED posts success, and NETWORK_FAILED posts a failure carrying
					// the server code. Any other return value is reported as a network error with
					// whatever code UserInfo holds.
					if (nRet == ServiceProvider.NETWORK_SUCCEED) {
						mHandler.obtainMessage(MSG_SUCCEED_LOGIN).sendToTarget();
					}else if (nRet == ServiceProvider.NETWORK_FAILED) {
						mHandler.obtainMessage(MSG_FAILED_LOGIN, 
								manager.getErrorCode()).sendToTarget();
					} else
						mHandler.obtainMessage(MSG_LOGIN_NETWORK_ERROR,
								manager.getErrorCode()).sendToTarget();
					if (mbPaused)
						mLastTime = 0;
				} catch (Exception e) {
					// Any exception from reading the fields or from login is reported as a network
					// error with the LoginID network-error code.
					mHandler.obtainMessage(MSG_LOGIN_NETWORK_ERROR,
							LoginID.errorcode_info_network_error).sendToTarget();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Any button on the network-error alert closes the login screen.
	 */
	class DialogClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}
}
