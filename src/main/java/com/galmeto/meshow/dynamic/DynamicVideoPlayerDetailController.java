/*
 * Drives the touch overlay drawn over a news video: it inflates its own layout, sends taps on its
 * buttons to the player or to a VideoViewControllerListener, and redraws the cover frame, loading
 * spinner, play and pause icons, progress bars and replay panel for each player state code it
 * receives. A Timer task runs every 50 ms to post progress redraws to the UI thread and to report
 * a play once five seconds have been watched. A three-second CountDownTimer folds the top bar away
 * again, and a looping three-icon guide animation may run after playback completes.
 * setDynamicVideoPlayer must be called before any click, tap or progress update, since those paths
 * use the player without a null check.
 */
package com.galmeto.meshow.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.AddAudioPlayTimesReq;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as its own click target, so taps on empty overlay space reach onClick with v ==
 * this.
 */
public class DynamicVideoPlayerDetailController extends BaseDynamicVideoPlayerController implements View.OnClickListener {

    /**
     * Used as the log tag for the state and play-report messages below.
     */
    public static final String TAG = DynamicVideoPlayerDetailController.class.getSimpleName();

    private ImageView replayButton;
    private ImageView frameImage;
    private ImageView pauseButton, playButton;
    private LinearLayout replayLayout;
    private ImageView closeButton;
    private VideoViewControllerListener listener;
    private ProgressBar progressBar;
    /**
     * Player this overlay controls; it stays null until setDynamicVideoPlayer, and the seek
     * listener is the only user that checks for that.
     */
    private DynamicVideoPlayerControl playerControl2;

    /**
     * True while the top bar is shown; the share row and bottom progress bar are shown in the
     * opposite case.
     */
    private boolean topBottomVisible;
    private Handler mainHandler;
    /**
     * Time of the last unpaired tap, or 0 when no tap is waiting for a second one.
     */
    long lastTapTime = 0;
    private RelativeLayout topLayout;
    private TextView currentTimeText, durationText;
    private SeekBar seekBar;
    private ProgressBar loadingBar;
    /**
     * True between the preparing and prepared states, read by the delayed showFrameAndLoading
     * call.
     */
    private boolean preparing;
    private CountDownTimer hideTimer;
    private Timer progressTimer;
    private TimerTask progressTask;
    private UserNews news;
    /**
     * publishTime of the news whose play was last reported, so each value is sent at most once.
     */
    private long lastRecordedId;
    /**
     * When false, setTopBottomVisible leaves the share row untouched so it stays hidden.
     */
    private boolean shareLayoutVisible = true;
    private LinearLayout shareLayout;
    private LinearLayout forwardLayout;
    public TextView backText;
    private LinearLayout commentLayout;
    private LinearLayout likeLayout;
    private LinearLayout giftLayout;
    private ImageView giftIcon;
    private TextView giftText;
    public TextView likeCountText;
    public TextView commentCountText;
    public ImageView likeIcon;
    private RelativeLayout guideLayout;
    private ImageView guideIconOne, guideIconTwo, guideIconThree;
    private AnimatorSet guideAnimatorSet;
    private ObjectAnimator guideFirstFade, guideSecondFade, guideThirdFade;
    private ObjectAnimator guideSlideOut;
    private ObjectAnimator guideHideFirst, guideHideSecond, guideHideThird;

