/*
 * Asks the video layout for the server's mode and requests it; resume and activity results both
 * just repeat this check.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.RoomVideoChatLayout;

/**
 * Picks the room's video mode again when the room's mode may have changed: after a mode update,
 * on resume and after the HD video screen returns.
 */
public class RoomModeChooser {

    private final RoomVideoChatLayout layout;

    public RoomModeChooser(RoomVideoChatLayout layout) {
        this.layout = layout;
    }

    public void refreshMode() {
        int mode = layout.getModeFromServer();
        // A negative mode is skipped and leaves the current mode in place, while 0 and above are
        // requested.
        if (mode >= 0) {
            layout.requestRoomMode(mode);
        }
    }

    public void resume() {
        refreshMode();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        refreshMode();
    }
}
