/*
 * Shows a full-screen preview of one room background passed in through the launching Intent: the
 * built-in default (id -1), a picture loaded with Glide, or a muted looping video. The user can
 * select or cancel it from this screen. onCreate registers the activity with HttpMessageDump,
 * reads the extras and resolves the default drawable from the user's room source. It then finds
 * the views before showBackground fills them. The action button enqueues a select or cancel
 * request, and onResponse routes the reply by path and updates isSelected, which updateActionText
 * turns into the button label. onPause and onResume save and restore the video position.
 */
package com.galmeto.meshow.payee.iamactor;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.room.RoomBackgroundSelector;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CancelBackgroundReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.SelectBackgroundReq;
import com.galmeto.kkcommon.struct.BackgroundInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

/**
 * 房间背景预览界面
 */
public class RoomBackGroundPreviewActivity extends BaseActivity implements IHttpCallback<Parser> {
    private ImageView backgroundImage;
    private VideoView videoView;
    private TextView statusText;

    /**
     * Read from the "select_bachground_info" extra; while it is null, showBackground returns early
     * and neither request method sends anything.
     */
    private BackgroundInfo backgroundInfo;
    /**
     * Key returned when this activity registers as an HTTP callback; onDestroy needs it to
     * unregister.
     */
    private String messageDumpKey;

    /**
     * Set in onPause and cleared in onResume, so only a real pause/resume cycle seeks the video
     * back.
     */
    private boolean paused;
    /**
     * Video position in milliseconds captured in onPause and restored in onResume.
     */
    private int playbackPosition;