    public DynamicVideoPlayerDetailController(Context context, UserNews news) {
        super(context);
        this.news = news;
        initViews();
        mainHandler = new Handler(context.getMainLooper());
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.kk_video_player_detail_controller, this, true);
        backText = findViewById(R.id.back_text);
        playButton = (ImageView) findViewById(R.id.play_btn);
        pauseButton = (ImageView) findViewById(R.id.pause_btn);
        replayLayout = findViewById(R.id.replay_layout);
        replayButton = findViewById(R.id.replay_btn);
        frameImage = findViewById(R.id.frame_img);
        closeButton = findViewById(R.id.close_iv);
        closeButton.setVisibility(GONE);
        progressBar = findViewById(R.id.bottom_progress);
        seekBar = findViewById(R.id.seekbar);
        loadingBar = findViewById(R.id.play_loading_bar);
        shareLayout = findViewById(R.id.share_layout);
        commentLayout = findViewById(R.id.comment_layout);
        likeLayout = findViewById(R.id.like_layout);
        forwardLayout = findViewById(R.id.forward_layout);
        giftLayout = findViewById(R.id.gift_layout);
        giftIcon = findViewById(R.id.gift_icon);
        giftText = findViewById(R.id.gift_text);

        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        // The gift button is greyed out with no click handler when news.newsId equals the
        // signed-in user id and likeCount equals UserNews.MAX_VIDEO_COUNT; in every other case,
        // including null news, it is active and colored.
        if (news != null && news.newsId == CommonSetting.getInstance().getUserId() && news.likeCount == UserNews.MAX_VIDEO_COUNT) {
            giftLayout.setOnClickListener(null);
            giftIcon.setImageResource(R.drawable.kk_icon_gift_btn_grey);
            giftText.setTextColor(ContextCompat.getColor(context, R.color.kk_cccccc));
        } else {
            giftLayout.setOnClickListener(this);
            giftIcon.setImageResource(R.drawable.kk_play_gift_icon);
            giftText.setTextColor(ContextCompat.getColor(context, R.color.kk_7b96ff));
        }
        topLayout = findViewById(R.id.top_layout);
        currentTimeText = findViewById(R.id.current_time_text);
        durationText = findViewById(R.id.duration_time_text);
        likeCountText = findViewById(R.id.like_count_text);
        commentCountText = findViewById(R.id.comment_count_text);
        likeIcon = findViewById(R.id.like_icon);
        guideLayout = findViewById(R.id.gift_guide);
        guideIconThree = findViewById(R.id.icon_three_iv);
        guideIconTwo = findViewById(R.id.icon_two_iv);
        guideIconOne = findViewById(R.id.icon_one_iv);

