/*
 * Shows a dynamic post's video cover as either an image layout with a play button or a video
 * layout, each held in a ViewStub. A TextureVideoPlayer status listener switches between the two
 * as playback starts, pauses or completes. Each event is ignored unless isSameVideo matches the
 * first DynamicImage's local path to this view's player. If the registered WorkVideoPlayerListener
 * has a player, that player must match too. A separate click listener reports the current playback
 * position to playTimeCallback.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.struct.DynamicImage;
import com.galmeto.meshow.work.WorkVideoPlayerListener;

import java.util.ArrayList;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * 动态视频封面
 */
public class WorkVideoFrameView extends FrameLayout {

    private Context hostContext;
    private ViewStub oneViewStub, videoViewStub;
    private RelativeLayout oneLayout;
    private RelativeLayout videoLayout;
    private ImageView playButton;
    private TextureVideoPlayer videoPlayer; //视频播放
    private ArrayList<DynamicImage> images;
    private WorkVideoPlayerListener videoPlayerListener;
    /**
     * onPause changes the views only while this is false, and each status handler sets it to
     * false.
     */
    private boolean playbackReset = false;
    private Callback1<Long> playTimeCallback; //视频播放时间回调

    public WorkVideoFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostContext = context;
        initViews();
    }

    private void initViews() {
        // In the layout editor nothing is inflated, so both stub fields stay null.
        if (!isInEditMode()) {
            LayoutInflater.from(hostContext).inflate(R.layout.kk_view_video_frame, this, true);
            oneViewStub = (ViewStub) findViewById(R.id.cover_image_view_stub);
            videoViewStub = (ViewStub) findViewById(R.id.cover_video_view_stub);
        }
    }

    public WorkVideoFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        initViews();
    }

    /**
     * This is true only for a non-null player whose URL equals the non-empty local path of images'
     * first entry, so images must hold at least one element when a status event arrives.
     */
    private boolean isSameVideo(TextureVideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return false;
        }
        DynamicImage dynamicImage = images.get(0);
        if (dynamicImage != null && !TextUtils.isEmpty(dynamicImage.getLocalPath()) && dynamicImage.getLocalPath().equals(videoPlayer.getUrl())) {
            return true;
        }
        return false;
    }

    private void setOneViewVisibility(int visible) {
        // A ViewStub loses its parent once it has been inflated. This call therefore only forwards
        // the visibility to the inflated view and never triggers inflation from this method.
        if (oneViewStub.getParent() == null) {
            oneViewStub.setVisibility(visible);
        }

        if (oneLayout != null) {
            oneLayout.setVisibility(visible);
        }
    }

    private void setPlayViewVisibility(int visible) {
        if (playButton != null) {
            playButton.setVisibility(visible);
        }
    }

    private void setVideoViewVisibility(int visible) {
        if (videoViewStub.getParent() == null) {
            videoViewStub.setVisibility(visible);
        }

        if (videoLayout != null) {
            videoLayout.setVisibility(visible);
        }
    }

    public TextureVideoPlayer getDynamicVideoPlayer() {
        return videoPlayer;
    }

    /**
     * With no player this returns 0, the same value as a player at the start.
     */
    public long getVideoPlayTime() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        } else{
            return 0L;
        }
    }

    public int getVideoPlayerStatus() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentState();
        } else {
            return 0;
        }
    }

    public void setOnVideoClickListener(WorkVideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    /**
     * The clicked view's tag must be a DynamicImage. The position is reported only for uploaded
     * items, and it is 0 when there is no player.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicImage dynamicImage = (DynamicImage) v.getTag();
            if (dynamicImage != null && playTimeCallback != null && dynamicImage.isUploaded()) {
                playTimeCallback.accept(videoPlayer == null ? 0L : videoPlayer.getCurrentPosition());
            }
        }
    };

    private TextureVideoPlayer.VideoPlayerStatusListener statusListener = new TextureVideoPlayer.VideoPlayerStatusListener() {

        @Override
        public void onPause() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            // The listener's player is checked only when one exists, so a missing listener or
            // player never blocks the event.
            if (videoPlayerListener != null && videoPlayerListener.getVideoPlayer() != null) {
                if (!isSameVideo(videoPlayerListener.getVideoPlayer())) {
                    return;
                }
            }
            if (!playbackReset) {
                playbackReset = false;
                // Pausing brings back the cover and play button and hides the video layer.
                setOneViewVisibility(View.VISIBLE);
                setPlayViewVisibility(View.VISIBLE);
                setVideoViewVisibility(View.GONE);
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.kk_btn_play);
                }
            }
        }

        @Override
        public void onStop() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if (videoPlayerListener != null && videoPlayerListener.getVideoPlayer() != null) {
                if (!isSameVideo(videoPlayerListener.getVideoPlayer())) {
                    return;
                }
            }
            playbackReset = false;
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onStart() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if (videoPlayerListener != null && videoPlayerListener.getVideoPlayer() != null) {
                if (!isSameVideo(videoPlayerListener.getVideoPlayer())) {
                    return;
                }
            }
            // Starting hides the cover and play button so only the video layer shows.
            setOneViewVisibility(View.GONE);
            setPlayViewVisibility(View.GONE);
            setVideoViewVisibility(View.VISIBLE);
            playbackReset = false;
        }

        @Override
        public void onCompletion(KkIMediaPlayer mp) {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if (videoPlayerListener != null && videoPlayerListener.getVideoPlayer() != null) {
                if (!isSameVideo(videoPlayerListener.getVideoPlayer())) {
                    return;
                }
            }
            setVideoViewVisibility(View.GONE);
            setOneViewVisibility(View.VISIBLE);
            setPlayViewVisibility(View.VISIBLE);
            if (playButton != null) {
                // On completion the button shows the refresh icon instead of play, marking the
                // cover as a replay point.
                playButton.setImageResource(R.drawable.kk_btn_refresh);
            }
            playbackReset = false;
        }
    };

}
