/*
 * Shows an SVGA loading animation once parsing completes and positions it. LoadingParseCompletion
 * checks and updates the shared state under lock. It reschedules hideRunnable 10 s ahead, then
 * makes the view visible and starts playback. LoadingPositionRunnable switches the view between
 * vertical centering and a fixed top margin.
 */
package com.galmeto.kkcommon.room;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class VideoLoadingManager {
    /**
     * Loading state read and written under lock: 1 is set when an animation starts, and 2 makes
     * the next parse completion reset it to 0 without showing anything.
     */
    int state;
    Object lock;
    protected SVGAImageView svgaView;
    Handler handler;
    Runnable hideRunnable;

    static class LoadingParseCompletion implements SVGAParser.ParseCompletion {
        VideoLoadingManager owner;

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            synchronized (owner.lock) {
                // Completion finding state 2 consumes it by resetting to 0 and returns before any
                // UI change.
                if (owner.state == 2) {
                    owner.state = 0;
                    return;
                }
                owner.state = 1;
                // Removing first keeps a single pending hide, so each completion pushes the hide
                // 10000 ms past the latest start.
                owner.handler.removeCallbacks(owner.hideRunnable);
                owner.handler.postDelayed(owner.hideRunnable, 10000);
            }
            // View updates happen outside the lock; only the state change and hide scheduling are
            // guarded.
            SVGADrawable drawable = new SVGADrawable(videoItem);
            if (owner.svgaView != null) {
                if (owner.svgaView.getVisibility() != View.VISIBLE) {
                    owner.svgaView.setVisibility(View.VISIBLE);
                }
                owner.svgaView.setImageDrawable(drawable);
                Log.logNetwork("hsw", "loading play");
                owner.svgaView.startAnimation();
            }
        }

        @Override
        public void onError() {

        }
    }

    /**
     * 修改布局参数后需要重新设置给view
     * */
    static class LoadingPositionRunnable implements Runnable {
        VideoLoadingManager owner;
        boolean centered;

        @Override
        public void run() {
            // The cast assumes the view sits in a RelativeLayout; a view not yet laid out has null
            // params and is left untouched.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.svgaView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            if (centered) {
                layoutParams.topMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                // 不垂直居中时使用固定的顶部边距
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.topMargin = Util.dpToPxDensity(155f);

            }
            owner.svgaView.setLayoutParams(layoutParams);
        }
    }
}
