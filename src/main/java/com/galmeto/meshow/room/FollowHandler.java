/*
 * Handler on the main looper, so the hide animation always runs on the UI thread whichever thread
 * sends the message.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The follow tip's handler: its hide message (stateHidden, 2) plays the hide animation.
 */
class FollowHandler extends Handler {

    private final AutoFollowLayout layout;

    FollowHandler(AutoFollowLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what code 2 is handled; any other message is dropped.
        if (msg.what == 2) {
            AutoFollowLayout.finishAnimation(layout);
        }
    }
}