        backText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerControl2 != null) {
                    // Seek bar progress is a percentage from 0 to 100, so with a 60000 ms duration
                    // and progress 25 this seeks to 15000 ms.
                    playerControl2.seekTo((long) (playerControl2.getDuration() * seekBar.getProgress() / 100f));
                }
            }
        });
    }

    /**
     * Converts position to a percentage for both bars, e.g. 15000 of 60000 ms gives 25; it runs on
     * the UI thread through the post in startProgressTimer.
     */
    private void updateProgress() {
        long currentTime = playerControl2.getCurrentPosition();
        long duration = playerControl2.getDuration();
        int nowProgress = (int) (currentTime * 100f / duration);
        progressBar.setProgress(nowProgress);
        seekBar.setProgress(nowProgress);
        currentTimeText.setText(Util.formatElapsedTime(currentTime));
        // When the position runs past the reported duration, the position is shown in both labels,
        // so the total never reads less than the elapsed time.
        if (currentTime > duration) {
            durationText.setText(Util.formatElapsedTime(currentTime));
        } else {
            durationText.setText(Util.formatElapsedTime(duration));
        }
    }

    /**
     * Runs 300 ms after the preparing state; if the prepared state arrived in that window the flag
     * is already false, so quick loads never flash the cover and spinner.
     */
    private void showFrameAndLoading() {
        if (!preparing) {
            return;
        }
        frameImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
    }

    /**
     * One timer is built and reused; cancelling first makes every call restart a full 3000 ms wait
     * before the top bar is hidden.
     */
    private void startHideTimer() {
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    /**
     * The cover stays up while Util.hasUnreadNews(news) is true.
     */
    private void hideFrame() {
        if (frameImage != null && !Util.hasUnreadNews(news)) {
            frameImage.setVisibility(GONE);
        }
    }

    /**
     * Shows the top bar while hiding the share row and bottom progress, or the reverse; the
     * auto-hide timer starts only when the player is neither looping nor full screen. The player
     * is read only when visible is true, so hiding works before a player is set.
     */
    private void setTopBottomVisible(boolean visible) {
        if (shareLayoutVisible) {
            shareLayout.setVisibility(visible ? GONE : VISIBLE);
        }
        progressBar.setVisibility(visible ? GONE : VISIBLE);
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            if (!playerControl2.isLooping() && !playerControl2.isFullScreen()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
        if (listener != null) {
            listener.onTopBottomVisibilityChanged(visible);
        }
    }

    /**
     * A second tap within 350 ms of the first fires onDoubleTap; one between 350 and 1000 ms fires
     * nothing, but both clear the pending tap. E.g. taps at 0 and 300 ms give a double tap, at 0
     * and 600 ms none, and a gap over 1000 ms makes the newer tap the new first tap.
     */
    private void handleDoubleTap() {
        if (lastTapTime == 0 || System.currentTimeMillis() - lastTapTime > 1000) {
            lastTapTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastTapTime <= 350 & listener != null) {
                listener.onDoubleTap();
            }
            lastTapTime = 0;
        }
    }

    /**
     * Called from the Timer thread every 50 ms; once the position reaches 5000 ms it queues one
     * AddAudioPlayTimesReq for news.publishTime and stores that value so later ticks return early.
     */
    private void recordPlayTime() {
        if (Util.hasUnreadNews(news) && playerControl2 != null) {
            if (lastRecordedId == news.publishTime) {
                return;
            }
            if (playerControl2.getCurrentPosition() >= 5 * 1000) {
                lastRecordedId = news.publishTime;
                HttpTaskManager.getInstance().enqueueTask(new AddAudioPlayTimesReq(context, news.publishTime));
                Log.logTaskMessage(TAG, "recordPlayTime");
            }
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both references are cleared and
     * startProgressTimer builds fresh ones.
     */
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

    /**
     * Leaves the overlay in its idle look: progress cleared, top bar hidden through
     * setTopBottomVisible(false), which also cancels the hide timer, and the replay, play and
     * loading views hidden.
     */
    @Override
    public void onReset() {
        hideFrame();
        topBottomVisible = false;
        cancelProgressTimer();
        cancelHideTimer();
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        setTopBottomVisible(topBottomVisible);
        forwardLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        replayLayout.setVisibility(GONE);
        playButton.setVisibility(GONE);
        replayLayout.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        cancelProgressTimer();
    }

    /**
     * Cancels the guide and clears its saved flag, drops any pending delayed showFrameAndLoading
     * call, then drops the animator references so a later showGuideAnimation rebuilds them.
     */
    public void release() {
        hideGuideLayout();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (guideAnimatorSet != null) {
            guideAnimatorSet = null;
        }

        if (guideFirstFade != null) {
            guideFirstFade = null;
        }

        if (guideSecondFade != null) {
            guideSecondFade = null;
        }

        if (guideThirdFade != null) {
            guideThirdFade = null;
        }

        if (guideSlideOut != null) {
            guideSlideOut = null;
        }

        if (guideHideFirst != null) {
            guideHideFirst = null;
        }

        if (guideHideSecond != null) {
            guideHideSecond = null;
        }

        if (guideHideThird != null) {
            guideHideThird = null;
        }
    }

    /**
     * Saving the flag as false keeps showGuideAnimation, playGuideAnimation and the completed
     * state from showing the guide again.
     */
    public void hideGuideLayout() {
        if (CommonSetting.getInstance().isShowDynamicVideoGuide()) {
            CommonSetting.getInstance().setShowDynamicVideoGuide(false);
        }
        if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
            guideAnimatorSet.cancel();
        }
        if (guideLayout != null) {
            guideLayout.setVisibility(GONE);
        }
    }

    /**
     * Called on the idle, preparing and prepared states, so every new load starts at zero with the
     * bottom bar visible.
     */
    public void resetProgress() {
        seekBar.setProgress(0);
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    public void cancelGuideAnimation() {
        if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
            guideAnimatorSet.cancel();
        }
    }

    /**
     * Back, close, comment, like, forward and gift only forward to the listener when one is set;
     * play, pause, replay and overlay taps call the player directly.
     */
    @Override
    public void onClick(View v) {
        if (v == backText) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v == playButton) {
            // Play starts when canSeekForward is true, or else re-prepares when isLooping is true;
            // if neither holds the tap does nothing.
            if (playerControl2.canSeekForward()) {
                playerControl2.start();
            } else if (playerControl2.isLooping()) {
                playerControl2.prepare();
            }
        } else if (v == replayButton) {
            // Replay releases the player before starting it again, then logs event 19712 under
            // group 197.
            playerControl2.release();
            playerControl2.start();
            MeshowUtilActionEvent.insertEvent("197", "19712");
        } else if (v == closeButton) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (v == pauseButton) {
            // Pause pauses when playing or when canSeekBackward is true, otherwise re-prepares
            // when looping or full screen.
            if (playerControl2.isPlaying() || playerControl2.canSeekBackward()) {
                playerControl2.pause();
            } else if (playerControl2.isLooping() || playerControl2.isFullScreen()) {
                playerControl2.prepare();
            }
        } else if (v == this) {
            // Each qualifying tap flips the bars and is also fed to double-tap detection, so a
            // double tap flips them twice.
            if (playerControl2.isPlaying() || playerControl2.isLooping() || playerControl2.canSeekBackward() || playerControl2.isFullScreen() || Util.hasUnreadNews(news)) {
                setTopBottomVisible(!topBottomVisible);
                handleDoubleTap();
            }
        } else if (v == commentLayout) {
            if (listener != null) {
                listener.onCommentClick();
            }
        } else if (v == likeLayout) {
            if (listener != null) {
                listener.onLikeClick();
            }
        } else if (v == forwardLayout) {
            if (listener != null) {
                listener.onForwardClick();
            }
        } else if (v == giftLayout) {
            if (listener != null) {
                listener.onGiftClick();
            }
        }
    }

    /**
     * Because cancelProgressTimer nulls both fields first, each call builds a new Timer and task,
     * run at once and then every 50 ms on the Timer's own thread.
     */
    public void startProgressTimer() {
        cancelProgressTimer();

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTask == null) {
            progressTask = new TimerTask() {

                @Override
                public void run() {
                    // UI更新需要运行在主（UI）线程，不然报错
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                    recordPlayTime();
                }
            };
        }
        // 每 50 毫秒更新一次视频播放进度
        progressTimer.schedule(progressTask, 0, 50);
    }

    @Override
    public void setDynamicVideoPlayer(DynamicVideoPlayerControl player) {
        this.playerControl2 = player;
        player.canSeekForward();
    }

    public void setFrameImg(String imgUrl) {
        if (frameImage != null && !TextUtils.isEmpty(imgUrl)) {
            GlideUtil.loadImage(frameImage, imgUrl);
        }
    }

    public void setListener(VideoViewControllerListener listener) {
        this.listener = listener;
    }

    /**
     * When hidden, the back text is lifted by its own height; before layout getHeight is 0, so it
     * does not move.
     */
    public void setShareLayoutVisible(boolean visible) {
        if (visible) {
            shareLayoutVisible = true;
            shareLayout.setVisibility(VISIBLE);
            backText.setTranslationY(0);
        } else {
            shareLayoutVisible = false;
            shareLayout.setVisibility(GONE);
            backText.setTranslationY(-backText.getHeight());
        }
    }

    public void setUserNews(UserNews news) {
        this.news = news;
    }

    /**
     * Only restarts a guide set that showGuideAnimation has already built, and only while the
     * guide flag is on.
     */
    public void playGuideAnimation() {
        if (guideAnimatorSet != null && !guideAnimatorSet.isRunning() && CommonSetting.getInstance().isShowDynamicVideoGuide()) {
            guideAnimatorSet.start();
        }
    }

    /**
     * State codes, as named by the log lines: -1 error hides bars and stops progress, 0 idle, 1
     * preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing, 6 buffering while
     * paused, 7 completed.
     */
    @Override
    public void onPlayerStateChanged(int playerMode, int playerState) {
        switch (playerState) {
            case -1:
                cancelProgressTimer();
                setTopBottomVisible(false);
                break;
            case 0:
                frameImage.setVisibility(VISIBLE);
                resetProgress();
                Log.logNetwork(TAG, "idle");
                break;
            case 1:
                Log.logNetwork(TAG, "preparing");
                // 正在准备播放视频
                // 显示封面
                resetProgress();
                preparing = true;
                // The 300 ms delay lets showFrameAndLoading skip the cover when prepared arrives
                // first; release removes this callback.
                mainHandler.postDelayed(() -> showFrameAndLoading(), 300);
                break;
            case 2:
                Log.logNetwork(TAG, "prepared");
                // 准备播放视频完成
                resetProgress();
                preparing = false;
                replayLayout.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                // 开始更新进度
                startProgressTimer();
                break;
            case 3:
                Log.logNetwork(TAG, "playing");
                // 正在播放视频
                // 隐藏封面
                hideFrame();
                loadingBar.setVisibility(GONE);
                replayLayout.setVisibility(GONE);
                // 图标变成暂停
                pauseButton.setImageResource(R.drawable.kk_dynamic_pause_btn);
                playButton.setVisibility(GONE);
                // 开始定时工作
                startHideTimer();
                break;
            case 4:
                Log.logNetwork(TAG, "paused");
                // 暂停播放
                loadingBar.setVisibility(GONE);
                // 图标变成播放
                pauseButton.setImageResource(R.drawable.kk_dynamic_play_btn);
                playButton.setVisibility(VISIBLE);
                // 取消定时工作
                cancelHideTimer();
                break;
            case 5:
                // 缓冲中继续播放
                Log.logNetwork(TAG, "buffering_playing");
                // 显示加载圈
                loadingBar.setVisibility(VISIBLE);
                // 图标变成暂停
                pauseButton.setImageResource(R.drawable.kk_dynamic_pause_btn);
                // 开始定时工作
                startHideTimer();
                break;
            case 6:
                Log.logNetwork(TAG, "buffering_paused");
                // 缓冲中暂停播放
                // 显示加载圈
                loadingBar.setVisibility(VISIBLE);
                // 图标变成播放
                pauseButton.setImageResource(R.drawable.kk_dynamic_play_btn);
                // 取消定时工作
                cancelHideTimer();
                break;
            case 7:
                Log.logNetwork(TAG, "completed");
                // 视频播放完成
                // 隐藏加载圈
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                // 停止更新进度
                cancelProgressTimer();
                setTopBottomVisible(false);
                progressBar.setVisibility(GONE);
                //视频播放完成之后显示  重新播放
                pauseButton.setImageResource(R.drawable.kk_dynamic_play_btn);
                replayLayout.setVisibility(VISIBLE);
                // When the guide is already running or turned off, the method returns here, so
                // completion shows only the replay panel.
                if (guideAnimatorSet != null && guideAnimatorSet.isRunning() || !CommonSetting.getInstance().isShowDynamicVideoGuide()) {
                    return;
                }
                showGuideAnimation();
                break;
        }
    }

    /**
     * Builds the animators once; a pass fades the three icons in over 270, 200 and 130 ms, slides
     * the guide 120 dp left in 400 ms, then fades all three out together in 330 ms, about 1330 ms
     * in all.
     */
    public void showGuideAnimation() {
        if (!CommonSetting.getInstance().isShowDynamicVideoGuide()) {
            return;
        }
        guideLayout.setVisibility(VISIBLE);
        if (guideFirstFade == null) {
            guideFirstFade = ObjectAnimator.ofFloat(guideIconOne, "alpha", 0, 1).setDuration(270);
        }

        if (guideSecondFade == null) {
            guideSecondFade = ObjectAnimator.ofFloat(guideIconTwo, "alpha", 0, 1).setDuration(200);
        }

        if (guideThirdFade == null) {
            guideThirdFade = ObjectAnimator.ofFloat(guideIconThree, "alpha", 0, 1).setDuration(130);
        }

        if (guideSlideOut == null) {
            guideSlideOut = ObjectAnimator.ofFloat(guideLayout, "translationX", 0, -Util.dpToPxDensity(120)).setDuration(400);
        }

        if (guideHideFirst == null) {
            guideHideFirst = ObjectAnimator.ofFloat(guideIconOne, "alpha", 1, 0).setDuration(330);
        }

        if (guideHideSecond == null) {
            guideHideSecond = ObjectAnimator.ofFloat(guideIconTwo, "alpha", 1, 0).setDuration(330);
        }

        if (guideHideThird == null) {
            guideHideThird = ObjectAnimator.ofFloat(guideIconThree, "alpha", 1, 0).setDuration(330);
        }

        if (guideAnimatorSet == null) {
            guideAnimatorSet = new AnimatorSet();
            // guideHideFirst ends the sequential chain, and playTogether makes the other two
            // fade-outs start with it.
            guideAnimatorSet.playSequentially(guideFirstFade, guideSecondFade, guideThirdFade, guideSlideOut, guideHideFirst);
            guideAnimatorSet.playTogether(guideHideFirst, guideHideSecond, guideHideThird);
            guideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On each end the guide is moved back and hidden, then showGuideAnimation runs
                    // again, so it loops until the guide flag is off and that call returns early.
                    guideLayout.setTranslationX(0);
                    guideLayout.setVisibility(GONE);
                    showGuideAnimation();
                }
            });
        }

        guideAnimatorSet.start();
    }

    /**
     * Callbacks for the hosting screen; onTopBottomVisibilityChanged fires on every
     * setTopBottomVisible call, even when the value does not change.
     */
    public interface VideoViewControllerListener {

        void onTopBottomVisibilityChanged(boolean isVisible);

        void onBackClick();

        void onCloseClick();

        void onForwardClick();

        void onLikeClick();

        void onCommentClick();

        void onGiftClick();

        void onDoubleTap();
    }
}
