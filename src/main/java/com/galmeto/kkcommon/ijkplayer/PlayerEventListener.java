package com.galmeto.kkcommon.ijkplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.ijkplayer.widget.media.KKPullPlayer;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.ViewUtil;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Player callbacks for the floating window. Each handled event is posted to the manager's handler,
 * so window changes run on that handler's thread and are dropped when removeFloatView clears its
 * queue. When the video is prepared, the window is sized from the video's aspect ratio and placed
 * at a default spot if x or y is still 0. The first rendered frame reveals the views and enables
 * dragging, completion returns to normal playback, and every other callback ignores its event.
 */
class PlayerEventListener implements KKPullPlayer.KKVideoPlayerListener {

    /**
     * Must be assigned before any callback arrives, because every handled callback reads it
     * without a null check.
     */
    FloatVideoManager manager;

    @Override
    public void onFirstFrameRendered() {
        if (manager.handler != null) {
            manager.handler.post(PlayerEventListener.this::showViews);
        }
    }

    @Override
    public void onPlayError(int reason) {

    }

    @Override
    public void onPlayState(int state) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayComplete() {
        if (manager.handler != null) {
            // Completion restores playback through restorePlayer, so no mute resume time is sent.
            manager.handler.post(PlayerEventListener.this::onPlayerClick);
        }

    }

    @Override
    public void onVideoPrepared(KkIMediaPlayer player) {
        if (manager.handler != null) {
            manager.handler.post(() -> PlayerEventListener.this.updateLayout(player));
        }
    }

    private void updateLayout(KkIMediaPlayer player) {
        if (player != null) {
            RelativeLayout.LayoutParams fullscreenLayoutParams
                    = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Example: 1280x720 has a ratio of about 1.78, above 4/3, so width is 202 dp. 640x480
            // is exactly 4/3, so width is 170 dp. 720x1280 is portrait, so width is 110 dp and
            // height is width*1280/720.
            int width = (int) player.getVideoWidth();
            int height = (int) player.getVideoHeight();
            if (width > height) {
                if ((float) width / height > 4f / 3f) {
                    manager.layoutParams.width = Util.dpToPxDensity(202);
                } else {
                    manager.layoutParams.width = Util.dpToPxDensity(170);
                }
                // Multiplying before dividing keeps integer precision. For 1280x720 at width 202
                // dp, height is about 0.5625 of the width.
                manager.layoutParams.height = manager.layoutParams.width * height / width;
            } else {
                manager.layoutParams.width = Util.dpToPxDensity(110);
                // When both dimensions are 0 this branch runs, and the width check leaves the
                // previous height unchanged instead of dividing by zero.
                if (width > 0) {
                    manager.layoutParams.height = manager.layoutParams.width * height / width;
                }
            }
            // The video view fills the floating container, while the window itself takes the
            // computed size.
            manager.videoView.setLayoutParams(fullscreenLayoutParams);
            // x of 0 counts as unset and places the window against the right edge of
            // Global.windowWidth, so a window dragged exactly to x 0 is also moved there.
            if (manager.layoutParams.x == 0) {
                manager.layoutParams.x = Global.windowWidth - manager.layoutParams.width;
            }

            if (manager.layoutParams.y == 0) {
                // Default y puts the window bottom 208 dp plus Global.deviceLevel above the real
                // screen height, raised further by Global.screenPadding when there is a navigation
                // bar.
                manager.layoutParams.y = ViewUtil.getRealScreenHeight(KKCommonApplication.getInstance()) - Global.deviceLevel - manager.layoutParams.height - Util.dpToPxDensity(208);

                int landscapePadding = Global.screenPadding;
                if (Global.hasNavigationBar()) {
                    manager.layoutParams.y = manager.layoutParams.y - landscapePadding;
                }
            }
            manager.windowManager.updateViewLayout(manager.layout, manager.layoutParams);
        }
    }

    private void showViews() {
        manager.rootView.setVisibility(View.VISIBLE);
        manager.coverImage.setVisibility(View.VISIBLE);
        if (manager.layout != null) {
            // Touch handling is attached only here, so the window can't be dragged or tapped
            // before its first frame is rendered.
            manager.layout.setOnTouchListener(manager);
        }

    }

    private void onPlayerClick() {
        manager.restorePlayer();
    }
}
