/*
 * Click listener that holds the ChatRoom; any click on its view calls showRoomSettingPop,
 * whichever view was tapped.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * The owner's settings button: the room setting popup opens.
 */
class RoomSettingClickListener implements View.OnClickListener {

    private final ChatRoom room;

    RoomSettingClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.showRoomSettingPop();
    }
}
