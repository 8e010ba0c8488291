/*
 * Dialog button handler that dismisses the dialog and then calls the room's startToConnectSocket,
 * whichever button index arrives.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Refresh on the room-closed dialog: the room socket is asked for again.
 */
class RoomEnterRetryListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;
    private final long roomId;

    RoomEnterRetryListener(ChatRoom room, long roomId) {
        this.room = room;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.startToConnectSocket();
    }
}
