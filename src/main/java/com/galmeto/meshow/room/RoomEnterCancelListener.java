/*
 * Dialog button handler that dismisses the dialog, then finishes the room activity, whichever
 * button index it gets.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * The other button on the room-offline dialog: the room closes, to be entered again later.
 */
class RoomEnterCancelListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;
    private final long roomId;

    RoomEnterCancelListener(ChatRoom room, long roomId) {
        this.room = room;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismissing first keeps the dialog from outliving the finished activity's window.
        room.finish();
    }
}
