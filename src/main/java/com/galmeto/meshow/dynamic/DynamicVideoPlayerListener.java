package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

public interface DynamicVideoPlayerListener {

    /**
     * 取得当前显示的视频播放器
     * @return 播放器
     */
    TextureVideoPlayer getVideoPlayer();

    /**
     * 视频是否正在播放或者缓冲
     * @return true/false
     */
    boolean isPlayable();

    /**
     * Reports whether the player is currently buffering.
     */
    boolean isBuffering();

    /**
     * Reports playback progress for the given player; time is in milliseconds.
     */
    void onPlayProgress(TextureVideoPlayer player, long time);

    /**
     * 取得当前视频播放的时间
     * @return 时间 毫秒数
     */
    long getCurrentPosition();

    /**
     * 停止播放
     */
    void onStop();
}
