/*
 * Only dismisses the dialog; the room is left as it is.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Confirm on the not-enough-money dialog: closes it.
 */
class BackClickListener3 implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    BackClickListener3(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
