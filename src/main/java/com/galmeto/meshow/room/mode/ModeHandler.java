/*
 * Main-thread handler that turns the video layout's message codes into calls on the layout. Codes
 * other than those listed are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The video layout's messages: 1 switches to the mode in arg1, 3 starts the phone live again, 4
 * asks to start recording, 5 reports a change of the phone lives, 9 resumes after the background.
 */
class ModeHandler extends Handler {

    private final RoomVideoChatLayout layout;

    ModeHandler(RoomVideoChatLayout layout) {
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null or non-Boolean obj counts as false.
                layout.setRoomModeIfChanged(msg.arg1, Boolean.TRUE.equals(msg.obj));
                break;
            case 3:
                // Passes 65535 with true.
                layout.switchRoomMode(65535, true);
                break;
            case 4:
                layout.showRecordStartDialog();
                break;
            case 5:
                layout.notifyLiveNewChanged();
                break;
            case 9:
                layout.onResume();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
