/*
 * Dialog button listener: it dismisses the dialog first, then finishes the room activity,
 * whichever button it is attached to.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel on the channel-restart dialog: the room closes.
 */
class ShareCallback implements DialogInterface.OnClickListener {

    private final ChatRoom room;

    ShareCallback(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        room.finish();
    }
}
