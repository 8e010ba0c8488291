/*
 * Sends a message string built before the dialog was shown, on confirm.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import com.galmeto.meshow.net.socket.MessageManager;

/**
 * Confirm on the kick dialog: sends the kick message over the room socket.
 */
class CgRefreshListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;
    private final String msg;

    CgRefreshListener(ChatRoom room, String msg) {
        this.room = room;
        this.msg = msg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no message manager, such as when the socket is not set up, nothing is sent and the
        // tap is ignored.
        MessageManager manager = room.getMessageMgr();
        if (manager != null) {
            manager.sendMessage(msg);
        }
    }
}
