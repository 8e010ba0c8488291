/*
 * Posted Runnable that makes the room's top bar visible when it runs.
 */
package com.galmeto.meshow.room;

/**
 * After a switch to the normal mode: the top bar shows again.
 */
class AgreeClickListener implements Runnable {

    private final ChatRoom room;

    AgreeClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.mRoomTopBarManager.setVisible(true);
    }
}
