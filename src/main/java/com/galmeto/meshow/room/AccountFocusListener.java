/*
 * Dismisses the dialog and then finishes the room, so the user leaves the room instead of staying
 * on a screen that did not load.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * "I know" on the dialog of a room that could not be entered: the room closes.
 */
class AccountFocusListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    AccountFocusListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
