/*
 * A Runnable that shows a short toast in the room confirming that a member report was sent.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtil;

/**
 * A report of a room member was sent: the user is told.
 */
class ReportListener implements Runnable {

    private final ChatRoom room;

    ReportListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        AppUtil.showToast(room, R.string.kk_room_report_sent);
    }
}
