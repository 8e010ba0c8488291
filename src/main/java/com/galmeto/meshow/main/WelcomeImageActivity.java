/*
 * Shows three swipeable introduction images with a row of page-indicator dots before the main
 * screen, and starts account work in the background while they are shown. onCreate builds the
 * pages and dots in inits. Then, when a network is present and auto-login was not pending, it
 * either logs in with the stored credentials or registers the device id. It subscribes to message
 * events and keeps the returned key so onDestroy can unsubscribe. A successful event 40000016 with
 * a positive user id triggers a guest login. inClick moves on to MainActivity only when a network
 * is available.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.GuestLoginCallback;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.studio.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 进入主页(MainActivity)页面前会先展示一组欢迎页面.
 */
public class WelcomeImageActivity extends Activity implements MessageListener{
	static final String TAG = WelcomeImageActivity.class.getSimpleName();
	
	/**
	 * Root view inflated from kk_main. It becomes the content view and holds both the pager and
	 * the dot container mSubGroup.
	 */
	private ViewGroup mMainGroup;
	private ViewGroup mSubGroup;
	
	ViewPager mViewPager;
	/**
	 * Page views in swipe order; the size of this list sets how many indicator dots are built.
	 */
	ArrayList mViewList = new ArrayList();
	/**
	 * One dot per page, with indexes matching mViewList; index 0 starts selected.
	 */
	ImageView[] mIndexTextArray; 
	/**
	 * After inits this holds only the last dot created by the loop.
	 */
	private ImageView mIndexTextView;
	
	private String mCallbackKey;
	
	private boolean networkTip; // 这里将是否要做快速网络的提示带给主页面.
	
	/**
	 * The flag defaults to false when the intent lacks it, and inClick forwards it unchanged to
	 * MainActivity.
	 */
	private void getExtraData() {
		networkTip = getIntent().getBooleanExtra("networkTip", false);
	}

	/**
	 * Creates the views that setContentView and the pager adapter use in onCreate, so it must run
	 * before them. All three pages share the background_image id, and one dot is added to
	 * mSubGroup per page.
	 */
	private void inits(){
		LayoutInflater mInflater = getLayoutInflater();
		mViewList = new ArrayList();
		View page0 = mInflater.inflate(R.layout.kk_introduce_image_item1, null);
		View page1 = mInflater.inflate(R.layout.kk_introduce_image_item2, null);
		View page2 = mInflater.inflate(R.layout.kk_introduce_image_item3, null);
		ImageView pic0 = (ImageView)page0.findViewById(R.id.background_image);
		ImageView pic1 = (ImageView)page1.findViewById(R.id.background_image);
		ImageView pic2 =  (ImageView)page2.findViewById(R.id.background_image);
		pic0.setImageResource(R.drawable.kk_introduce_one);
		mViewList.add(page0);
		pic1.setImageResource(R.drawable.kk_introduce_two);
		mViewList.add(page1);
		pic2.setImageResource(R.drawable.kk_introduce_three);
		mViewList.add(page2);
		mIndexTextArray = new ImageView[mViewList.size()];
		mMainGroup = (ViewGroup)mInflater.inflate(R.layout.kk_main, null);
		mSubGroup=(ViewGroup)mMainGroup.findViewById(R.id.viewGroup);
		mViewPager = (ViewPager) mMainGroup.findViewById(R.id.viewPager);
		for (int i = 0; i < mViewList.size(); i++) {
			mIndexTextView = new ImageView(this);
			LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins scale with screen density. For example, at density 2.0 each dot gets 20 px
			// on its right and 200 px below it.
			imageParam.setMargins(0, 0,(int) (10 * AppConfig.density), (int) (100 * AppConfig.density));
			mIndexTextView.setLayoutParams(imageParam);
			mIndexTextArray[i] = mIndexTextView;
			if(i == 0){
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_image_radio_sel);
			}else{
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_image_radio);
			}
			mSubGroup.addView(mIndexTextArray[i]);
		  }
		// A click listener is attached to the third page only.
		page2.setOnClickListener(new WelcomeClickListener(this));
	}

	/**
	 * A stored user id other than -1 means a known account, so it logs in with id, password and
	 * token. Otherwise it first creates a device id and then registers with it.
	 */
	private void login(){
		if (UserManager.getInstance().getUserId() != -1) {	
			TaskFactory.getInstance().login(UserManager.getInstance().getUserId(), UserManager.getInstance().getPassword(), UserManager.getInstance().getToken());
		} else {
			// user with no id to register;
			UserManager.getInstance().initDeviceId();
			TaskFactory.getInstance().register(UserManager.getInstance().getDeviceId());
		}
	}
	/**
	 * Taps are ignored once finish() has run, so a second tap cannot start MainActivity again.
	 */
	public void inClick(View view){
		if (!isFinishing()) {
			// A network type above 0 counts as connected. Otherwise a no-network toast is shown
			// and the user stays on this screen.
			if(AppUtil.getNetworkType(this)>0) {
				UserManager.getInstance().resetWelcomeState();
				Intent mainIntent = new Intent(WelcomeImageActivity.this,MainActivity.class);
				// mesObject is copied only when present, so MainActivity sees no extra rather than
				// a null one.
				Serializable mesObject = getIntent().getSerializableExtra("mesObject");
				if(mesObject != null){
					mainIntent.putExtra("mesObject", mesObject);
				}
				mainIntent.putExtra("networkTip", networkTip);
				startActivity(mainIntent);
				finish();
			}else {
				AppUtil.showToast(this, R.string.kk_error_no_network);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inits();
			UserManager.getInstance().setShowWelcome(true);
			// The auto-login flag is read and then cleared, so it affects only this launch. When
			// it was set, no login or register starts here.
			boolean tagAuto = UserManager.getInstance().isAutoLogin();
			if(tagAuto){
				UserManager.getInstance().clearAutoLogin();
			}
			if( AppUtil.getNetworkType(this)>0 && !tagAuto){
				login();
			}
			getExtraData();
			setContentView(mMainGroup);
	        mViewPager.setAdapter(new WelcomePagerAdapter(this));
	        mViewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	        // register message listener;
	        mCallbackKey = CallbackManager.getInstance().addListener(this);
			
		if (UserManager.getInstance().getLastLoginTime() <= 0 && UserManager.getInstance().isAutoLogin()){
			TaskFactory.getInstance().requestLoginParams();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the key saved in onCreate, so no further events reach this activity.
		CallbackManager.getInstance().removeListener(mCallbackKey);
	}

	@Override
	public void onMsg(MessageEvent e) {
		switch (e.getType()) {
		case 40000016:
			// Result 0 is success. The text carries the user id in decimal, and Long.parseLong
			// throws NumberFormatException if it is not numeric.
			if(e.getResult() == 0){
					String uid = e.getText();
					long userId = Long.parseLong(uid);
					if (userId > 0) {
						Logger.info(TAG, "get userId =" + userId);
						// Device info is sent only while UserManager reports it unsent, but guest
						// login is requested either way.
						if (!UserManager.getInstance().isDeviceInfoSent()) {
							Logger
									.info(TAG,
											"sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
							TaskFactory.getInstance().sendDeviceInfo(
									new GuestLoginCallback(this));
						}
						Logger.info(TAG, "GuestLogin (AainActivity)");
						// guest login;
						TaskFactory.getInstance().guestLogin();
					} else {
						Logger.error(TAG, "get userId error=" + userId);
					}
			}else{
				Logger.error(TAG, "error tag=40000016,return ="+e.getResult());
				
			}
			break;
		}
	}
}
