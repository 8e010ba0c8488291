/*
 * A click calls recreate on the room activity, so Android rebuilds it with the same intent and the
 * room is entered again.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * "One more live" on the finish view: the room is entered again.
 */
class TabPageChangeListener implements View.OnClickListener {

    private final ChatRoom room;

    TabPageChangeListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.recreate();
    }
}
