package com.galmeto.kkcommon.room;

import android.view.View;

import com.galmeto.kkcommon.util.Log;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class VideoLoadingManager$1 implements SVGAParser.ParseCompletion {
    VideoLoadingManager owner;

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        // State 2 means the loading was cancelled while parsing, so it is reset to 0 and nothing
        // plays.
        synchronized (owner.lock) {
            if (owner.state == 2) {
                owner.state = 0;
                return;
            }
            owner.state = 1;
            // Restarts the auto-hide timer so the animation hides ten seconds after this play.
            owner.handler.removeCallbacks(owner.hideRunnable);
            owner.handler.postDelayed(owner.hideRunnable, 10000);
        }
        // Drawing happens outside the lock.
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
