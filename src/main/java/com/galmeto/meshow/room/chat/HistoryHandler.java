/*
 * On the main thread, takes a batch of earlier messages, puts it at the front of the shared
 * history list and re-tags the times. It then refreshes the list view and swaps the loading views
 * for the list. The list, count and loading flag change under RoomMessageHistory.lock. Every step
 * after that touches views, so the handler is bound to the main looper.
 */
package com.galmeto.meshow.room.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Adds a batch of history messages to the open history screen: their times are tagged, the list
 * shows them and the loading views go.
 */
class HistoryHandler extends Handler {

    HistoryHandler() {
        // Messages run on the main thread, so the view calls below happen on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 1 is handled. Nothing happens if the history screen's context is gone.
        if (msg.what != 1 || RoomMessageHistory.context == null) {
            return;
        }
        synchronized (RoomMessageHistory.lock) {
            // msg.obj must be an ArrayList. Inserting at index 0 puts the batch ahead of the
            // messages already shown, as older entries.
            RoomMessageHistory.msgList.addAll(0, (ArrayList) msg.obj);
            // Tags are recomputed over the whole list, because the batch's last message now sits
            // next to the former first one.
            RoomMessageHistory.resetTimeTag(RoomMessageHistory.msgList);
            // Count follows the new size, and loadingMore is cleared so that another batch can be
            // asked for.
            RoomMessageHistory.count = RoomMessageHistory.msgList.size();
            RoomMessageHistory.loadingMore = false;
        }
        if (RoomMessageHistory.listview.getAdapter() instanceof TabClickListener) {
            ((TabClickListener) RoomMessageHistory.listview.getAdapter()).notifyDataSetChanged();
        }
        RoomMessageHistory.listview.setVisibility(View.VISIBLE);
        RoomMessageHistory.loadProgress.setVisibility(View.GONE);
        RoomMessageHistory.loadTxtview.setVisibility(View.GONE);
        // The clear button is shown only when there is at least one message.
        RoomMessageHistory.rightBtn.setVisibility(RoomMessageHistory.count > 0 ? View.VISIBLE : View.GONE);
    }
}
