/*
 * A Runnable that leaves the room through its back button handler, passing no view.
 */
package com.galmeto.meshow.room;

/**
 * Confirmed from the on-phone live popup: the room is left.
 */
class QuickRegisterWindow implements Runnable {

    private final ChatRoom room;

    QuickRegisterWindow(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.onRoomBackBtnClick(null);
    }
}
