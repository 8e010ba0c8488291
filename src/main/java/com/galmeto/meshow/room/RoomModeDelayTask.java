/*
 * Runnable that holds a ChatRoom and, when run, passes the room's own isHorizontal value back into
 * setIsHorizontal, so the layout for that orientation is applied again.
 */
package com.galmeto.meshow.room;

/**
 * After a switch to the PC live mode: the room is laid out again for the current orientation.
 */
class RoomModeDelayTask implements Runnable {

    private final ChatRoom room;

    RoomModeDelayTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.setIsHorizontal(room.isHorizontal());
    }
}
