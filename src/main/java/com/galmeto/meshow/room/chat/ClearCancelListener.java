/*
 * Closes the history screen's clear dialog without touching the stored messages.
 */
package com.galmeto.meshow.room.chat;

import android.content.DialogInterface;

/**
 * Cancel on "clear history".
 */
class ClearCancelListener implements DialogInterface.OnClickListener {

    private final RoomMessageHistory activity;

    ClearCancelListener(RoomMessageHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog. The message list, the count and the right button stay as they
        // were.
        dialog.dismiss();
    }
}
