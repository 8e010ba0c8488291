/*
 * Forwards the owner's live button click to the room's shared tab click handler, passing the
 * tapped view along.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * The owner's on-phone live button: shows or hides the live popup.
 */
class OwnerLiveClickListener implements View.OnClickListener {

    private final ChatRoom room;

    OwnerLiveClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.onTabClick(v);
    }
}
