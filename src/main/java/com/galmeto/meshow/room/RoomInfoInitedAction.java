/*
 * After-action callback that refreshes the offline host card in the room when its after step runs.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.util.AfterAction;

/**
 * Once the offline room's data is in, the owner's card is shown.
 */
class RoomInfoInitedAction implements AfterAction {

    private final ChatRoom room;

    RoomInfoInitedAction(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void after() {
        room.refreshOfflineHostCard();
    }
}
