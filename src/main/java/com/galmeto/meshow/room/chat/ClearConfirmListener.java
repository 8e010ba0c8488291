/*
 * Empties the shared message history and then updates the screen that shows it.
 */
package com.galmeto.meshow.room.chat;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm on "clear history": the messages go.
 */
class ClearConfirmListener implements DialogInterface.OnClickListener {

    private final RoomMessageHistory activity;

    ClearConfirmListener(RoomMessageHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Takes the same lock that HistoryHandler holds while it inserts a batch, so the list and
        // count are never seen half-cleared. Count is reset with the list so that it still equals
        // the list size.
        synchronized (RoomMessageHistory.lock) {
            RoomMessageHistory.msgList.clear();
            RoomMessageHistory.count = 0;
        }
        // The list is refreshed only when its adapter is the history adapter. Any other adapter is
        // left alone.
        if (RoomMessageHistory.listview.getAdapter() instanceof TabClickListener) {
            ((TabClickListener) RoomMessageHistory.listview.getAdapter()).notifyDataSetChanged();
        }
        // The button is hidden because nothing is left to clear. HistoryHandler shows it again
        // once the count is above zero.
        RoomMessageHistory.rightBtn.setVisibility(View.GONE);
    }
}
