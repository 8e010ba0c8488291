/*
 * Full-screen player for a list of guide videos kept by VideoGuideManager, with swipe, seek, like
 * and enter-room controls. onCreate binds the first held video, or asks the manager to load a list
 * and waits for its callback. Swipes step through the list; completion replays the current video
 * and counts replays. The avatar and next button log that count and ask whether the actor is live.
 * A Handler polls the player every progressIntervalMs to move the seek bar; lifecycle methods stop
 * the polling, save the position and release the player.
 */
package com.galmeto.meshow.main;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActorLiveStatusReq;
import com.galmeto.kkcommon.struct.ActorLiveStatusModel;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.main.videoguide.VideoGuideManager;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.room.sns.req.AddNewsPraiseReq;
import com.galmeto.meshow.util.widget.AnimLoadingBar;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

@Route(path = "/videoGuide", desc = "短视频引导页面")
public class VideoGuideActivity extends BaseActivity implements IHttpCallback {

    ImageView closeButton;
    UserNews news;
    TextureVideoPlayer videoPlayer;
    private ImageView coverImage;;
    private SeekBar seekBar;

    TextView titleText;
    TextView contentText;
    private View playIcon;
    TextView praiseCountText;
    ImageView likeIcon;

    RelativeLayout loadingContainer;
    private AnimLoadingBar loadingBar;

    ValueAnimator likeAnimator;

    private long pausePosition = 0;

    boolean closed = false;

    int replayCount = 0;

    /**
     * Praise requests are sent only when the current video is not yet marked read.
     */
    View.OnClickListener likeClickListener = v -> onLikeClick(v);

