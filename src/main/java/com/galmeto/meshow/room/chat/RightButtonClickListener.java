/*
 * Sends taps on the history screen's right button to the activity's clear-history dialog.
 */
package com.galmeto.meshow.room.chat;

import android.view.View;

/**
 * The history screen's right button: asks to clear the history.
 */
class RightButtonClickListener implements View.OnClickListener {

    private final RoomMessageHistory activity;

    RightButtonClickListener(RoomMessageHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only opens the dialog. Clearing happens in the dialog's confirm listener.
        activity.PopupClearHistoryDlg();
    }
}
