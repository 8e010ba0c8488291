/*
 * Holds only the Listener interface, through which the game reports the picked gift and how many.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.room.gift.Gift;

/**
 * The room's H5 action-game area.
 */
public class RoomH5ActionGameLayout {

    /**
     * Told when the player picks a gift to send from the game.
     */
    public interface Listener {
        void onGiftAction(Gift gift, int count);
    }
}
