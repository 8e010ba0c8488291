/*
 * Dialog button handler that dismisses the dialog and then finishes the room activity, closing the
 * room screen.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * "I know" on the room-offline dialog: the room closes.
 */
class RoomEnterNeutralListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    RoomEnterNeutralListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
