/*
 * Dialog button listener that dismisses the dialog before finishing the room, so the dialog is not
 * left on the window of a finishing activity.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Confirm on the kicked-out dialog: the room closes.
 */
class DeleteAccountClickListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    DeleteAccountClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
