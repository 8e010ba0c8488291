/*
 * Click listener that hides the share view first and only then asks the room for its guide
 * message, so the guide is sent once the share view is gone.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Close of the room's share view: it hides and the next guide may show.
 */
class CloseShareClickListener implements View.OnClickListener {

    private final ChatRoom room;

    CloseShareClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.mShareView.setVisibility(View.GONE);
        room.sendGuideMessage();
    }
}