    /**
     * Vertical movement between ACTION_DOWN and ACTION_UP decides the action. For example, down at
     * y=800 and up at y=400 gives dy=-400, direction 2, so the next video plays. A move of 250 px
     * or less is a tap, and only one under 100 ms toggles play and pause. ACTION_DOWN returns true
     * so the rest of the gesture is delivered.
     */
    protected View.OnTouchListener swipeListener = new View.OnTouchListener() {

        private float downY;
        private long downTime;
        private float upY;
        private int direction;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each press, so a swipe from the previous gesture cannot carry over.
                    direction = 0;
                    downTime = System.currentTimeMillis();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    upY = event.getRawY();
                    float dy = upY - downY;

                    int dis = (int) dy;
                    if (dis > 250) {
                        direction = 1;
                    } else if (dis < -250) {
                        direction = 2;
                    }

                    if (direction > 0) {
                        if (direction == 1) {
                            playPrevious();
                        } else if (direction == 2) {
                            playNext();
                        }
                    } else {
                        // 少于100毫秒
                        if (System.currentTimeMillis() - downTime < 100) {
                            onVideoPlayClick(null);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            return false;
        }
    };

    private AnimationDrawable loadingAnimation;

    private String messageDumpId;

    /**
     * Polling period for both the seek bar updater and the replay restart.
     */
    private int progressIntervalMs = 50;
    View nextButton;
    View prevButton;
    CircleImageView avatarView;

    Handler handler = new Handler();

    /**
     * Each run reads the duration and position as longs cast to int and reposts itself. The chain
     * ends once videoPlayer is null, which onDestroy sets after clearing the handler.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                seekBar.setMax((int) videoPlayer.getDuration());
                int position = (int) videoPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                handler.postDelayed(this, progressIntervalMs);
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek, so the updater's own setProgress calls never move playback.
            if (fromUser) {
                videoPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_video_guide);

        // initViews binds the first video when a guide list is already held.
        news = VideoGuideManager.getFirstNews();
        initViews();

        AudioManagerHelper.getInstance().notifyVideoLiveResumed();

        // Each loaded list replaces the current video and restarts playback through onNewsLoaded.
        VideoGuideManager.setCallback(news -> {
            onNewsLoaded(news);
        });
        if (news == null) {
            // Opened with no guide list held: the guide's videos are loaded, and the first plays.
            VideoGuideManager.loadGuideNews(null);
        }

        messageDumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        long userId = CommonSetting.getInstance().getUserId();
        // The guide is marked as seen only for a signed-in id; visitors with id 0 write nothing.
        if (userId > 0) {
            ConfigMapDatabase.getInstance().putValue("video_guide_" + userId, "1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors onCreate: the dump listener and manager callback are dropped first, so
        // no late response reaches a released player.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpId);

        VideoGuideManager.clearCallback();
        AudioManagerHelper.getInstance().notifyVideoLivePaused();
        if (handler != null) {
            // Pending updater posts are removed before release, so none reads the player after it
            // is freed.
            handler.removeCallbacksAndMessages(null);
        }

        videoPlayer.release();
        loadingAnimation.stop();
        loadingAnimation = null;
        videoPlayer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saved so onVideoStart can seek back to it when playback starts again.
        pausePosition = videoPlayer.getCurrentPosition();
        videoPlayer.setVisibility(View.GONE);
        videoPlayer.pause();

        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }

    }

    @Override
    protected void onResume() {
        // The page id is set before the base onResume runs.
        BaseActivityCallback.pageId = "701";
        super.onResume();

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.resume();

        AudioManagerHelper.getInstance().requestFocus();
    }

    private void refreshPraise() {
        updatePraise(false);
    }

    private void reportWatch(Parser parser) {
        // Passes the current video to the manager, which reloads the guide list.
        VideoGuideManager.loadGuideNews(news);
    }

    private void onCloseClick(View v) {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Marks the video read locally and adds one to the shown count without re-reading the server
     * value, then animates the icon.
     */
    private void onPraiseSuccess(PraiseParser parser) throws Exception {
        news.read = true;
        news.reportCount++;

        updatePraise(true);
    }


    private void onLikeClick(View v) {
        if (news == null) return;
        // Visitors are sent to login and no request is made.
        if (CommonSetting.getInstance().isVisitor()) {
            UserLogin.launch(this);
            return;
        }
        if (!news.read) {
            HttpTaskManager.getInstance().enqueueTask(
                    new AddNewsPraiseReq(this, news.publishTime, parser -> onPraiseSuccess(parser)
                    ));
        }
    }

    /**
     * Once the list runs out, a random video's id is used as the room to check; if the manager has
     * none, the page closes.
     */
    private void enterRoomOrFinish() {
        UserNews news = VideoGuideManager.getRandomNews();
        if (news == null) {
            finish();
            return;
        }
        checkLiveStatus(news.newsId);
        VideoGuideManager.clearNews();
    }

    /**
     * The old stream is released before bindNews sets the new path and starts it.
     */
    private void playCurrent() {
        videoPlayer.release();
        bindNews();
    }


    private void onAvatarClick(View v) {
        if (news == null) return;
        enterRoomFromClick(news.newsId);
    }

    private void playPrevious() {
        // At the start of the list nothing changes and the current video keeps playing.
        UserNews news = VideoGuideManager.getPreviousNews();
        if (news != null) {
            this.news = news;
            playCurrent();
        }
    }

    /**
     * The finished video's id, publish time and replay count are logged before replayCount is
     * reset for the next video.
     */
    private void playNext() {
        UserNews news = VideoGuideManager.getNextNews();
        if (this.news != null) {
            MeshowUtilActionEvent.insertFilteredParams("701", "70101",
                    "" + this.news.newsId, "" + this.news.publishTime, "" + replayCount, "" + CommonSetting.getInstance().getSourceCode());
        }
        replayCount = 0;

        if (news == null) {
            enterRoomOrFinish();
        } else {
            this.news = news;
            playCurrent();
        }
    }

    /**
     * Scale X and Y take the same animated value, so the icon grows and shrinks evenly.
     */
    private void onLikeAnimationUpdate(ValueAnimator a) {
        likeIcon.setScaleX((Float) a.getAnimatedValue());
        likeIcon.setScaleY((Float) a.getAnimatedValue());
    }

    /**
     * The page closes only on success with a non-null value and data. A failure or empty data
     * leaves the guide open and playing.
     */
    private void onActorLiveStatus(long roomId, ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (parser.getValue() == null || ((CommonBean) parser.getValue()).getData() == null) {
                return;
            }
            ActorLiveStatusModel status = (ActorLiveStatusModel) ((CommonBean) parser.getValue()).getData();
            Util.noOp(this, roomId, false, false, "", true);
            finish();
        }
    }

