/*
 * Shows a post's media either as one sized picture, with a play icon for video or GIF items, or as
 * a nine-grid of pictures, and inflates each ViewStub only the first time it is needed. setData
 * picks the layout from the list size and the first item's flags. For a video, setData either
 * takes over the player held by the DynamicVideoPlayerListener or puts a fresh TextureVideoPlayer
 * in the container. startVideo plays the first item's local path and reports the player back to
 * that listener, and playerStatusListener swaps cover, play icon and video container as player
 * events arrive. setData must run with a non-empty list before startVideo or any player event,
 * since both read imageList's first item.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.BaseDynamicVideoPlayerController;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.struct.DynamicImage;

import java.util.ArrayList;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

public class DynamicImageFrameView extends FrameLayout {
    private Context context;
    private ViewStub nineViewStub;
    private ViewStub oneViewStub;
    private ViewStub videoViewStub;

    private NineGridlayout nineGridLayout;
    private RelativeLayout singleImageLayout;
    private CustomImageView singleImage;

    private ImageView playIcon;
    private RelativeLayout videoContainer;
    private TextureVideoPlayer videoPlayer;
    /**
     * Set to true by startVideo just before play and cleared by onPrepared, onPlaying and
     * onCompletion; onPause reads it so that a pause during startup does not switch back to the
     * cover.
     */
    private boolean videoStarted = false;
    private ArrayList<DynamicImage> imageList;
    private UserNews userNews;

    private DynamicImageListen imageListener;
    private DynamicVideoPlayerListener dynamicClickListener;

    /**
     * Shared by the single image and the video player, whose tags hold the DynamicImage. The
     * routing mirrors setData: an uploaded item reports the player position (0 with no player), a
     * selected item is treated as a GIF, and anything else opens the list at index 0.
     */
    private View.OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicImage image = (DynamicImage) v.getTag();
            if (image != null && imageListener != null) {
                if (image.isUploaded()) {
                    imageListener.onVideoClick(videoPlayer == null ? 0L : videoPlayer.getCurrentPosition());
                } else if (image.isSelected()) {
                    imageListener.onGifClick();
                } else {
                    imageListener.onImageClick(imageList, 0);
                }
            }
        }
    };

    public interface DynamicImageListen {
        void onImageClick(ArrayList<DynamicImage> imageList, int index);

        void onVideoClick(long playTime);

        void onGifClick();
    }



    public DynamicImageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public DynamicImageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * True only when the player's url equals the first item's non-empty local path; a null player
     * is never a match. It needs a non-empty imageList, because get(0) throws otherwise.
     */
    private boolean isSameVideo(TextureVideoPlayer player) {
        if (player == null) {
            return false;
        }
        DynamicImage image = imageList.get(0);
        if (image == null || TextUtils.isEmpty(image.getLocalPath()) || !image.getLocalPath().equals(player.getUrl())) {
            return false;
        }
        return true;
    }

    private void initViews() {
        // In the layout editor nothing is inflated and the stubs stay null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.kk_dynamic_image_frame, this, true);
        nineViewStub = (ViewStub) findViewById(R.id.nine_container);
        oneViewStub = (ViewStub) findViewById(R.id.one_container);
        videoViewStub = (ViewStub) findViewById(R.id.video_container);
    }

    /**
     * An inflated ViewStub has no parent. Only then is the stub's visibility set, because setting
     * VISIBLE on an uninflated stub would inflate it just to show or hide it. The cached inflated
     * view is updated as well. The one- and video-view helpers below follow the same rule.
     */
    private void setNineViewVisibility(int visibility) {
        if (nineViewStub.getParent() == null) {
            nineViewStub.setVisibility(visibility);
        }
        if (nineGridLayout != null) {
            nineGridLayout.setVisibility(visibility);
        }
    }

    private void setOneViewVisibility(int visibility) {
        if (oneViewStub.getParent() == null) {
            oneViewStub.setVisibility(visibility);
        }
        if (singleImageLayout != null) {
            singleImageLayout.setVisibility(visibility);
        }
    }

    private void setPlayViewVisibility(int visibility) {
        if (playIcon != null) {
            playIcon.setVisibility(visibility);
        }
    }

    private void setVideoViewVisibility(int visibility) {
        if (videoViewStub.getParent() == null) {
            videoViewStub.setVisibility(visibility);
        }
        if (videoContainer != null) {
            videoContainer.setVisibility(visibility);
        }
    }

    /**
     * With no player this is false; states 0, -1 and 7 also count as not playing, and every other
     * state counts as playing.
     */
    public boolean isVideoPlaying() {
        if (videoPlayer == null) {
            return false;
        }
        int status = videoPlayer.getCurrentState();
        if (status == 0
                || status == -1
                || status == 7) {
            return false;
        }
        return true;
    }

    public void performVideoClick() {
        if (videoPlayer != null) {
            videoPlayer.performClick();
        }
    }

    public void setData(ArrayList<DynamicImage> dataList, UserNews userNews) {
        // Both references are stored before the empty check, so a null or empty list leaves the
        // views exactly as the previous call left them.
        this.userNews = userNews;
        this.imageList = dataList;
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (imageList.size() == 1) {//显示一个图片
            setNineViewVisibility(View.GONE);
            DynamicImage image = imageList.get(0);
            if (image == null) {
                return;
            }
            // Inflates once; later calls find the stub detached and reuse the views found below.
            if (oneViewStub.getParent() != null) {
                oneViewStub.inflate();
            }
            if (singleImage == null) {
                singleImage = (CustomImageView) findViewById(R.id.single_image);
                singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (singleImageLayout == null) {
                singleImageLayout = (RelativeLayout) findViewById(R.id.single_image_layout);
            }
            setOneViewVisibility(View.VISIBLE);
            // 设置显示尺寸
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) singleImageLayout.getLayoutParams();
            // Starts from a fixed 234dp square; plain images keep it, while the video and GIF
            // branches replace it with an aspect-fitted size.
            lp.width = Util.dpToPxDensity(234.0F);
            lp.height = Util.dpToPxDensity(234.0F);
            singleImageLayout.setLayoutParams(lp);
            if (playIcon == null) {
                playIcon = (ImageView) findViewById(R.id.play_icon);
            }
            setPlayViewVisibility(View.GONE);
            if (image.isUploaded()) {//视频播放
                setPlayViewVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.kk_video_play);
                if (videoViewStub.getParent() != null) {
                    videoViewStub.inflate();
                }
                if (videoContainer == null) {
                    videoContainer = (RelativeLayout) findViewById(R.id.video_layout);
                }
                if(videoPlayer == null){
                    videoPlayer = (TextureVideoPlayer) findViewById(R.id.video_player);
                    videoPlayer.setVolumeOpen(false);
                    videoPlayer.setPlayerFullScreen(false);
                }
                setVideoViewVisibility(View.VISIBLE);
                // A new controller is built on each call but is attached only to a player that is
                // taken over or newly created below.
                BaseDynamicVideoPlayerController controller = new BaseDynamicVideoPlayerController(context);
                videoPlayer.setVideoPlayerStatusListener(playerStatusListener);
                if (dynamicClickListener != null) {
                    long playTime = dynamicClickListener.getCurrentPosition();
                    TextureVideoPlayer curPlayer = dynamicClickListener.getVideoPlayer();//当前播放视频的控件
                    // The listener's player is taken over only when it plays this item's local
                    // path and the listener's getCurrentPosition() equals this news item's
                    // publishTime, the same value startVideo passes to onPlayProgress.
                    if (isSameVideo(curPlayer) && playTime == userNews.publishTime) {
                        // This frame's own player is removed and the other player is detached from
                        // its old parent first, so the container holds a single player and addView
                        // does not fail on a view that already has a parent.
                        videoContainer.removeView(videoPlayer);
                        //要放的视频控件的父控件不为空
                        if (curPlayer.getParent() != null) {
                            ((ViewGroup)curPlayer.getParent()).removeView(curPlayer);
                        }
                        videoPlayer = curPlayer;
                        videoPlayer.setPlayerFullScreen(false);
                        videoPlayer.setVolumeOpen(false);
                        videoPlayer.init();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        videoPlayer.setController(controller);
                        videoPlayer.setVideoPlayerStatusListener(playerStatusListener);
                        videoContainer.addView(videoPlayer, 0, params);
                        //视频控件状态处理
                        if (curPlayer.getCurrentState() == 0
                                || curPlayer.getCurrentState() == -1) {
                            setOneViewVisibility(VISIBLE);
                            setVideoViewVisibility(GONE);
                            setPlayViewVisibility(VISIBLE);
                            playIcon.setImageResource(R.drawable.kk_video_play);
                        } else if (curPlayer.getCurrentState() == 4
                                || curPlayer.getCurrentState() == 6) {
                            setOneViewVisibility(VISIBLE);
                            setVideoViewVisibility(VISIBLE);
                            setPlayViewVisibility(GONE);
                            videoPlayer.resume();
                        } else if(curPlayer.getCurrentState() == 7){
                            setOneViewVisibility(VISIBLE);
                            setVideoViewVisibility(GONE);
                            setPlayViewVisibility(VISIBLE);
                            playIcon.setImageResource(R.drawable.kk_video_refresh);
                        } else if(curPlayer.getCurrentState() == 3
                                || curPlayer.getCurrentState() == 5){
                            setOneViewVisibility(GONE);
                            setVideoViewVisibility(VISIBLE);
                        } else {
                            setOneViewVisibility(VISIBLE);
                            setVideoViewVisibility(GONE);
                            setPlayViewVisibility(GONE);
                        }
                    }
                    // The container can be empty, for example when another frame's takeover step
                    // moved this player away. The listener's player is then released and a fresh
                    // muted player fills the slot.
                    if (videoContainer.getChildCount() == 0) {
                        if(curPlayer != null) {
                            curPlayer.release();
                        }
                        videoPlayer = new TextureVideoPlayer(context);
                        videoPlayer.setTag(context);
                        videoPlayer.setVolumeOpen(false);
                        videoPlayer.init();
                        videoPlayer.setPlayerFullScreen(false);
                        videoPlayer.setController(controller);
                        videoPlayer.setVideoPlayerStatusListener(playerStatusListener);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        videoContainer.addView(videoPlayer, 0, params);
                    }
                }
                // Tagging the player with the item sends its clicks to onVideoClick through
                // imageClickListener.
                videoPlayer.setTag(image);
                videoPlayer.setOnClickListener(imageClickListener);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                int width = image.getWidth();
                int height = image.getHeight();
                int containerWidth;
                int containerHeight;
                // The longer side gets 196dp and the shorter side keeps the ratio. If
                // dpToPxDensity(196) gives 588, a 1920x1080 item becomes 588x330 (1080/1920*588 =
                // 330.75, truncated). With width and height both 0, the first branch runs, 0/0 is
                // NaN, and the cast gives a height of 0.
                if (width >= height) {
                    containerWidth = Util.dpToPxDensity(196.0F);
                    containerHeight = (int) (height * 1.0 / (width * 1.0) * Util.dpToPxDensity(196.0F));
                } else {
                    containerHeight = Util.dpToPxDensity(196.0F);
                    containerWidth = (int) (width * 1.0 / (height * 1.0) * Util.dpToPxDensity(196.0F));
                }
                videoParams.width = containerWidth;
                videoParams.height = containerHeight;
                videoContainer.setLayoutParams(videoParams);
                // The cover layout gets the same size so that the thumbnail lines up exactly under
                // the video.
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) singleImageLayout.getLayoutParams();
                imageParams.width = containerWidth;
                imageParams.height = containerHeight;
                singleImageLayout.setLayoutParams(imageParams);
            } else if (image.isSelected()) {//GIF
                setPlayViewVisibility(View.VISIBLE);
                setVideoViewVisibility(View.GONE);
                playIcon.setImageResource(R.drawable.kk_video_play);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) singleImageLayout.getLayoutParams();
                int width = image.getWidth();
                int height = image.getHeight();
                int imageWidth;
                int imageHeight;
                if (width >= height) {
                    imageWidth = Util.dpToPxDensity(196.0F);
                    imageHeight = (int) (height * 1.0 / (width * 1.0) * Util.dpToPxDensity(196.0F));
                } else {
                    imageHeight = Util.dpToPxDensity(196.0F);
                    imageWidth = (int) (width * 1.0 / (height * 1.0) * Util.dpToPxDensity(196.0F));
                }
                lp2.width = imageWidth;
                lp2.height = imageHeight;
                singleImageLayout.setLayoutParams(lp2);
            } else {
                setPlayViewVisibility(View.GONE);
                setVideoViewVisibility(View.GONE);
            }
            // With an empty thumbnail URL the placeholder drawable is set directly; a failed load
            // falls back to the same drawable.
            String imageUrl = image.getThumbUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.loadWithWrap(singleImage, imageUrl, null,
                        (KKRequestBuilderWrap wrap) -> wrap.error(R.drawable.kk_userphoto));
            } else {
                singleImage.setImageResource(R.drawable.kk_userphoto);
            }
            singleImage.setTag(image);
            singleImage.setOnClickListener(imageClickListener);
        } else {//显示多个图片
            // Several pictures hide the single and video views and hand the whole list to the
            // grid.
            if (nineViewStub.getParent() != null) {
                nineViewStub.inflate();
            }
            setNineViewVisibility(View.VISIBLE);
            setOneViewVisibility(View.GONE);
            setVideoViewVisibility(View.GONE);
            // The grid receives imageListener only here, on the first lookup, so
            // setDynamicImageListen must be called before the first multi-picture setData.
            if (nineGridLayout == null) {
                nineGridLayout = (NineGridlayout) findViewById(R.id.image_nine);
                nineGridLayout.setDynamicImageListen(imageListener);
            }
            nineGridLayout.setImagesData(imageList);
        }
    }

    public TextureVideoPlayer getDynamicVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Returns 0 when no player has been found or created yet; getVideoPlayerStatus below does the
     * same for the state.
     */
    public long getVideoPlayTime() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        return 0L;
    }

    public int getVideoPlayerStatus() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentState();
        }
        return 0;
    }

    public void setDynamicImageListen(DynamicImageListen listen) {
        imageListener = listen;
    }

    public void setOnDynamicClickListener(DynamicVideoPlayerListener listen) {
        dynamicClickListener = listen;
    }

    /**
     * Nothing happens without a player, without a local path, or for a GIF item.
     */
    public void startVideo(long startPosition) {
        if (videoPlayer == null) {
            return;
        }
        DynamicImage image = imageList.get(0);
        if (image == null || TextUtils.isEmpty(image.getLocalPath()) || image.isSelected()) {
            return;
        }
        // When the player already holds this path, any registered listener player is the same
        // video, and the player is neither buffering, playable nor stopped, the call returns
        // without restarting.
        if (isSameVideo(videoPlayer)) {//判断是同一视频
            if ((dynamicClickListener == null || dynamicClickListener.getVideoPlayer() == null
                    || isSameVideo(dynamicClickListener.getVideoPlayer()))
                    && !videoPlayer.isBuffering() && !videoPlayer.isPlayable()
                    && !videoPlayer.isStopped()) {
                return;
            }
        }
        setVideoViewVisibility(View.VISIBLE);
        setPlayViewVisibility(View.GONE);
        setOneViewVisibility(View.VISIBLE);
        // Set before play so that pause events raised while starting do not bring back the cover.
        videoStarted = true;
        videoPlayer.play(image.getLocalPath(), null);
        // Any other player registered with the listener is released, so only one player runs at a
        // time, and this player is then registered under the item's publishTime.
        if (dynamicClickListener != null) {
            if (dynamicClickListener.getVideoPlayer() != null
                    && dynamicClickListener.getVideoPlayer() != videoPlayer) {
                dynamicClickListener.getVideoPlayer().release();//释放上一个视频播放控件
            }
            dynamicClickListener.onPlayProgress(videoPlayer, userNews.publishTime);
        }
        // A positive position resumes by seeking; 0 or less starts from the beginning.
        if (startPosition > 0L) {
            videoPlayer.seekTo(startPosition);
        } else {
            videoPlayer.start();
        }
    }

    /**
     * Each callback returns early unless this frame's player and the listener's player, when there
     * is one, both hold this frame's video. A player that was taken over can report events that
     * belong to another frame.
     */
    private TextureVideoPlayer.VideoPlayerStatusListener playerStatusListener = new TextureVideoPlayer.VideoPlayerStatusListener() {

        @Override
        public void onPause() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if(dynamicClickListener != null && dynamicClickListener.getVideoPlayer() != null
                    && !isSameVideo(dynamicClickListener.getVideoPlayer())){
                return;
            }
            // The cover and play icon return only for pauses outside a startVideo launch.
            if (!videoStarted) {//startVideo 启动播放过程中的暂停不显示播放按钮
                videoStarted = false;
                setOneViewVisibility(VISIBLE);
                setPlayViewVisibility(VISIBLE);
                setVideoViewVisibility(GONE);
                if (playIcon != null) {
                    playIcon.setImageResource(R.drawable.kk_video_play);
                }
            }
        }

        @Override
        public void onRelease() {}

        @Override
        public void onPrepared() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if(dynamicClickListener != null && dynamicClickListener.getVideoPlayer() != null
                    && !isSameVideo(dynamicClickListener.getVideoPlayer())){
                return;
            }
            videoStarted = false;
        }

        @Override
        public void onPlaying() {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if(dynamicClickListener != null && dynamicClickListener.getVideoPlayer() != null
                    && !isSameVideo(dynamicClickListener.getVideoPlayer())){
                return;
            }
            // Playback has started, so the cover and icon give way to the video.
            setOneViewVisibility(GONE);
            setPlayViewVisibility(GONE);
            setVideoViewVisibility(VISIBLE);
            videoStarted = false;
        }

        @Override
        public void onCompletion(KkIMediaPlayer player) {
            if (!isSameVideo(videoPlayer)) {
                return;
            }
            if(dynamicClickListener != null && dynamicClickListener.getVideoPlayer() != null
                    && !isSameVideo(dynamicClickListener.getVideoPlayer())){
                return;
            }
            // On completion the cover returns with the refresh icon instead of the play icon.
            setVideoViewVisibility(GONE);
            setOneViewVisibility(VISIBLE);
            setPlayViewVisibility(VISIBLE);
            if (playIcon != null) {
                playIcon.setImageResource(R.drawable.kk_video_refresh);
            }
            videoStarted = false;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };
}
