/*
 * Dialog button listener that dismisses the dialog before finishing the room, so no dialog is left
 * on the finishing activity's window.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel after signing in to the room failed: the room closes.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    LoginCancelListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
