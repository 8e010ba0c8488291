/*
 * Passes the clicked view on to the room's notice handling.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * The room notice button: opens or closes the notice popup.
 */
class AnnouncementClickListener implements View.OnClickListener {

    private final ChatRoom room;

    AnnouncementClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.onNoticeClick(v);
    }
}
