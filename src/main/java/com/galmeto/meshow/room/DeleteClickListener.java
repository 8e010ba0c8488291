/*
 * Dialog button listener that dismisses the dialog, drops the room's reference to the password
 * dialog and then finishes the room.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * "Delete" on the room password dialog: the password is not given and the room closes.
 */
class DeleteClickListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;
    private final Object builder;

    DeleteClickListener(ChatRoom room, Object builder) {
        this.room = room;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Clearing the field means any code that tests passwordDlg for null treats the dialog as
        // gone.
        room.passwordDlg = null;
        room.finish();
    }
}
