/*
 * Runs the intro screen: a welcome video plays on a surface behind a three-page ViewPager with one
 * indicator dot per page. onCreate reads the launch extras, builds the views and starts a login
 * with saved credentials or as a guest, and asks for a guest user when no user id exists. The
 * guest-user event in onMsg then sends device info once and logs the guest in. The enter button
 * opens MainActivity and forwards the push message and network flag. When opened from About, a
 * close button replaces the enter button and back finishes the screen. The player is created in
 * onCreate, started when the surface appears, released when the surface goes, and rebuilt at the
 * saved position on the next resume.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class WelcomeActivity extends Activity implements SurfaceHolder.Callback, MessageListener
{

	final static String TAG = WelcomeActivity.class.getSimpleName();
	private MediaPlayer mMedia;
	/**
	 * Playback position saved by surfaceDestroyed and restored by onResume through seekTo.
	 */
	private int mCurrentPosition;
	ViewPager mViewPager;
	ArrayList mViewList = new ArrayList();
	ImageView[] mIndexTextArray;
	private ImageView mIndexTextView, mCloseBtn;

	/**
	 * networkTip is only forwarded to MainActivity, while mbFromAbout switches the close button,
	 * the enter button and the back behaviour.
	 */
	private boolean networkTip, mbFromAbout;
	private String mCallbackKey;

	public static final String FROM_ABOUT = "fromAbout";

	/**
	 * Must run after getExtraData, because it reads mbFromAbout to choose between the close button
	 * and the enter button.
	 */
	private void inits()
	{
		LayoutInflater mLi = getLayoutInflater();
		mViewList = new ArrayList();
		
		View view1 = mLi.inflate(R.layout.kk_introduce_item1, null);
		View view2 = mLi.inflate(R.layout.kk_introduce_item2, null); 
		View view3 = mLi.inflate(R.layout.kk_introduce_item3, null);
		mViewList.add(view1);
		mViewList.add(view2);
		mViewList.add(view3);

		mIndexTextArray  = new ImageView[mViewList.size()];

		mMainGroup = (ViewGroup)mLi.inflate(R.layout.kk_main, null);

		mSubGroup = (ViewGroup)mMainGroup.findViewById(R.id.viewGroup);
		mViewPager = (ViewPager)mMainGroup.findViewById(R.id.viewPager);

		for (int i = 0; i < mViewList.size( ); i++)
		{
			mIndexTextView = new ImageView(this);
			LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Right margin of 10 and bottom margin of 140, scaled by density; at density 2.0 these
			// are 20 px and 280 px.
			linearParams.setMargins(0, 0, (int) ((AppConfig.density * 10)), (int) (140 * AppConfig.density));
			mIndexTextView.setLayoutParams(linearParams);
			mIndexTextArray[i] = mIndexTextView;
			// The first dot starts selected, matching the pager's initial page 0.
			if (i == 0){
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_radio_sel);
			}else{
				mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_radio);
			}

			mSubGroup.addView(mIndexTextArray[i]);

		}
		if (mbFromAbout)
		{
		    mMainGroup.findViewById(R.id.welcome_close).setVisibility(View.VISIBLE);
		    mMainGroup.findViewById(R.id.introduce_button).setVisibility(View.GONE);
		}
		else
		    mMainGroup.findViewById(R.id.introduce_button).setOnClickListener(new IntroButtonListener(this));
	}

	private void getExtraData()
	{
		networkTip = getIntent().getBooleanExtra("networkTip", false);
		mbFromAbout = getIntent().getBooleanExtra(FROM_ABOUT, false);
	}

	private void initMedia()
	{
		if (mMedia == null)
		{
			mMedia = MediaPlayer.create(getApplicationContext(), R.raw.welcome);

			mMedia.setOnCompletionListener(new MediaCompletionListener(this));
		}
	}

	/**
	 * Scales the surface so the video covers the whole screen, using the larger of the width and
	 * height ratios. Example: screen 1080x2340 and video 720x1280 give ratios 1.5 and 1.828125, so
	 * the height ratio wins and the surface becomes 1317x2340, wider than the screen.
	 */
	private void initMediaLayout(MediaPlayer mp, WelcomeSurfaceView sv)
	{
		int surfaceWidth = AppConfig.screenWidth;
		int surfaceHeight = AppConfig.screenHeight;

		int mediaWidth = mp.getVideoWidth();
		int mediaHeight = mp.getVideoHeight();

		int svNewWidth = 0;
		int svNewHeight = 0;

		float rateWidth = (float) surfaceWidth / mediaWidth;
		float rateHeight = (float) surfaceHeight / mediaHeight;

		if (rateHeight > rateWidth)
		{
			svNewHeight = (int) Math.ceil(mediaHeight * rateHeight);
			svNewWidth = (int) Math.ceil(mediaWidth * rateHeight);
		}
		else
		{
			svNewHeight = (int) Math.ceil(mediaHeight * rateWidth);
			svNewWidth = (int) Math.ceil(mediaWidth * rateWidth);
		}
		sv.setHeight(svNewHeight);
		sv.setWidth(svNewWidth);
	}

	private SurfaceHolder mSurfaceHolder;

	private WelcomeSurfaceView player;
	private ViewGroup mMainGroup;
	private ViewGroup mSubGroup;
	private boolean mIspalying;

	public void inClick(View view)
	{
		if (isFinishing())
		    return;
		// A network type of 0 or below counts as offline; the intro stays open and is not marked
		// as shown.
		if(AppUtil.getNetworkType(this) <= 0){
            AppUtil.showToast(this, R.string.kk_error_no_network);
            return;
        }
		
		UserManager.getInstance().markIntroduceShown();

		Intent intent = new Intent(this, MainActivity.class);
        // Forwards a push message this screen was started with, so MainActivity can still act on
        // it.
        Object messgeObject = getIntent().getSerializableExtra("mesObject");
        if (messgeObject != null)
        	intent.putExtra("mesObject",(Serializable) messgeObject);
        
		intent.putExtra("networkTip", networkTip);
		startActivity(intent);
		finish();
	}

	private void login()
	{
		// A login type of -1 means no saved account, so a guest is prepared and logged in with its
		// token.
		if (UserManager.getInstance().getLoginType() != -1)
			TaskFactory.getInstance().login(UserManager.getInstance().getLoginType(), UserManager.getInstance().getLoginAccount(), UserManager.getInstance().getLoginPassword());
		else
		{
			UserManager.getInstance().prepareGuest();
			TaskFactory.getInstance().guestAutoLogin(UserManager.getInstance().getGuestToken());
		}
	}

	private void playVideo()
	{
		this.initMedia();
		player = (WelcomeSurfaceView) this.findViewById(R.id.video_play);
		this.initMediaLayout(mMedia, player);
		player.setKeepScreenOn(true);
		mSurfaceHolder = player.getHolder();
		// Playback starts from surfaceCreated once this callback fires, not here.
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getExtraData();
		inits();
		// Called before setContentView, because window features must be requested before content
		// is set; inits only inflates views and does not set them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UserManager.getInstance().setWelcomeShown(true);

		// When isVisitor returns true, the visitor state is cleared and login is skipped;
		// otherwise login runs only when a network is available.
		boolean mIsLoginSuccess = UserManager.getInstance().isVisitor();

		if (mIsLoginSuccess)
			UserManager.getInstance().clearVisitorState();
		if (AppUtil.getNetworkType(this) > 0 && !mIsLoginSuccess)
			login();

		// Must come before playVideo, which looks up video_play in this content.
		this.setContentView(mMainGroup);

		playVideo();
		mViewPager.setAdapter(new IntroPagerAdapter(this));
		mViewPager.setOnPageChangeListener(new IntroPageChangeListener(this));
		// The key is kept for onDestroy, which removes the listener with it.
		mCallbackKey = CallbackManager.getInstance().addListener(this);
		
		// Asks for a guest user when there is no positive user id and the user is a visitor; the
		// answer arrives as event 40000016 in onMsg.
		if (UserManager.getInstance().getUserId() <= 0 && UserManager.getInstance().isVisitor())
		{
		    TaskFactory.getInstance().requestGuestUser();
		}
	}

	@Override
	public void onBackPressed()
	{
	    // Back is ignored on a first-run intro, so the user must go through the enter button.
	    if (mbFromAbout)
	        finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		CallbackManager.getInstance().removeListener(mCallbackKey);
	}

	@Override
	public void onMsg(MessageEvent msg)
	{
		switch ( msg.getType() )
        {
            case 40000016: // 获取游客用户
            {
                if ( msg.getResult() == 0 )
                {
                    
                    // The event carries the guest user id as a decimal string; only a positive id
                    // continues to guest login.
                    Long userId = Long.parseLong(msg.getStringData());

                    if ( userId > 0 )
                    {
                        Logger.info(TAG, "get userId =" + userId);
                        // 游客登陆部分
                        if (!UserManager.getInstance().hasSentDeviceInfo())
                        {
                            Logger.info(TAG, "sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");

                            TaskFactory.getInstance().sendDeviceInfo(new  GuestLoginCallback(WelcomeActivity.this));
                        }
                        Logger.info(TAG, "GuestLogin (AainActivity)");
                        TaskFactory.getInstance().guestLogin();
                    }
                    else {
                        Logger.error(TAG, "get userId error=" + userId);
                    }
                }
                else
                {
                    Logger.error(TAG, "error tag=40000016,return ="
                            + msg.getResult());
                }
                break;
            }
            default:

        }

	}
	
	protected void onResume()
	{
		// After surfaceDestroyed released the player, it is rebuilt and moved to the saved
		// position, and playback resumes when the surface is created again; otherwise the existing
		// player simply starts.
		if (mMedia == null){
			this.initMedia();
			mMedia.seekTo(mCurrentPosition);
		}
		else{
			mMedia.start();
		}
			
		super.onResume();
	}

	protected void onStop()
	{
		// Pauses only a running player; the surface callbacks handle the release.
		if (mMedia != null && mMedia.isPlaying())
		{
			mMedia.pause();
		}
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Sizes the surface buffer to the surface's new dimensions.
		holder.setFixedSize(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// A failure to attach or start is only logged, and the intro stays usable without
			// video.
			mMedia.setDisplay(holder);
			mMedia.start();
		}
		catch (Exception e)
		{
			Logger.error("err", e.toString());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

		if (mMedia != null)
		{
			// The position is saved before release and the player is set to null, which tells
			// onResume to rebuild it.
			mCurrentPosition = mMedia.getCurrentPosition();
			mMedia.stop();
			mMedia.release();
			mMedia = null;
		}
	}

	public void onWelcomeCloseClick(View v)
	{
	    finish();
	}
}
