/*
 * Click listener that finishes the room activity directly, with no dialog or confirmation step.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Close on the live's finish view: the room closes.
 */
class FinishViewCloseListener implements View.OnClickListener {

    private final ChatRoom room;

    FinishViewCloseListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.finish();
    }
}
