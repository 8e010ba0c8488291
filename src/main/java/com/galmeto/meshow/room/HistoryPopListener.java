package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * A room popup closed: the room's dim view goes.
 */
class HistoryPopListener implements PopupWindow.OnDismissListener {

    private final ChatRoom room;

    HistoryPopListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onDismiss() {
        room.rootViewLayout.removeView(room.backgroundDimView);
    }
}