    private void onNewsLoaded(UserNews news) {
        this.news = news;
        playCurrent();
    }


    /**
     * Only animatedValue is read; below 0.7 the player goes full screen, so 0.5 turns it on and
     * 0.8 turns it off.
     */
    private void onScaleChanged(float scaleX, float scaleY, float animatedValue) {
        if (animatedValue < 0.7f) {
            videoPlayer.setPlayerFullScreen(true);
        } else {
            videoPlayer.setPlayerFullScreen(false);
        }
    }

    private void initViews() {
        View dragToCloseView = findViewById(R.id.drag_to_close);
        closeButton = findViewById(R.id.close_button);
        nextButton = findViewById(R.id.next_button);
        prevButton = findViewById(R.id.prev_button);

        closeButton.setOnClickListener(v -> onCloseClick(v));

        ImageView loadingView = findViewById(R.id.video_loading_view);
        // The loading image may carry no AnimationDrawable, hence the null check before start.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }

        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(v -> onAvatarClick(v));

        // The next button opens the current actor's room instead of the next video; moving to the
        // next video is done by an upward swipe.
        nextButton.setOnClickListener(v -> onNextClick(v));

        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.content);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        likeIcon = findViewById(R.id.like_button);
        praiseCountText = findViewById(R.id.praise_count);

        likeIcon.setOnClickListener(likeClickListener);

        dragToCloseView.setOnTouchListener(swipeListener);

        videoPlayer = findViewById(R.id.video_player);

        videoPlayer.setScaleListener((scaleX, scaleY, animatedValue) -> {
            onScaleChanged(scaleX, scaleY, animatedValue);
        });

        TextureVideoPlayer.VideoPlayerStatusListener playerStatusListener = new TextureVideoPlayer.VideoPlayerStatusListener() {
            @Override
            public void onPlayerStopped() {

            }

            @Override
            public void onCompletion(KkIMediaPlayer mediaPlayer) {
                onVideoCompletion();
            }

            @Override
            public void onPlayStart() {
                onVideoStart();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onPlayerResumed() {

            }

            @Override
            public void onBufferingStart() {
                showLoading();
            }

        };

        findViewById(R.id.video_guide_back_btn).setOnClickListener(v -> onBackClick(v));

        playIcon = findViewById(R.id.video_play_icon);

        seekBar = findViewById(R.id.play_progress_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);

        loadingContainer = findViewById(R.id.container);

        videoPlayer.setVideoPlayerStatusListener(playerStatusListener);

        videoPlayer.setVolumeOpen(true);
        videoPlayer.setPlayerFullScreen(true);

        // With no video held yet, binding waits for the manager callback.
        if (news != null) {
            bindNews();
        }

        // The loading bar is added centered and visible; onVideoStart hides it once the first
        // frame plays.
        loadingBar = new AnimLoadingBar(this, AnimLoadingBar.style);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(centerParams);
        loadingBar.setVisibility(View.VISIBLE);

        loadingContainer.addView(loadingBar);

        coverImage = findViewById(R.id.video_cover);

        // The cover stays visible until playback starts, and is hidden when no video is held or it
        // has no cover URL.
        if (news != null && !TextUtils.isEmpty(news.source.cover)) {
            coverImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(coverImage, news.source.cover);
        } else {
            coverImage.setVisibility(View.GONE);
        }
    }


    /**
     * The click is logged with the same event ids as playNext, and the replay count is reset
     * before the live-status check.
     */
    private void enterRoomFromClick(long roomId) {
        MeshowUtilActionEvent.insertFilteredParams("701", "70101",
                "" + news.newsId, "" + news.publishTime, "" + replayCount, "" + CommonSetting.getInstance().getSourceCode());
        replayCount = 0;
        checkLiveStatus(roomId);
    }

