package com.galmeto.meshow.room;

import android.view.View;

/**
 * The top bar's follow button: follow or unfollow the room (visitors are asked to sign up).
 */
class HxRefreshListener implements View.OnClickListener {

    private final ChatRoom room;

    HxRefreshListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.flagClick(v);
    }
}
