/*
 * Returns the same drawable whatever roomSource is passed; the argument is not read.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.R;

/**
 * The default room background shown when an actor has not chosen one.
 */
public class RoomBackgroundSelector {

    /**
     * Every room source (1 is the actor's own setting page) shares the one default background.
     */
    public static int getBackgroundRes(int roomSource) {
        return R.drawable.kkui_room_default_background;
    }
}
