/*
 * Confirm button of the room's mode notice: closes the dialog and asks the layout for the server's
 * mode again.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

/**
 * Confirm on the room's mode notice: the room's mode is asked for again.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final RoomVideoChatLayout layout;

    DialogConfirmListener(RoomVideoChatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is closed before the mode request is made.
        layout.requestRoomMode(layout.getModeFromServer());
    }
}
