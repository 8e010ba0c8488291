/*
 * On dismiss, takes the room's backgroundDimView back out of rootViewLayout, so the dim view does
 * not stay on screen after the popup.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * A room popup closed: the room's dim view goes.
 */
class RoomSettingDismissListener implements PopupWindow.OnDismissListener {

    private final ChatRoom room;

    RoomSettingDismissListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onDismiss() {
        room.rootViewLayout.removeView(room.backgroundDimView);
    }
}
