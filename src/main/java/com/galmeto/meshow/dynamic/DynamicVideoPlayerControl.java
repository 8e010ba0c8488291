/*
 * Declares the control surface of a dynamic video player: playback and seeking, duration, position
 * and state queries, a state code, prepare/release, and checks on whether pausing or seeking is
 * allowed.
 */
package com.galmeto.meshow.dynamic;

/**
 * 控制播放器
 *
 */
public interface DynamicVideoPlayerControl {
    void start();
    void pause();
    long getDuration();
    long getCurrentPosition();
    void seekTo(long pos);
    boolean isPlaying();
    boolean isLooping();
    boolean isBuffering();
    boolean isFullScreen();
    void setStateCode(int stateCode);
    void prepare();
    void release();
    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();
}
