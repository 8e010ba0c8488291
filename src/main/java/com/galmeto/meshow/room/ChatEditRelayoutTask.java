/*
 * Posted Runnable that calls the room's keyboard-view method again, so the chat input is placed
 * for the new screen size.
 */
package com.galmeto.meshow.room;

/**
 * Lays the chat input out again after a turn of the screen.
 */
class ChatEditRelayoutTask implements Runnable {

    private final ChatRoom room;

    ChatEditRelayoutTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.showKeyboardView();
    }
}
