/*
 * Dismiss listener that removes the room's dim view from the root layout; removing a view that is
 * no longer attached changes nothing.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * The gift panel closed: the room's dim view goes.
 */
class GiftPopupCallback implements PopupWindow.OnDismissListener {

    private final ChatRoom room;

    GiftPopupCallback(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onDismiss() {
        room.rootViewLayout.removeView(room.backgroundDimView);
    }
}
