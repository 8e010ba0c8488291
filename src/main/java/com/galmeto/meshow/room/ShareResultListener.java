/*
 * Share-click callback that ignores which target view was tapped and only asks the room's
 * mRoomPoper to dismiss its popup.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.widget.ShareListener;

/**
 * A share target of the room's share panel was tapped: the panel closes.
 */
class ShareResultListener implements ShareListener {

    private final ChatRoom room;

    ShareResultListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onShareClick(View view) {
        room.mRoomPoper.dismissPopup();
    }
}
