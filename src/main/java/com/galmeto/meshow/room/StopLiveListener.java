/*
 * Only sets up StopLiveInfo with the room's stop-live string and false; all behaviour comes from
 * that base class.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.mode.StopLiveInfo;

/**
 * The owner leaves the room while live on the phone: the live stops, asked by the owner.
 */
class StopLiveListener extends StopLiveInfo {

    StopLiveListener(ChatRoom room) {
        super(room.getString(R.string.kk_room_stop_live), false);
    }
}
