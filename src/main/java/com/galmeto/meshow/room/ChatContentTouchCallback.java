/*
 * Closes the room's chat input when a touch on the chat list ends.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.widget.TouchCallback;

/**
 * A touch on the room's chat list ends: the chat input closes.
 */
class ChatContentTouchCallback implements TouchCallback {

    private final ChatRoom room;

    ChatContentTouchCallback(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onTouchUp() {
        room.hideEditText();
    }
}
