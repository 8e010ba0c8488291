/*
 * Dialog button handler that dismisses the dialog, then finishes the room activity, so the user
 * leaves the room.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * OK on the could-not-enter dialog: the room closes.
 */
class RoomErrorOkListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    RoomErrorOkListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
