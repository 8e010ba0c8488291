/*
 * Dialog button listener that dismisses the dialog and then asks the room to connect the socket
 * again; each tap starts one new connect attempt.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry after signing in to the room failed: the room socket is connected again.
 */
class LoginRetryListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    LoginRetryListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.startToConnectSocket();
    }
}
