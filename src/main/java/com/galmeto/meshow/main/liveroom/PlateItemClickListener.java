/*
 * Forwards a tap on a plate room row to PlateRoomFragment.tryEnterRoom with that room; the row's
 * position is not used.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.model.RoomInfo;

/** A tap on a room of the plate enters it. */
class PlateItemClickListener implements PlateRoomAdapter.OnItemClickListener {

    private final PlateRoomFragment fragment;

    PlateItemClickListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RoomInfo room, int position) {
        PlateRoomFragment.tryEnterRoom(fragment, room);
    }
}
