package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AnimLoadingBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * Video view that owns a MediaPlayer and drives controls handed in through bindViews. Those views
 * must be bound before any playback callback, surface callback or reset runs, because the
 * callbacks dereference them without null checks.
 */
public class CustomSurfaceView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener, 
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
	public static final String TAG = CustomSurfaceView.class.getSimpleName();
	private static final int[] extraDrawableState = { com.galmeto.meshow.AttrRes.extra_state };

		MediaPlayer mediaPlayer;
		SurfaceHolder holder;
		String url;
		View controlsView;
		SeekBar seekBar;
		ImageButton playButton;
		TextView timeText;
		
		ImageView coverView;
		// Declare our String builder objects
		Formatter formatter;
		StringBuilder formatBuilder;

		MediaPlayer.OnCompletionListener completionListener;

		// Media duration in milliseconds
		int duration = 0;

		// Our video size
		int videoHeight = 320;
		int videoWidth;
	    boolean isFirstPlay = true;
		private boolean showExtraState = false;
		private boolean wasPlaying = false;

		// Update the seek bar every 50 ms
		int updateIntervalMs = 50;
		/**
		 * Runs during field initialization, before the view is laid out, so this is normally 0.
		 * Call setViewWidth and setViewHeight before onPrepared, or the scaling there divides by
		 * zero.
		 */
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		Display display;

		// Let the UI know if we are loading the video
		private AnimLoadingBar loadingBar;

		// Get the UI thread's handler to facilitate updating the seek bar
		Handler handler = new Handler();
		
		Context context;
		
		Runnable progressRunnable = new Runnable() {
			public void run() {
				if (duration != 0) {
					int currentTime = mediaPlayer.getCurrentPosition();
					// Progress is scaled to per-mille, for example 30000 ms of a 120000 ms clip
					// gives 250, matching the seek bar max of 1000 that onPrepared sets and the
					// per-mille seek of SeekBarListener.
					int length = (int) ((long) currentTime * 1000 / duration);
					// Update the seek bar
					seekBar.setProgress(length);
					timeText.setText(formatTime(mediaPlayer.getCurrentPosition())
							+ "/" + formatTime(duration));
					// Reschedules itself, so the loop runs until removeCallbacks. If duration is 0
					// the loop stops after the first tick.
					handler.postDelayed(this, updateIntervalMs);
				}
			}
		};

		// Method that converts time in milliseconds to a time stamp
		private String formatTime(int timeMs) {
			// For example 3725000 ms gives 3725 s, which prints as 1:02:05. Under one hour it
			// prints as mm:ss.
			int totalSeconds = timeMs / 1000;

			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours = totalSeconds / 3600;

			// The formatter appends to the shared builder, so clearing it first keeps earlier
			// output from being prepended. This is not thread-safe, so call it only on the UI
			// thread.
			formatBuilder.setLength(0);
			return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
					seconds).toString() : formatter.format("%02d:%02d", minutes,
					seconds).toString();
		}

		// Initialize the surface view
		public CustomSurfaceView(Context context) {
			super(context);
			this.context = context;
			init();
		}

		public CustomSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
			init();
		}

		private void init() {
			// Configure the holder
			holder = getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Configure the mediaPlayer
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			// This replaces the listener set a few lines above, so this.onCompletion is not what
			// the player invokes. Both paths end in resetPlayback, and completionListener is then
			// notified from here.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) { 
					resetPlayback();
					if (completionListener != null) {
						completionListener.onCompletion(mp);
					}
				} 
			});
			// Builder and formatter to output the duration of the media in a
			// more readable format
			formatBuilder = new StringBuilder();
			formatter = new Formatter(formatBuilder, Locale.getDefault());
		}

		/**
		 * Stops the progress loop before resetting the UI, so a pending tick cannot overwrite the
		 * zeroed seek bar.
		 */
		final void resetPlayback() {
			// Remove the update progress handler callbacks.
			handler.removeCallbacks(progressRunnable);

			// Set the play/pause button to pause
			playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_play);

			// Reset the seek bar
			seekBar.setProgress(0);
			// Update the time text view
			timeText.setText(formatTime(0) + "/" + formatTime(duration));
			seekTo(0);
		}

		public final void pause() {
			if (mediaPlayer.isPlaying()) {
				// Remembers that playback was active so resume can restart it. pause does nothing
				// if the player is not playing.
				wasPlaying = true;
				// Set the play/pause button to pause
				playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_play);

				// Pause the media player
				mediaPlayer.pause();
			}
		}

		public final void setViewWidth(float viewWidth) {
			this.viewWidth = viewWidth;
		}

		public final void seekTo(int msec) {
			mediaPlayer.seekTo(msec);
		}

		public final void setCompletionListener(MediaPlayer.OnCompletionListener pl) {
			completionListener = pl;
		}

		public final void setDisplay(Display display) {
			this.display = display;
		}

		public final void bindViews(View controlsView, SeekBar seekBar,
				ImageButton playButton, TextView timeText, ImageView pic,
				AnimLoadingBar animLoadingBar) {

			this.controlsView = controlsView;
			this.seekBar = seekBar;
			this.playButton = playButton;
			this.timeText = timeText;
			coverView = pic;
			loadingBar = animLoadingBar;

		}

		public final void setUrl(String url) {
			this.url = url;
			try {
				if (!TextUtils.isEmpty(this.url))
				;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		// Stop playback and clear the current url
		public final void stop() {
			// Only a playing player is reset. When paused or prepared, url and the player state
			// are kept.
			if (mediaPlayer.isPlaying()) {
				wasPlaying = false;
				url = null;
				// Set the play/pause button to pause
				playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_play);

				// Reset the media player
				mediaPlayer.reset();
			}
		}

		public final void setViewHeight(float viewHeight) {
			this.viewHeight = viewHeight;
		}

		public final void resume() {
			if (!mediaPlayer.isPlaying()&&wasPlaying) {
				// Starting without a valid surface would play with no output, so resume waits
				// until the surface is valid.
				if (holder.getSurface().isValid()) {
					Logger.info(TAG, "1122===resume  CustomSurfaceView");
					playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_pause);
					mediaPlayer.start();
					wasPlaying = false;
				}
			}
		}

		public final boolean togglePlayback() {
			boolean paused = false;
			coverView.setBackgroundColor(Color.TRANSPARENT);
			if (!TextUtils.isEmpty(url)) {
				// The first start relies on onPrepared having completed. If it has not, start
				// throws IllegalStateException, which is only logged, and isFirstPlay stays true
				// so the next tap takes this guarded path again.
				if (isFirstPlay) {
					try {
						mediaPlayer.start();
						isFirstPlay = false;
						handler.postDelayed(progressRunnable, updateIntervalMs);
						playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_pause);
					} catch (IllegalStateException exception) {
						Logger.debug(TAG, exception.getMessage());
					}
				} else {
					if (mediaPlayer.isPlaying()) {
						// Set the toggle button to play
						playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_play);

						// Pause the video
						mediaPlayer.pause();
						paused = true;
					} else {
						// Set the toggle button to pause
						playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_pause);

						// Resume playback
						mediaPlayer.start();

						// Update the progress bar
						handler.postDelayed(progressRunnable, updateIntervalMs);
					}
				}
			}
			return paused;
		}

		public final void release() {
			if (handler != null) {
				handler.removeCallbacks(progressRunnable);
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// The player is already null at this point, so this only hides the play button. A
			// second call is harmless, but other methods will throw once the player is released.
			surfaceDestroyed(holder);
		}

		public final int getDuration() {
			return duration;
		}

		@Override
		public void onBufferingUpdate(MediaPlayer player, int percent) {
			Logger.debug(TAG, "mediaplayer buffering:" + percent + "%");
			seekBar.setSecondaryProgress(percent);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.debug(TAG, "onCompletion Called");
			resetPlayback();
		}

		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			// Reserves two extra state slots, which is enough for the one entry in
			// extraDrawableState.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
			if (showExtraState) {
				mergeDrawableStates(drawableState, extraDrawableState);
			}
			return drawableState;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.debug(TAG, "onError Called");

			if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				Logger.debug(TAG, "Meida Error,Server Died" + extra);
			} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				Logger.debug(TAG, "Meida Error,Error Unknown" + extra);
			}
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (what == 800) {
				Logger.debug(TAG, "Meida Info, Media infoBad Interleaving" + extra);
			} else if (what == 801) {
				Logger.debug(TAG, "Meida Info, Media info not Sekkable" + extra);
			} else if (what == 1) {
				Logger.debug(TAG, "Meida Info, Media info UNKNOWN" + extra);
			} else if (what == 700) {
				Logger.debug(TAG, "Meida Info, Media info video track lagging" + extra);
			} else if (what == 802) {
				Logger.debug(TAG, "Meida Info, Media info metadata update" + extra);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				loadingBar.setVisibility(VISIBLE);
				loadingBar.show();
				Logger.verbose(TAG, "*********************MEDIA_INFO_BUFFERING_START");
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				loadingBar.setVisibility(INVISIBLE);
				loadingBar.hide();
				Logger.verbose(TAG, "*********************MEDIA_INFO_BUFFERING_END");
			}
			return false;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			Logger.debug(TAG, "onPrepared Called");
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			// Fits the video inside the view while keeping its aspect ratio. For example, a
			// 640x480 video in a 320x320 view gives ratios 2.0 and 1.5, so dividing by 2.0 yields
			// 320x240.
			float paramsw = videoWidth / viewWidth;
			float paramsh = videoHeight / viewHeight;
			if (paramsh > paramsw) {
				videoHeight = (int) Math.ceil(videoHeight / paramsh);
				videoWidth = (int) Math.ceil(videoWidth / paramsh);
			} else {
				videoHeight = (int) Math.ceil(videoHeight / paramsw);
				videoWidth = (int) Math.ceil(videoWidth / paramsw);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			setLayoutParams(params);
			duration = mp.getDuration();
			// Seeks to 1 ms so the first frame is decoded and shown before play is pressed.
			mp.seekTo(1);
			seekBar.setMax(1000);
			seekBar.setSecondaryProgress(mediaPlayer.getCurrentPosition());
			Logger.debug(TAG,
					"mediaplayer buffering:onPrepared==="
							+ mp.getCurrentPosition());

			timeText.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/"
					+ formatTime(duration));
			// 隐藏进度圈
			loadingBar.setVisibility(View.INVISIBLE);
			loadingBar.hide();

			controlsView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			playButton.setImageResource(com.galmeto.meshow.DrawableRes.btn_play);
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Logger.debug(TAG, "onSeekComplete Called");
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			Logger.debug(TAG, "onVideoSizeChanged Called");
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
				int k) {
			Logger.debug(TAG, "1122===surfaceChanged Called");
			holder = surfaceholder;
		}

		@Override
		public void surfaceCreated(SurfaceHolder surfaceholder) {
			Logger.debug(TAG, "1122===surfaceCreated Called");
			
			// Preparation starts only when the surface exists. A url set after surfaceCreated is
			// not loaded until the surface is recreated.
			if (!TextUtils.isEmpty(url)) {
				mediaPlayer.reset();
				try {
					// If setDataSource fails, it is only logged, and preparation is skipped.
					mediaPlayer.setDataSource(url);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				mediaPlayer.setDisplay(surfaceholder);
				// starts asynchronous buffering
				mediaPlayer.prepareAsync();
				// 显示进度圈
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.show();
				
				playButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			Logger.debug(TAG, "1122===surfaceDestroyed Called");
			playButton.setVisibility(INVISIBLE);
			if (mediaPlayer != null) {
				// Called from release after the player is nulled, hence the null check.
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
		}
}
