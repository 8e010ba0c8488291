/*
 * Plays one news video full screen. onCreate reads the media duration, media URL, cover image URL
 * and media type from the intent, then initViews attaches a NewsVideoPlayer to the SurfaceView
 * holder and sets a listener whose callbacks drive the loading bar, cover, replay panel and seek
 * bar. Playback begins in onPrepared through onVideoPlayClick, which toggles between play and
 * pause, starts progressUpdater polling every 50 ms and posts message 2, which hides the control
 * bar 3 seconds later. Touches, the seek bar and player callbacks share that handler and message.
 * onPause saves the position and stops and resets the player, onPrepared seeks back to it once,
 * and onDestroy releases the player.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.IBaseVideoPlayer;
import com.galmeto.meshow.util.NewsVideoPlayer;
import com.galmeto.meshow.util.widget.AnimLoadingBar;

import java.util.Formatter;
import java.util.Locale;

public class NewsVideoPlayerActivity extends BaseActivity {
    /**
     * Hidden by message 2 on handler; each path that shows it either cancels or reschedules that
     * message.
     */
    private View controlBar;
    SurfaceView surfaceView;
    RelativeLayout container;
    ImageView playButton;
    NewsVideoPlayer player;
    private AnimLoadingBar loadingBar;
    private View pauseMask;
    private View replayPanel;
    private ImageView coverImage;
    private TextView statusText;
    private SeekBar seekBar;
    private TextView timeText;

    String mediaUrl = "";
    String imgUrl = "";
    int mediaType;
    /**
     * Replaced in onCreate by the "mediaDur" extra, which becomes 0 when the extra is absent.
     */
    int mediaDuration = 1000000;
    /**
     * Captured in onPause and applied once in onPrepared, then reset to 0; a position of exactly 0
     * is never restored.
     */
    private int savedPosition = 0;

    /**
     * Set by the back button before stopping the player so listener callbacks that follow leave
     * the views alone.
     */
    boolean exiting = false;
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long lastClickTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled; each one first cancels the pending hide of the control
            // bar.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(2);
                long time = System.currentTimeMillis();
                // a second touch within 300 ms toggles playback, otherwise the control bar is toggled
                if (time - lastClickTime > 300) {
                    // For example, touches at 1000 ms and 1200 ms: the first toggles the control
                    // bar, the second falls within 300 ms, toggles playback and resets
                    // lastClickTime to 0, so a third quick touch counts as a first one again.
                    lastClickTime = time;
                    if (controlBar.getVisibility() == View.GONE) {
                        controlBar.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(2, 3000);
                    } else {
                        controlBar.setVisibility(View.GONE);
                    }
                } else {
                    lastClickTime = 0;
                    onVideoPlayClick(null);
                }
            }
            // Returns false so the touch is not consumed.
            return false;
        }
    };

    private IBaseVideoPlayer.IBasePlayerListener playerListener = new IBaseVideoPlayer.IBasePlayerListener() {

        @Override
        public boolean onSwitchUrl(String nextUrl) {

            // A URL switch is treated as a playback failure: the replay panel shows the
            // retry-later text and the loading bar is hidden.
            if (!exiting) {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_news_play));
                statusText.setText(R.string.kk_error_try_later);
                replayPanel.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                loadingBar.hideLoading();
            }
            return false;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            resizeVideo(width, height);
        }

        @Override
        public void onPrepared() {
            // The cover image is hidden on preparation only for media type 3; other types keep it.
            if (mediaType == 3)
                coverImage.setVisibility(View.GONE);
            loadingBar.setVisibility(View.INVISIBLE);
            loadingBar.hideLoading();

            // Playback starts through the same toggle the play button uses, which also starts
            // progress polling.
            onVideoPlayClick(null);
            if (savedPosition != 0) {
                player.seekTo(savedPosition);
                savedPosition = 0;
            }
        }

        @Override
        public boolean isLooping() {
            loadingBar.setVisibility(View.INVISIBLE);
            loadingBar.hideLoading();
            return false;
        }

        // Resets the screen to the replay state: stops progress polling, rewinds the seek bar and
        // player to 0, shows the full duration and keeps the control bar up by cancelling its
        // hide. It does nothing while the loading bar is visible.
        @Override
        public void onStart() {
            if (loadingBar.getVisibility() == View.VISIBLE)
                return;

            handler.removeCallbacks(progressUpdater);

            if (!exiting) {
                playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_news_play));
                replayPanel.setVisibility(View.VISIBLE);

                seekBar.setProgress(0);
                timeText.setText(formatTime(player.getDuration()));
                player.seekTo(0);
                handler.removeMessages(2);
                controlBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onBuffering() {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.showLoading();
            return false;
        }


    };

    /**
     * Delay in milliseconds between progressUpdater runs.
     */
    private int progressInterval = 50;
    /**
     * Created without a Looper argument, so it uses the looper of the creating thread; message 2
     * is the only one it handles.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                controlBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reposts itself while player is non-null; onPause and onDestroy remove it, and onDestroy then
     * sets player to null.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (player != null) {
                seekBar.setMax(player.getDuration());
                int position = player.getCurrentPosition();
                seekBar.setProgress(position);

                // Shows time left, for example duration 90000 and position 30000 give 60000, shown
                // as "-01:00".
                int remain = player.getDuration() - position;
                timeText.setText(formatTime(remain));

                handler.postDelayed(this, progressInterval);
            }
        }
    };

    StringBuilder timeBuilder;
    Formatter formatter;

    /**
     * Splits milliseconds into fields, for example 3725000 gives 1 hour, 2 minutes and 5 seconds,
     * formatted as "-1:02:05"; under one hour the hours are left out. Needs timeBuilder and
     * formatter from onCreate.
     */
    private String formatTime(int ms) {
        int seconds = ms / 1000 % 60;
        int minutes = ms / 1000 / 60 % 60;
        int hours = ms / 1000 / 3600;

        // The formatter appends to the shared timeBuilder, so it is emptied first or each result
        // would hold the earlier ones.
        timeBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("-%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("-%02d:%02d", minutes, seconds).toString();
        }
    }

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek; progress is in milliseconds because progressUpdater sets the
            // maximum to the duration. The hide timer restarts from each drag step.
            if (fromUser) {
                handler.removeMessages(2);
                player.seekTo(progress);
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }
    };

    private void initViews() {
        // The root view gets the touch listener, so a touch anywhere toggles the control bar or,
        // when repeated quickly, playback.
        findViewById(R.id.news_video_activity).setOnTouchListener(touchListener);
        controlBar = findViewById(R.id.control_bar);

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);

        ImageView backButton = (ImageView) findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exiting = true;
                player.stop();
                player.reset();
                finish();
            }
        });

        playButton = (ImageView) findViewById(R.id.video_play_btn);
        // Starts with the pause-style icon, since playback begins on its own once prepared.
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_news_play_pause));
        pauseMask = findViewById(R.id.news_video_pause);

        replayPanel = findViewById(R.id.pause_panel);
        replayPanel.setVisibility(View.GONE);
        statusText = (TextView) findViewById(R.id.status_text);

        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        timeText = (TextView) findViewById(R.id.video_time);
        // Shows the intent's duration until progressUpdater starts; formatTime needs the formatter
        // built in onCreate first.
        timeText.setText(formatTime(mediaDuration));
        container = (RelativeLayout) findViewById(R.id.container_layout);
        player = new NewsVideoPlayer();
        // The player is the surface holder's callback, so it learns of surface creation and
        // destruction directly.
        surfaceView.getHolder().addCallback(player);
        player.setPlayerListener(playerListener);
        player.setVideoUrl(mediaUrl);

        // The loading bar is added in code, centred in the container, and stays visible until the
        // player is prepared.
        loadingBar = new AnimLoadingBar(this, AnimLoadingBar.style);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(params);
        loadingBar.setVisibility(View.VISIBLE);
        container.addView(loadingBar);

        coverImage = (ImageView) findViewById(R.id.img_cover);
        // With no cover image URL the cover stays hidden; otherwise Glide loads it.
        if (TextUtils.isEmpty(imgUrl)) {
            coverImage.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(coverImage, imgUrl);
        }
    }

    /**
     * Fits the video to the screen by dividing both sides by the larger scale factor, which also
     * enlarges small videos. For a 1920x1080 video on a 1080x1920 screen, scaleH is about 1.78 and
     * wins, giving 1080x608 after rounding up.
     */
    private void resizeVideo(int width, int height) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        float scaleH = width / (float) metrics.widthPixels;
        float scaleV = height / (float) metrics.heightPixels;
        int layoutHeight;
        double layoutWidth;
        // fit the video into the screen by the larger of the two scale factors
        if (scaleV > scaleH) {
            layoutHeight = (int) Math.ceil(height / scaleV);
            layoutWidth = Math.ceil(width / scaleV);
        } else {
            layoutHeight = (int) Math.ceil(height / scaleH);
            layoutWidth = Math.ceil(width / scaleH);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) layoutWidth, layoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give 0 for duration, -1 for media type and null for the URLs.
        if (getIntent() != null) {
            mediaDuration = getIntent().getIntExtra("mediaDur", 0);
            mediaUrl = getIntent().getStringExtra("mediaUrl");
            imgUrl = getIntent().getStringExtra("imgUrl");
            mediaType = getIntent().getIntExtra("mediaType", -1);
        }

        setContentView(R.layout.kk_news_video);

        // Built before initViews, whose call to formatTime uses them.
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());

        initViews();

        AudioManagerHelper.getInstance().notifyVideoLiveResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with notifyVideoLiveResumed in onCreate.
        AudioManagerHelper.getInstance().notifyVideoLivePaused();
        if (handler != null)
            handler.removeCallbacks(progressUpdater);

        // Released after progress polling is removed; setting player to null also stops any
        // progressUpdater run still pending.
        player.release();
        player = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before stop and reset, which would otherwise lose it.
        savedPosition = player.getCurrentPosition();
        // Hiding the surface on pause and showing it again on resume destroys and recreates it,
        // which the player sees through its holder callback.
        surfaceView.setVisibility(View.GONE);
        player.stop();
        player.reset();

        if (handler != null)
            handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.setVisibility(View.VISIBLE);
        // Requests audio focus on every resume, including the first one after onCreate.
        AudioManagerHelper.getInstance().requestFocus();
    }

    /**
     * Toggles on player state rather than on the icon; the view argument is unused and callers
     * inside this class pass null.
     */
    public void onVideoPlayClick(View view) {
        handler.removeMessages(2);
        if (player.getState() == IBaseVideoPlayer.State.Playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_news_play));
            player.pause();
            pauseMask.setVisibility(View.VISIBLE);
            // Pausing keeps the control bar on screen: the hide was cancelled above and is not
            // rescheduled.
            if (controlBar.getVisibility() == View.GONE) {
                controlBar.setVisibility(View.VISIBLE);
            }
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_news_play_pause));
            // Any state other than Playing, including a finished or failed one, plays mediaUrl
            // again and restarts polling and the 3-second hide.
            player.play(mediaUrl);
            handler.postDelayed(progressUpdater, progressInterval);
            pauseMask.setVisibility(View.GONE);
            replayPanel.setVisibility(View.GONE);
            statusText.setText(R.string.kk_playing);
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }


}
