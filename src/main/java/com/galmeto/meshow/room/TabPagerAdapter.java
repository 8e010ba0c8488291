/*
 * Forwards each click, with the clicked view, to the room's onRoomHistoryBtnClick, which does the
 * rest.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * "History" on the finish view: the history panel opens.
 */
class TabPagerAdapter implements View.OnClickListener {

    private final ChatRoom room;

    TabPagerAdapter(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.onRoomHistoryBtnClick(v);
    }
}
