/*
 * Click listener that takes the member from the tapped view's tag, as MemberAdapter sets it, and
 * asks the room for that user's info; any other tag does nothing.
 */
package com.galmeto.meshow.room;

import android.view.View;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * A member in the member list: the member's card is asked for.
 */
class MemberClickListener implements View.OnClickListener {

    private final ChatRoom room;

    MemberClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ChatTarget) {
            room.requestUserInfo((ChatTarget) v.getTag());
        }
    }
}
