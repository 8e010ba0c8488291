/*
 * Timer task that posts message 2304 to the room's handler, moving the work off the timer thread;
 * a null handler skips that run.
 */
package com.galmeto.meshow.room;

import java.util.TimerTask;

/**
 * A viewer's timer: asks the room screen to refresh the owner's data.
 */
class FillMoney2BackListener extends TimerTask {

    private final ChatRoom room;

    FillMoney2BackListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (room.mHandler != null) {
            room.mHandler.sendEmptyMessage(2304);
        }
    }
}
