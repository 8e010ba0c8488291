/*
 * Dialog button listener that only dismisses the dialog; the room stays open and nothing else
 * changes.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * The live-begins notice was read: it closes.
 */
class LiveCountdownListener implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    LiveCountdownListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
