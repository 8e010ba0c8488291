/*
 * When the notice popup is dismissed, this sets the room's notice button back to its normal icon.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galmeto.meshow.R;

/**
 * The room notice popup closed: the notice button shows its icon again.
 */
class NoticeDismissListener implements PopupWindow.OnDismissListener {

    private final ChatRoom room;

    NoticeDismissListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onDismiss() {
        ImageView button = (ImageView) room.findViewById(R.id.kk_room_notice_btn);
        // findViewById gives null when the current layout has no such button, and then nothing is
        // changed.
        if (button != null) {
            button.setImageResource(R.drawable.kk_room_notice_icon);
        }
    }
}
