/*
 * Forwards a viewer's live button click, with the tapped view, to the room's tab click handler.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * The on-phone live button of a viewer: shows or hides the live popup.
 */
class OnLiveClickListener implements View.OnClickListener {

    private final ChatRoom room;

    OnLiveClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.onTabClick(v);
    }
}
