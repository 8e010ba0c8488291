/*
 * Runs on the main looper and, for MSG_HIDE, hides the controls and clears controlsVisible; the
 * listeners queue and cancel these messages.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the controls of a VideoPlayView when their time is up.
 */
class PlayerHandler extends Handler {

    private final VideoPlayView view;

    PlayerHandler(VideoPlayView view) {
        // The main looper lets handleMessage touch views, whichever thread built this handler.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == view.MSG_HIDE) {
            view.controlView.setVisibility(View.GONE);
            view.controlsVisible = false;
        }
    }
}
