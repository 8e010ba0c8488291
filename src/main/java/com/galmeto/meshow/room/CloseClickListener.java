/*
 * Click listener that leaves the announcement screen through its closeActivity method, so whatever
 * closing steps that method takes run too.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Close on the room announcement screen.
 */
class CloseClickListener implements View.OnClickListener {

    private final RoomAnnouncementActivity activity;

    CloseClickListener(RoomAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
