/*
 * Handler bound to the main looper, so any message it gets, whatever its what code, stops the
 * loading view and finishes the room on the UI thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the room when its message arrives.
 */
class CloseHandler extends Handler {

    private final ChatRoom room;

    CloseHandler(ChatRoom room) {
        super(Looper.getMainLooper());
        this.room = room;
    }

    @Override
    public void handleMessage(Message msg) {
        room.stopLoading(false);
        room.finish();
    }
}
