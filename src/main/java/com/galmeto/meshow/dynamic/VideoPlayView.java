/*
 * Builds a video player view by stacking, from bottom to top, a CustomSurfaceView, a hidden cover
 * image, a centred loading bar that starts invisible, and an inflated control overlay with a play
 * button, a seek bar and a time label. initView passes all of these to the surface view through
 * bindViews and sets a PlayerCallback as its completion listener. setDisplay attaches the click,
 * seek-bar and play-button listeners and gives the surface its size and display. The public
 * playback methods pass straight through to the surface view.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AnimLoadingBar;

public class VideoPlayView extends RelativeLayout{
	View controlView;
	CustomSurfaceView surfaceView;
	TextView timeText;
	private ImageButton playButton;
	SeekBar seekBar;
	private ImageView coverImage;
	Context context;
	/**
	 * Starts as false, which matches the control overlay being added as GONE.
	 */
	boolean controlsVisible;
	
	/**
	 * These are message codes and a delay for the PlayerHandler that the handler field creates.
	 */
	private final int MSG_PROGRESS = 22;
	final int MSG_HIDE = 23;
	final int hideDelay = 3000;
	AnimLoadingBar loadingBar;
	
	Handler handler = new PlayerHandler(this);
	
	public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		controlsVisible = false;
		this.context = context;
		initView();
	}
	
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controlsVisible = false;
		this.context = context;
		initView();
	}

	public VideoPlayView(Context context) {
		super(context);
		controlsVisible = false;
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Children are added in drawing order, so the surface is at the bottom and the control
		// overlay ends up on top.
		surfaceView = new CustomSurfaceView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		surfaceView.setLayoutParams(lp);
		// Keeps the screen on while the surface is shown.
		surfaceView.setKeepScreenOn(true);
		addView(surfaceView);

		coverImage = new ImageView(context);
		coverImage.setLayoutParams(lp);
		coverImage.setVisibility(View.GONE);
		addView(coverImage);
		
		loadingBar = new AnimLoadingBar(context, AnimLoadingBar.STYLE_FULL);
		LayoutParams pbLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingBar.setLayoutParams(pbLp);
		loadingBar.setVisibility(View.INVISIBLE);
		addView(loadingBar);
		
		controlView = inflater.inflate(LayoutRes.video_play_control, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		controlView.setLayoutParams(layoutParams);
		controlView.setVisibility(View.GONE);
		addView(controlView);
		
		playButton = (ImageButton) controlView.findViewById(IdRes.play_button);
		seekBar = (SeekBar) controlView.findViewById(IdRes.seek_bar);
		timeText = (TextView) controlView.findViewById(IdRes.time_text);
		
		// The surface view gets every overlay widget here, so it can update the seek bar, time,
		// cover and loading bar by itself.
		surfaceView.bindViews(controlView, seekBar, playButton, timeText, coverImage, loadingBar);
		surfaceView.setCompletionListener(new PlayerCallback(this));
	}

	public final void pause() {
		surfaceView.pause();
	}
	
	public final void setDisplay(Display display) {
        // Input is wired here and not in the constructor, so the overlay does not respond to
        // touches until setDisplay has been called.
        setOnClickListener(new PlayViewClickListener(this));
		
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		playButton.setOnClickListener(new PlayButtonClickListener(this));
		
		// Width and height both come from AppConfig.videoSize, which makes the playback area
		// square.
		surfaceView.setViewWidth(AppConfig.videoSize);
		surfaceView.setViewHeight(AppConfig.videoSize);
		surfaceView.setDisplay(display);
	}

	@SuppressLint("NewApi")
	public final void setVideoPath(String url) {
		surfaceView.setUrl(url);
	}

	public final void stop(){
		surfaceView.stop();
	}
	
	public final void resume() {
		Logger.log("VideoPlayView", "1122===resume");
		surfaceView.resume();
	}
	
	public final void destroy() {
		surfaceView.release();
	}
	
	public final CustomSurfaceView getSurfaceView() {
		return surfaceView;
	}
	
}
