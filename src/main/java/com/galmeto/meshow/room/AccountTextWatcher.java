/*
 * Posted Runnable that calls the room's watermark animation when it runs.
 */
package com.galmeto.meshow.room;

/**
 * Starts the watermark animation once the watermark has its new size.
 */
class AccountTextWatcher implements Runnable {

    private final ChatRoom room;

    AccountTextWatcher(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.startLogoAmination();
    }
}
