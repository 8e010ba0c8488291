/*
 * Click listener that hands every click to the announcement activity's modifyAnnouncement, leaving
 * all the work to that method.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Save on the room announcement screen: the announcement goes to the room.
 */
class SaveClickListener2 implements View.OnClickListener {

    private final RoomAnnouncementActivity activity;

    SaveClickListener2(RoomAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyAnnouncement();
    }
}
