/*
 * Shows the about screen: the version name, a worker notice when AppUtil reports a worker build,
 * and the channel id, which starts hidden. Layout offsets are derived from the screen width in
 * AppConfig. An image added in code opens HOST_URL through an ACTION_VIEW intent when tapped. Two
 * touch downs on the activity within 200 ms toggle the channel id.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.studio.R;

public class About extends Activity{
	private final String HOST_URL = "http://www.videohost.example/";
	private TextView mWorkerTextView ;
	private TextView mVersionTextView ;
	private TextView mChannelId;
	private ImageView welcomeButton;
	private RelativeLayout moreAboutlayout;
	private boolean isChannelShow = false;
	/**
	 * Time of the last unpaired touch down, or 0 after a pair of quick taps has been consumed.
	 */
	private long mTouchTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_more_about);
		moreAboutlayout = (RelativeLayout) findViewById(R.id.more_about_root);
		mWorkerTextView = (TextView) this.findViewById(R.id.worker_txt);
		mVersionTextView = (TextView) findViewById(R.id.version_txt);
		mChannelId = (TextView)findViewById(R.id.tv_channel_id);
		mChannelId.setVisibility(View.GONE);

		mVersionTextView.setText(getString(R.string.about_str,	UpdateManager.getVersionName(this)));
		LayoutParams params = (LayoutParams) mVersionTextView.getLayoutParams();
		// Puts the version text two thirds of the screen width down; a 1080 px wide screen gives a
		// 720 px top margin.
		params.topMargin = (AppConfig.screenWidth*2)/3;
		mVersionTextView.setLayoutParams(params);

		welcomeButton = new ImageView(this);
		welcomeButton.setImageResource(R.drawable.kk_welcome_btn);
		LayoutParams lp = new LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The image is centred horizontally, half a screen width plus 20 dp from the top: on a
		// 1080 px screen, 540 px plus 20 dp in pixels.
		lp.topMargin = AppConfig.screenWidth/2+AppUtil.dipToPx(this,20);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		welcomeButton.setLayoutParams(lp);
		moreAboutlayout.addView(welcomeButton);

		welcomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(HOST_URL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		AppUtil.initWindow(this);
		if (AppUtil.isWorkerVersion()) {
			mWorkerTextView.setVisibility(View.VISIBLE);
			// Adds 54 dp of top padding, converted with AppConfig.density; at density 2 that is
			// 108 px.
			mVersionTextView.setPadding(0, (int)(54 * AppConfig.density), 0, 0);
			mWorkerTextView.setText(getString(R.string.more_setting_about_worker));
		}else{
			mWorkerTextView.setVisibility(View.GONE);
		}
		String tvChannelIdHead = getResources().getString(R.string.more_setting_channel_id);
		String tvChannelId = UserManager.getInstance().getChannelId();
		mChannelId.setText(tvChannelIdHead+": "+tvChannelId);
	}

	public About() {
		mTouchTime = 0;
	}

	private void showOrHideChannel(){
		// A down more than 200 ms after the stored one only records its time. A down within 200 ms
		// resets the time to 0 and flips the visibility, so a third quick tap starts a new pair.
		// For example, downs at 1000 and 1150 ms toggle, while downs at 1000 and 1300 ms only move
		// the reference time.
		long currentTime = System.currentTimeMillis();
		if(currentTime - mTouchTime > 200){
			mTouchTime = currentTime;
		}else{
			mTouchTime = 0;
			if(isChannelShow){
				isChannelShow = false;
				mChannelId.setVisibility(View.GONE);
			}else {
				isChannelShow = true;
				mChannelId.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Only ACTION_DOWN counts, and the event still goes on to the default handling.
				showOrHideChannel();
				break;
		}
		return super.onTouchEvent(event);
		}

	}
