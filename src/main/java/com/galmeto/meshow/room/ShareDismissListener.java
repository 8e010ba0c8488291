/*
 * On popup dismiss, removes backgroundDimView from the room's rootViewLayout, the same step
 * RoomSettingDismissListener takes.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * A room popup closed: the room's dim view goes.
 */
class ShareDismissListener implements PopupWindow.OnDismissListener {

    private final ChatRoom room;

    ShareDismissListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onDismiss() {
        room.rootViewLayout.removeView(room.backgroundDimView);
    }
}
