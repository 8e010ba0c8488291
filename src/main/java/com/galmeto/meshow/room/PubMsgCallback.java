/*
 * Chat callback that turns a tap on a user's name in public chat into a request for that user's
 * info.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;

/**
 * A user named in the room's chat was tapped: the user's card is asked for.
 */
class PubMsgCallback implements PubMsgProcesser.Callback {

    private final ChatRoom room;

    PubMsgCallback(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onUserClick(ChatTarget user) {
        room.requestUserInfo(user);
    }
}
