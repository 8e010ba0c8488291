/*
 * Contract for an object that exposes a work's video player and its current playback position.
 */
package com.galmeto.meshow.work;

import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

public interface WorkVideoPlayerListener {
    /**
     * 返回视频播放控件
     */
    TextureVideoPlayer getVideoPlayer();

    /**
     * @return 视频播放的进度
     */
    long getCurrentPosition();
}