    /**
     * Requires a non-null news. Both prev and next buttons show only for category 1 and keep their
     * space otherwise. The avatar falls back to a gender icon chosen from news.layout if loading
     * fails.
     */
    private void bindNews() {
        refreshPraise();

        prevButton.setVisibility(news.categoryId == 1 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(news.categoryId == 1 ? View.VISIBLE : View.INVISIBLE);

        titleText.setText("@" + news.sourceName);
        contentText.setText(news.content);
        int id = ResourceUtil.getGenderIconRes(news.layout);
        GlideUtil.loadWithWrap(avatarView, news.avatarUrl, null, requestBuilder -> requestBuilder.error(id));

        videoPlayer.setVideoPath(news.source.nickname, null);
        videoPlayer.start();
        playIcon.setVisibility(View.GONE);
        scheduleProgress();
    }

    /**
     * The room id is captured in the callback so the response handler knows which room to open.
     */
    private void checkLiveStatus(long roomId) {
        HttpTaskManager.getInstance().enqueueTask(
                new GetActorLiveStatusReq(
                        roomId,
                        parser -> onActorLiveStatus(roomId, parser)
                ));
    }


    private void onBackClick(View v) {
        // Setting closed stops onVideoCompletion from starting a replay after the player is
        // released.
        closed = true;
        videoPlayer.pause();
        videoPlayer.release();
        VideoGuideManager.clearNews();
        finish();
    }

    private void updatePraise(boolean animate) {

        likeIcon.setImageResource(news.read ? R.drawable.kk_home_like_pressed : R.drawable.kk_home_like_normal);
        if (animate) {
            if (likeAnimator == null) {
                // One animator is built lazily and reused. Over 500 ms it shrinks the icon to 0.3,
                // grows it to 1.3 and returns to 1.0.
                likeAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.3f, 1.0f);
                likeAnimator.addUpdateListener(a -> onLikeAnimationUpdate(a));
                likeAnimator.setDuration(500);
            }
            likeAnimator.start();
        }
        // A count of 0 shows the like label from resources instead of the number.
        praiseCountText.setText(news.reportCount == 0 ? ResourceUtil.getStringById(R.string.room_news_like_text) :
                "" + news.reportCount);
    }

    private void onNextClick(View v) {
        if (news == null) return;
        enterRoomFromClick(news.newsId);
    }

    private void scheduleProgress() {
        // Removing pending posts first keeps repeated calls from starting parallel polling chains.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, progressIntervalMs);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Only responses of type -65501 are routed, to reportWatch.
        parser.dispatchCallbacks(
                Parser.TypeCallback.create(
                        p -> reportWatch(p),
                        -65501));
    }


    public void onVideoCompletion() {
        // A completion while the loading bar is showing is ignored and does not count as a replay.
        if (loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }
        handler.removeCallbacks(progressUpdater);
        if (!closed) {

            // Each automatic replay counts; the total is logged when the user moves on or enters a
            // room.
            replayCount++;
            seekBar.setProgress(0);
            videoPlayer.release();
            videoPlayer.start();
            handler.postDelayed(progressUpdater, progressIntervalMs);
        }
    }

    public boolean showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.showLoading();
        return false;
    }


    public void onVideoPlayClick(View v) {
        // Pausing leaves the updater posting, so the seek bar holds at the paused position;
        // resuming reschedules it.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.resume();
            scheduleProgress();
            playIcon.setVisibility(View.GONE);
        }
    }

    public void onVideoStart() {
        coverImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.INVISIBLE);
        loadingBar.hideLoading();
        // A nonzero position saved by onPause is restored here and then cleared, so later starts
        // begin at 0.
        if (pausePosition != 0) {
            videoPlayer.seekTo(pausePosition);
            pausePosition = 0;
            scheduleProgress();
        }
    }
}
