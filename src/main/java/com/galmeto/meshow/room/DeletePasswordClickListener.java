/*
 * Dialog button listener that dismisses the dialog and then asks the room to open the sign-in
 * screen; the room itself is not finished here.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * "Change password" on the dialog of a room that could not be entered: the sign-in screen opens.
 */
class DeletePasswordClickListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    DeletePasswordClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.gotoLoginActivity();
    }
}
