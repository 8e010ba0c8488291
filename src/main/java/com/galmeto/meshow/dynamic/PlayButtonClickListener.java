/*
 * Toggles playback on the view's surface, then restarts the timer after which PlayerHandler hides
 * the controls.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The play button of a VideoPlayView plays or pauses; the controls hide again after a while.
 */
class PlayButtonClickListener implements View.OnClickListener {

    private final VideoPlayView view;

    PlayButtonClickListener(VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.surfaceView.togglePlayback();
        // Dropping the pending hide first leaves exactly one, due hideDelay after this tap.
        view.handler.removeMessages(view.MSG_HIDE);
        view.handler.sendEmptyMessageDelayed(view.MSG_HIDE, view.hideDelay);
    }
}
