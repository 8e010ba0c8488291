/*
 * Timer task that on each run sends one stream status request for the room id read at that moment;
 * it keeps no state of its own.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.net.TaskFactory;

import java.util.TimerTask;

/**
 * While the owner streams from the phone, asks the server now and then whether the stream still
 * arrives (answered with event 10001055).
 */
class CheckPushTask extends TimerTask {

    private final ChatRoom room;

    CheckPushTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        TaskFactory.getInstance().requestLiveStreamStatus(room.mRoomId);
    }
}
