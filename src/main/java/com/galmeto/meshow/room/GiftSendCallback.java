/*
 * Runnable that calls refresh on the room's send gift manager, read when it runs, so that field
 * must be set by then.
 */
package com.galmeto.meshow.room;

/**
 * A gift went out: the gift state is read again.
 */
class GiftSendCallback implements Runnable {

    private final ChatRoom room;

    GiftSendCallback(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        room.sendGiftManager.refresh();
    }
}
