/*
 * Only the refresh step of a pull acts: it resets the fragment's page index, then reloads the room
 * list, while start and release do nothing.
 */
package com.galmeto.meshow.main.liveroom;

/** A pull on the plate's room list loads it again from its first page. */
class PlateRefreshCallback implements PlateRefreshListener {

    private final PlateRoomFragment fragment;

    PlateRefreshCallback(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onRefresh() {
        PlateRoomFragment.resetPageIndex(fragment);
        fragment.loadRoomList();
    }
}