    /**
     * Whether the previewed background is the one in use: first taken from the "is_select" extra,
     * then changed by successful select or cancel replies.
     */
    private boolean isSelected = false;
    private int defaultBackgroundRes;
    /**
     * Created on the UI thread in onCreate; it carries the posted video resize and is cleared in
     * onDestroy.
     */
    private Handler handler;
    private ImageView sourceImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_background_preview_layout);

        handler = new Handler();

        if (messageDumpKey == null) {
            // Registration is what makes onResponse receive the select and cancel replies.
            messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            backgroundInfo = (BackgroundInfo) intent.getSerializableExtra("select_bachground_info");
            isSelected = intent.getBooleanExtra("is_select", false);
        }

        // Without a loaded user profile, room source 1 is used to pick the default drawable.
        int roomSource;
        if (CommonSetting.getInstance().getUserProfile() == null) {
            roomSource = 1;
        } else {
            roomSource = CommonSetting.getInstance().getUserProfile().getRoomSource();
        }
        defaultBackgroundRes = RoomBackgroundSelector.getBackgroundRes(roomSource);

        // initViews must run first, because showBackground writes into the views it looks up.
        initViews();
        showBackground();

    }

    private void initViews() {
        View backLayout = findViewById(R.id.back_fl);
        backLayout.setOnClickListener(this::onBackClick);

        backgroundImage = findViewById(R.id.kk_background_iv);
        sourceImage = findViewById(R.id.source_iv);
        videoView = findViewById(R.id.kk_background_videoView);
        setupVideoView();

        statusText = findViewById(R.id.tv_left);
        statusText.setOnClickListener(this::onActionClick);
    }

    /**
     * Decision table: an in-use default only shows a success toast, an in-use custom background is
     * cancelled, an unused default is reached by cancelling the custom one, and any other unused
     * item is selected.
     */
    private void onActionClick(View view) {
        if (isSelected) {
            if (backgroundInfo != null && backgroundInfo.id == -1) {
                Util.showShortToastRes(R.string.kk_background_set_success);
            } else {
                cancelBackground();
            }
        } else {
            if (backgroundInfo != null && backgroundInfo.id == -1) {
                cancelBackground();
            } else {
                selectBackground();
            }
        }

    }

    /**
     * The label follows the same cases as onActionClick: in-use default reads "in use", in-use
     * custom reads "cancel", anything unused reads "select".
     */
    private void updateActionText() {
        if (isSelected) {
            if (backgroundInfo != null && backgroundInfo.id == -1) {
                statusText.setText(R.string.kk_backgrou_in_use);
            } else {
                statusText.setText(R.string.kk_cancel_backgroud);
            }
        } else {
            statusText.setText(R.string.kk_select_this_backgroud);
        }
    }

    private void selectBackground() {
        if (backgroundInfo == null) return;
        // Sends the item's id and room source; the outcome comes back through onResponse, not a
        // direct callback.
        HttpTaskManager.getInstance().enqueueTask(new SelectBackgroundReq(this, backgroundInfo.id, backgroundInfo.roomSource));
    }

    private void cancelBackground() {
        if (backgroundInfo == null) return;
        HttpTaskManager.getInstance().enqueueTask(new CancelBackgroundReq(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showBackground() {
        if (backgroundInfo == null) return;
        // Room source 29 gets one bottom logo, and every other value gets the other.
        if (backgroundInfo.roomSource == 29) {
            sourceImage.setImageResource(R.drawable.kk_backgroud_bottom_logo);
        } else {
            sourceImage.setImageResource(R.drawable.kk_backgroud_bottom_logo_1);
        }

        if (backgroundInfo.id == -1) {
            backgroundImage.setImageResource(defaultBackgroundRes);
            backgroundImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else if (backgroundInfo.isPic()) {

            videoView.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(backgroundInfo.pictureUrl)) {
                // Decodes at the pixel size of 230x409 dp, the same box that adjustVideoSize fills
                // for videos.
                GlideUtil.loadWithModifier(backgroundImage, backgroundInfo.pictureUrl, modifier -> modifier.setSize(Util.dpToPxDensity(230f), Util.dpToPxDensity(409f)));
            }
        } else if (backgroundInfo.isVideo()) {
            backgroundImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(backgroundInfo.videoUrl)) {
                // Setting the URI only starts preparation; playback begins in onVideoPrepared.
                videoView.setVideoURI(Uri.parse(backgroundInfo.videoUrl));
            }
        }
        updateActionText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later HTTP replies from reaching this destroyed activity.
        if (messageDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
        }
        if (handler != null) {
            // Drops any pending adjustVideoSize post, which would otherwise read videoView after
            // it is nulled below.
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView = null;
        }
    }


    private void setupVideoView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the muted preview does not request audio focus, so other audio
            // keeps playing.
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        videoView.setOnPreparedListener(this::onVideoPrepared);
        // 循环播放
        videoView.setOnCompletionListener(mp -> mp.start());
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // preview simply stays blank.
        videoView.setOnErrorListener((mp, what, extra) -> {
            return true;
        });
    }

    private void onVideoPrepared(MediaPlayer mp) {
        // Volume 0 on both channels keeps the preview silent. The size listener is attached here
        // so the layout can adapt once the video dimensions are known.
        mp.setVolume(0, 0);
        mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
            onVideoSizeChanged(mp1, width, height);
        });
        mp.start();

    }

    private void onVideoSizeChanged(MediaPlayer mp, int wid, int hig) {
        // Dimensions are read from the player, not the callback arguments. The scale is width
        // divided by height, e.g. 1920x1080 gives about 1.778.
        final float videoWidth = mp.getVideoWidth();
        final float videoHeight = mp.getVideoHeight();
        final float scale = videoWidth / videoHeight;
        // The layout change is posted to the UI-thread handler rather than applied inside the
        // player callback.
        handler.post(() -> adjustVideoSize(scale));
    }

    // 按视频宽高比铺满 230x409dp 的区域，超出部分用负边距居中裁掉
    private void adjustVideoSize(float scaleX) {

        // Worked example in dp: the box ratio is 230/409 ≈ 0.562. A 9:21 video (scale ≈ 0.429)
        // takes the first branch: height 230/0.429 ≈ 537 and margins (537-409)/-2 = -64 top and
        // bottom. A 16:9 video (1.778) takes the second branch: width 409×1.778 ≈ 727 and margins
        // (727-230)/-2 ≈ -248 on each side.
        int heightSize = Util.dpToPxDensity(409f);
        final float boxWidth = Util.dpToPxDensity(230f) * 1f;
        final float boxHeight = heightSize;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // When the box is relatively wider than the video, the width is matched and the extra
        // height is cropped; otherwise the height is matched and the extra width is cropped.
        if (boxWidth / boxHeight > scaleX) {
            int wi = Util.dpToPxDensity(230f);
            int hi = (int) (Util.dpToPxDensity(230f) / scaleX);
            int margin = (hi - heightSize) / -2;
            lp.width = wi;
            lp.height = hi;
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            videoView.setLayoutParams(lp);
        } else {
            int wi = (int) (boxHeight * scaleX);
            int margin = (wi - Util.dpToPxDensity(230f)) / -2;
            lp.width = wi;
            lp.height = heightSize;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            videoView.setLayoutParams(lp);
        }
    }


    @Override
    public void onResponse(Parser data) throws Exception {
        // Each path is handled only when the reply matches it. The full reply is passed as tag,
        // and its success flag decides the update.
        data.callIfMatch("/setting/user/selectBackground", parser -> onSelectBackgroundResult(data,parser))
                .callIfMatch("/setting/user/cancelBackground", parser -> onCancelBackgroundResult(data,parser));
    }

    private void onSelectBackgroundResult(Parser tag, Parser parser) {

        if (tag.isSuccess()) {
            // Only a successful select marks this background as in use and relabels the button.
            isSelected = true;
            updateActionText();
            Util.showShortToastRes(R.string.kk_backgrou_seted_tip);
        }
    }

    private void onCancelBackgroundResult(Parser tag, Parser parser) {
        if (tag.isSuccess()) {
            // After a cancel the default becomes the one in use, so a previewed default stays
            // selected while any other background becomes unselected.
            if (backgroundInfo != null && backgroundInfo.id == -1) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            updateActionText();
            Util.showShortToastRes(R.string.kk_backgrou_cancel_tip);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video backgrounds have a position to save; pictures and the default need nothing.
        if (videoView != null && backgroundInfo != null && backgroundInfo.isVideo()) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The paused guard skips the first onResume after onCreate, where playback is started by
        // onVideoPrepared instead.
        if (videoView != null && paused && backgroundInfo != null && backgroundInfo.isVideo()) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
        paused = false;
    }

}
