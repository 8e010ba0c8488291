/*
 * Turns a choice from a user's menu on the history screen into an activity result for the room,
 * then closes the history.
 */
package com.galmeto.meshow.room.chat;

import android.content.Intent;

import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.MenuItemListener;

/**
 * An entry of a user's menu on the history screen: the choice goes back to the room (request code
 * 5 of ChatRoom) and the history closes.
 */
class RoomClickListener implements MenuItemListener {

    @Override
    public void onMenuItemClick(int action, ChatTarget user) {
        // Does nothing when the history screen is gone or no user was chosen.
        if (RoomMessageHistory.context == null || user == null) {
            return;
        }
        // The room reads the choice from the extras "action", "userid" (a long) and "name". The
        // keys must match what the room reads.
        Intent data = new Intent();
        data.putExtra("action", action);
        data.putExtra("userid", user.userId);
        data.putExtra("name", user.nickname);
        // The result is set before finish() so that it is the one delivered to the room.
        RoomMessageHistory.context.setResult(android.app.Activity.RESULT_OK, data);
        RoomMessageHistory.context.finish();
    }
}
