/*
 * Turns a player reached through the inherited playerControl into a tappable overlay with a cover
 * image, a center button, a loading spinner and a bottom bar showing a seek bar and time labels.
 * The base class reports integer state codes to onPlayerSizeChanged, and each code sets which of
 * these views are visible, which bottom icon is shown and whether progress polling runs. While
 * polling, a java.util.Timer fires every 50 ms and posts updateProgress to the main thread, which
 * moves the seek bar and rewrites both time labels. A 3 second countdown hides the bottom bar
 * after it is shown. Dragging the seek bar converts its percentage into a seek time. The host
 * learns about closing and about the known duration through OnControllerListener.
 */
package com.galmeto.meshow.main.episode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.BaseDynamicVideoPlayerController;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerControl;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerDetailController extends BaseDynamicVideoPlayerController implements View.OnClickListener {
    // views
    private ImageView bodyBgView;
    private ImageView closeButton;
    private ImageView centerButton;
    private ProgressBar loadingBar;
    private ImageView bottomPlayButton;

    /**
     * Bottom control bar; taps on the whole view toggle it and hideControlsTimer hides it again.
     */
    private RelativeLayout controlLayout;

    protected TextView leftTimeView;
    protected TextView durationView;
    protected SeekBar seekBar;

    /**
     * Built on first use and then only restarted; cancelHideTimer stops it but keeps the object.
     */
    private CountDownTimer hideControlsTimer;
    /**
     * cancelProgressTimer nulls both because a cancelled Timer or TimerTask cannot be scheduled
     * again, so each start builds fresh ones.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private Handler mainHandler;

    /**
     * Last duration in ms read by updateProgress; state code 7 reuses it for the elapsed-time
     * text, and it stays 0 until the first update.
     */
    private long duration;

    private OnControllerListener controllerListener;

    private Context hostContext;

    public VideoPlayerDetailController(Context context) {
        super(context);

        hostContext = context;
        mainHandler  = new Handler(Looper.getMainLooper());
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so this view becomes the parent and the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(hostContext).inflate(R.layout.kk_video_player_detail_layout, VideoPlayerDetailController.this,true);
        controlLayout = findViewById(R.id.control_layout);
        bodyBgView = (ImageView) findViewById(R.id.body_bg);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        centerButton = (ImageView) findViewById(R.id.center_play_btn);
        centerButton.setBackgroundResource(R.drawable.kk_episode_video_play);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        bottomPlayButton = (ImageView) findViewById(R.id.bottom_play_btn);
        leftTimeView = (TextView) findViewById(R.id.left_time_view);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        durationView = (TextView) findViewById(R.id.duration_view);

        // Taps that land outside children with their own click listeners reach onClick below and
        // toggle the bar.
        setOnClickListener(this);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before the host is told to finish; each step is skipped
                // when its target is null.
                if (playerControl != null) {
                    playerControl.release();
                }
                if (controllerListener != null) {
                    controllerListener.onFinish();
                }
            }
        });
        centerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerControl == null) return;
                // Only the first matching check acts: canSeekForward starts, looping or full
                // screen prepares, otherwise a playing player pauses and a buffering or pausable
                // one is restarted by release then start.
                if (playerControl.canSeekForward()){
                    playerControl.start();
                } else if (playerControl.isLooping() || playerControl.isFullScreen()) {
                    playerControl.prepare();
                } else {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                    } else if (playerControl.isBuffering() || playerControl.canPause()) {
                        playerControl.release();
                        playerControl.start();
                    }
                }
            }
        });
        // Same decision order as the center button, so both buttons act alike in every player
        // state.
        bottomPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerControl == null) return;
                if (playerControl.canSeekForward()){
                    playerControl.start();
                } else if (playerControl.isLooping() || playerControl.isFullScreen()) {
                    playerControl.prepare();
                } else {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                    } else if (playerControl.isBuffering() || playerControl.canPause()) {
                        playerControl.release();
                        playerControl.start();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerControl != null) {
                    // Progress is treated as a percentage, the scale updateProgress writes: with a
                    // 200000 ms duration and progress 25, 200000*25/100.0f gives a seek to 50000
                    // ms.
                    long s = playerControl.getDuration();
                    long newTime = (long)(s * seekBar.getProgress() / 100.0f);
                    playerControl.seekTo(newTime);
                    // Hook that subclasses can override; it is empty here and runs after each
                    // seek.
                    onSeekFinished();
                }
            }
        });
    }

    private void cancelHideTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
        }
    }

    private void updateProgress() {
        DynamicVideoPlayerControl mp = playerControl;
        if (mp == null) return;
        long position = mp.getCurrentPosition();
        duration = mp.getDuration();
        // Position 30000 of 120000 ms gives 25. A zero duration makes the float division infinite
        // or NaN, which the int cast turns into Integer.MAX_VALUE or 0, and setProgress then
        // clamps it to the bar's range.
        int percent = (int)((position * 100f) / duration);
        seekBar.setProgress(percent);
        setLeftTime(position);
        // The duration text changes only for a positive duration. When the position runs past it,
        // the position is shown instead, so the total never reads below the elapsed time.
        if (duration > 0) {
            if (position > duration) {
                setDuration(position);
            } else {
                setDuration(duration);
            }
        }
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void startHideTimer() {
        // Any running countdown restarts, so each call gives a full 3 seconds before the bar
        // hides.
        cancelHideTimer();
        if (hideControlsTimer == null) {
            // A single 3000 ms step leaves onTick unused. onFinish sets the bar INVISIBLE, so it
            // keeps its layout space.
            hideControlsTimer = new CountDownTimer(3 * 1000, 3 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    controlLayout.setVisibility(INVISIBLE);
                }
            };
        }
        hideControlsTimer.start();
    }

    public void startProgressTimer(){
        // The old Timer is dropped first so only one poller is ever alive. The new one fires at
        // once and then every 50 ms.
        cancelProgressTimer();
        if (progressTimer == null){
            progressTimer = new Timer();
        }
        if (progressTask == null){
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the view update is posted
                    // to the main looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        progressTimer.schedule(progressTask, 0, 50);
    }


    @Override
    public void onReset() {
        // Returns the view to its pre-play look: cover and center button shown, controls and
        // spinner gone, both progress layers zeroed and polling stopped.
        super.onReset();
        if (bodyBgView != null) {
            bodyBgView.setVisibility(VISIBLE);
        }
        cancelProgressTimer();
        controlLayout.setVisibility(GONE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        loadingBar.setVisibility(GONE);
        centerButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Toggles the control bar, starting the auto-hide only when it is shown and not while
        // looping or full screen. Unlike the buttons, it reads playerControl without a null check,
        // so the player must be set before the first tap.
        if (controlLayout.getVisibility() == VISIBLE) {
            controlLayout.setVisibility(INVISIBLE);
        } else {
            controlLayout.setVisibility(VISIBLE);
            if (playerControl.isLooping() || playerControl.isFullScreen()) {
                // no hiding button
            } else {
                startHideTimer();
            }
        }

    }

    public void setBodyBg(String iconUrl) {
        if (bodyBgView != null) {
            // Loads the image with a cross-fade into the cover; nothing is loaded while the view
            // is null.
            GlideUtil.loadWithWrap(bodyBgView, iconUrl, null, builder ->
                    builder.transition(GlideUtil.crossFadeOptions())
            );
        }
    }

    protected void setBottomProgressThumb(Drawable drawable) {
        seekBar.setThumb(drawable);
    }

    public void setCenterBtnBg(int resId) {
        if (centerButton != null) {
            centerButton.setBackgroundResource(resId);
        }
    }

    public void setControllerListener(OnControllerListener listener) {
        controllerListener = listener;
    }

    public void setDuration(long durationMs) {
        if (durationView != null) {
            durationView.setText(Util.formatElapsedTime(durationMs));
        }
    }

    public void setLeftTime(long leftTimeMs) {
        if (leftTimeView != null) {
            leftTimeView.setText(Util.formatElapsedTime(leftTimeMs));
        }
    }

    public void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(GONE);
        }
    }

    /**
     * Clears only the main progress, not the secondary layer that onReset also zeroes.
     */
    public void resetProgress() {
        seekBar.setProgress(0);
    }

    @Override
    public void onPlayerSizeChanged(int oldState, int newState) {
        super.onPlayerSizeChanged(oldState, newState);
        // Each code below sets a fixed mix of view visibilities; codes outside -1..7 change
        // nothing.
        switch (newState) {
            case -1:
                cancelProgressTimer();
                break;
            case 0:
                bodyBgView.setVisibility(VISIBLE);
                centerButton.setVisibility(VISIBLE);
                resetProgress();
                break;
            case 1:
                resetProgress();
                bodyBgView.setVisibility(VISIBLE);
                centerButton.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 2:
                resetProgress();
                loadingBar.setVisibility(GONE);
                centerButton.setVisibility(GONE);
                // Polling starts fresh here, and the listener gets the duration only when both it
                // and the player are set.
                startProgressTimer();
                if(controllerListener != null) {
                    if(playerControl != null) {
                        controllerListener.onDurationReady(playerControl.getDuration());
                    }
                }
                break;
            case 3:
                loadingBar.setVisibility(GONE);
                centerButton.setVisibility(GONE);
                // The cover is hidden and the auto-hide countdown begins.
                bodyBgView.setVisibility(GONE);
                bottomPlayButton.setBackgroundResource(getBottomBtnPlayIcon());
                startHideTimer();
                break;
            case 4:
                loadingBar.setVisibility(GONE);
                centerButton.setVisibility(VISIBLE);
                bottomPlayButton.setBackgroundResource(getBottomBtnPauseIcon());
                break;
            case 5:
                loadingBar.setVisibility(VISIBLE);
                bottomPlayButton.setBackgroundResource(getBottomBtnPlayIcon());
                break;
            case 6:
                loadingBar.setVisibility(VISIBLE);
                bottomPlayButton.setBackgroundResource(getBottomBtnPauseIcon());
                centerButton.setVisibility(VISIBLE);
                startHideTimer();
                break;
            case 7:
                loadingBar.setVisibility(GONE);
                centerButton.setVisibility(VISIBLE);
                controlLayout.setVisibility(VISIBLE);
                bottomPlayButton.setBackgroundResource(getBottomBtnPauseIcon());
                // Polling stops and the elapsed label is set to the cached duration, so both
                // labels show the full length.
                cancelProgressTimer();
                leftTimeView.setText(Util.formatElapsedTime(duration));
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses override these two to swap icons: codes 3 and 5 use the play icon, and codes 4, 6
     * and 7 use the pause icon.
     */
    protected int getBottomBtnPauseIcon() {
        return R.drawable.kk_episode_play_btn_pause;
    }

    protected int getBottomBtnPlayIcon() {
        return R.drawable.kk_episode_play_btn_play;
    }

    protected void onSeekFinished() {

    }


    /**
     * onFinish fires after the close button releases the player, and onDurationReady fires on
     * state code 2.
     */
    public interface OnControllerListener {
        void onFinish();

        void onDurationReady(long duration);
    }
}
