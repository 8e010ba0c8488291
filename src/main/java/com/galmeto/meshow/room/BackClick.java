/*
 * Posted Runnable that attaches the room's preview window to its root layout when it runs.
 */
package com.galmeto.meshow.room;

/**
 * Puts the owner's preview window over the room once it is shown.
 */
class BackClick implements Runnable {

    private final ChatRoom room;

    BackClick(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.mPreWindow.attachTo(room.rootViewLayout);
    }
}
