/*
 * Shows the episodes of one item. The item's id and sort object are read from the intent, and
 * every episode is requested in one call. The episodes fill a number grid and the first one starts
 * playing. A grid tap goes through selectEpisode, which updates the title, the grid highlight and
 * the controller, then rebinds the player to the new source. The player's scale listener resizes
 * the portrait player to the video's aspect ratio and stores portraitParams, which exitFullScreen
 * needs before it can move playerContainer from fullScreenContainer back to portraitContainer.
 */
package com.galmeto.meshow.main.episode;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.room.sns.httpparser.EpisodeInfoParser;
import com.galmeto.meshow.room.sns.req.GetEpisodeInfo;
import com.galmeto.meshow.struct.EpisodeInfo;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.List;

public class EpisodeDetailActivity extends BaseActivity {


    private TextView titleView;
    private AnimProgressBar progressBar;
    private ScrollView contentScroll;
    private TextureVideoPlayer videoPlayer;
    private GridView episodeGrid;
    private EpisodeGridAdapter gridAdapter;

    private int actId;
    private EpisodeSort episodeSort;

    private EpisodeInfo currentEpisode;
    private EpisodePlayController playController;
    /**
     * True while playerContainer sits in fullScreenContainer; the scale button, the back key and
     * the scale listener all branch on it.
     */
    private boolean isFullScreen;
    private View scaleButton;
    private RelativeLayout fullScreenContainer;
    private LinearLayout portraitContainer;
    private View playerContainer;
    /**
     * Built from the last nonzero ratio the player reported; it stays null until then, and
     * exitFullScreen does nothing while it is null.
     */
    private ViewGroup.LayoutParams portraitParams;
    /**
     * Holds the player's own layout params object, which enterFullScreen changes to MATCH_PARENT
     * and reuses to attach the container.
     */
    private ViewGroup.LayoutParams originalParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.episode_detail_lay);
        // Views must exist before loadEpisodes touches contentScroll and the progress bar, and the
        // request needs actId, so the extras are read between the two calls.
        initViews();
        // Falls back to -1 when the extra is absent, and that value is sent unchanged in the
        // request.
        actId = getIntent().getIntExtra("key_actId", -1);
        episodeSort = (EpisodeSort) getIntent().getSerializableExtra("key_sort");
        loadEpisodes();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        FixAndroidBugUtil.fixLeak(this);
    }

    private void loadEpisodes() {
        // The content stays hidden until a successful, non-empty response arrives.
        contentScroll.setVisibility(View.GONE);

        HttpTaskManager.getInstance()
                .enqueueTask(new GetEpisodeInfo(this, actId, 1, Integer.MAX_VALUE, new IHttpCallback<EpisodeInfoParser>() {
                    @Override
                    public void onResponse(EpisodeInfoParser ret) {
                        if (ret.isSuccess()) {
                            List<EpisodeInfo> infos = ret.getEpisodes();
                            // An empty or null list is handled like a failed request and shows the
                            // retry view.
                            if (infos != null && infos.size() > 0) {
                                progressBar.hideAll();
                                contentScroll.setVisibility(View.VISIBLE);

                                gridAdapter.setEpisodes(infos);

                                if (infos.size() > 0) {
                                    EpisodeInfo defaultEpisode = infos.get(0);
                                    if (defaultEpisode != null) {
                                        // The first episode is selected by default; the grid
                                        // adapter highlights position 0 on its first bind to
                                        // match.
                                        selectEpisode(defaultEpisode);
                                    }
                                }

                            } else {
                                showLoadFailed();
                            }
                        } else {
                            showLoadFailed();
                        }
                    }

                }));
    }

    // 通知后台播放管理器
    private void sendBackPlayingMessage() {
       HttpMessageDump.getInstance().sendToCallback("BackPlayingMgr", -65463);
    }


    private void initViews() {
        sendBackPlayingMessage();
        titleView = findViewById(2131298506);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentScroll = findViewById(R.id.content_scroll);

        progressBar = findViewById(R.id.progress);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEpisodes();
            }
        });

        videoPlayer = findViewById(R.id.player);
        // Gives the player a 16:9 default height until the video reports its own ratio; for
        // example, a width of 1080 gives 1080 / 1.777… = 607.5, truncated to 607.
        int height = (int) (Global.windowWidth / (16f / 9));
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.height = height;
        videoPlayer.setLayoutParams(params);

        playController = new EpisodePlayController(this);
        videoPlayer.setController(playController);

        videoPlayer.setScaleListener(new TextureVideoPlayer.IScaleListener() {
            @Override
            public void onScaleChanged(float preScale, float afterScale, float ratio) {
                // A zero ratio is skipped, since dividing the width by it below would be infinite.
                if (ratio == 0) {
                    return;
                }
                // Only a ratio above 1 (wider than tall) offers the full-screen button; square or
                // portrait video hides it.
                if (ratio > 1) {
                    scaleButton.setVisibility(View.VISIBLE);
                } else {
                    scaleButton.setVisibility(View.GONE);
                }
                // For example, a width of 1080 and a ratio of 2.0 give a height of 540.
                int newHeight = (int) (Global.windowWidth / ratio);
                // In full screen the player must keep filling the screen, so the new height is
                // only stored for exitFullScreen.
                if (!isFullScreen) {
                    ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
                    params.height = newHeight;
                    videoPlayer.setLayoutParams(params);
                }

                // LinearLayout params because exitFullScreen puts the container back into
                // portraitContainer, a LinearLayout.
                portraitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            }
        });


        episodeGrid = findViewById(R.id.episode_grid);
        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView stores the episode under this tag; a cell without one is ignored.
                Object tag = view.getTag(R.id.episode);
                if (!(tag instanceof EpisodeInfo)) {
                    return;
                }
                EpisodeInfo info = (EpisodeInfo) tag;
                selectEpisode(info);
            }
        });
        // Spreads six 46dp cells across the width minus 20dp of padding; for example, if
        // dip2px(20) is 60 and dip2px(46) is 138, a width of 1080 leaves 1080 − 60 − 828 = 192,
        // and 192 / 6 = 32px between cells.
        int spacing = (Global.windowWidth - Util.dip2px(10 + 10) - Util.dip2px(46) * 6) / 6;
        episodeGrid.setHorizontalSpacing(spacing);
        gridAdapter = new EpisodeGridAdapter(this, episodeGrid);
        episodeGrid.setAdapter(gridAdapter);


        fullScreenContainer = findViewById(R.id.fullscreen_container);
        portraitContainer = findViewById(R.id.main_container);
        playerContainer = findViewById(R.id.player_container);

        scaleButton = findViewById(R.id.scale);
        // Stays hidden until the scale listener reports a ratio above 1.
        scaleButton.setVisibility(View.GONE);
        scaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        });
    }

    /**
     * Switches playback to the given episode; it is called both for the default first episode and
     * for grid taps.
     */
    private void selectEpisode(EpisodeInfo info) {

        if (info == null) {
            return;
        }


        // Relies on EpisodeInfo.equals, so tapping the episode already playing neither resets the
        // controller nor restarts the video.
        if (info.equals(currentEpisode)) {
            return;
        }

        currentEpisode = info;

        titleView.setText(Util.truncateText(info.coverUrl, 8));
        gridAdapter.highlightEpisode(info);
        playController.onReset();
        playController.setBodyBg(info.videoUrl);

        // The previous episode is released before the new source is set, and the controller is
        // attached again afterwards.
        videoPlayer.release();
        videoPlayer.setVideoSource(info.title, null);
        videoPlayer.setController(playController);
        videoPlayer.setVolumeOpen(true);
        // When Util.isAutoPlayAllowed returns false, the source is set but playback is not started
        // here.
        if (Util.isAutoPlayAllowed()) {
            videoPlayer.start();
        }
    }

    /**
     * Shared by the failed-request and empty-list paths; the retry button calls loadEpisodes
     * again.
     */
    protected void showLoadFailed() {
        contentScroll.setVisibility(View.GONE);
        progressBar.showRetry();
    }

    @Override
    public void onBackPressed() {
        // In full screen the back key returns to portrait instead of finishing the activity.
        if (isFullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    private void enterFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View decorView = getWindow().getDecorView();
        // Immersive-sticky flags hide the status and navigation bars, and the bars reappear only
        // temporarily on a swipe.
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(option);
        // Changing the player's params makes the player fill its parent, and the same object then
        // sizes playerContainer inside fullScreenContainer.
        originalParams = videoPlayer.getLayoutParams();
        originalParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        originalParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The container must leave its old parent first, because addView throws
        // IllegalStateException for a view that already has a parent.
        portraitContainer.removeView(playerContainer);
        fullScreenContainer.addView(playerContainer, originalParams);

        isFullScreen = true;

    }

    private void exitFullScreen() {

        if (portraitParams == null) {
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        fullScreenContainer.removeView(playerContainer);
        // Index 0 puts the player back at the top of the portrait layout, above the content that
        // follows it.
        portraitContainer.addView(playerContainer, 0, portraitParams);
        isFullScreen = false;
    }


}
