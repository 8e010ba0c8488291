/*
 * Click handler for the message button of a user card: it switches the room's chat target to the
 * card's user and opens the chat input.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * "Message" on a user card: the card closes and the room's chat input opens, to whisper to the
 * user.
 */
class MessageClickListener implements View.OnClickListener {

    private final RoomUserCardDialog card;

    MessageClickListener(RoomUserCardDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Context context = card.getContext();
        ChatTarget user = card.getUser();
        // Only a ChatRoom context has a current chat to change, so on any other context, or with
        // no user, the tap does nothing.
        if (context instanceof ChatRoom && user != null) {
            ChatRoom room = (ChatRoom) context;
            room.dimissNameCardDialog();
            room.getCurrentChat().userId = user.userId;
            room.getCurrentChat().nickname = user.nickname;
            // The bottom bar is refreshed after the target's id and nickname are set, so its
            // receiver line shows the new user.
            RoomBottomView.clearChatTarget();
            room.onSendMsgClick(v);
        }
    }
}
