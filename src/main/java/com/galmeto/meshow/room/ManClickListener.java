/*
 * Click listener that reads the member from the tapped view's tag; a missing tag, or one that is
 * not a ChatTarget, makes the tap do nothing, else the room opens that card.
 */
package com.galmeto.meshow.room;

import android.view.View;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * The user row of the member action sheet: the user's card opens.
 */
class ManClickListener implements View.OnClickListener {

    private final ChatRoom room;

    ManClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ChatTarget) {
            room.startNameCardDialog((ChatTarget) v.getTag());
        }
    }
}
