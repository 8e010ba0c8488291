/*
 * Dialog button handler that closes the dialog first and then has the room start its socket
 * connection again; the button index is not checked.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Restart on the channel-restart dialog: the room socket is connected again.
 */
class RegisterTabClickListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    RegisterTabClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.startToConnectSocket();
    }
}
