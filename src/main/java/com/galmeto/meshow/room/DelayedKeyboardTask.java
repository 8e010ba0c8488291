/*
 * Runnable that only calls the room's showKeyboardView; any delay comes from where it is posted.
 */
package com.galmeto.meshow.room;

/**
 * Shows the chat input once the first landscape keyboard is up.
 */
class DelayedKeyboardTask implements Runnable {

    private final ChatRoom room;

    DelayedKeyboardTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.showKeyboardView();
    }
}
