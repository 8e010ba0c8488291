/*
 * Base FrameLayout for video player overlays. It holds the context and the
 * DynamicVideoPlayerControl given through setDynamicVideoPlayer, and offers empty hooks for reset,
 * size changes and state changes for subclasses to override. The size hook takes height before
 * width.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseDynamicVideoPlayerController extends FrameLayout {

    protected Context context;
    protected DynamicVideoPlayerControl playerControl;

    public BaseDynamicVideoPlayerController(Context context) {
        super(context);
        this.context = context;
    }

    public void setDynamicVideoPlayer(DynamicVideoPlayerControl playerControl) {
        this.playerControl = playerControl;
    }

    public void onReset() {
    }

    /**
     * 播放器比例
     */
    public void onPlayerSizeChanged(int height, int width) {

    }

    /**
     * 播放器状态（模式、状态码 -1 到 7）
     */
    public void onPlayerStateChanged(int playerMode, int playerState) {
    }
}
