/*
 * Runnable that shows a toast built from the gift limit string resource, formatted with the number
 * fixed at construction; for example, a limit of 5 fills in 5.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtil;

/**
 * Tells the user that no more gifts of this kind can be sent now.
 */
class CloseClick implements Runnable {

    private final ChatRoom room;
    private final int number;

    CloseClick(ChatRoom room, int number) {
        this.room = room;
        this.number = number;
    }

    @Override
    public void run() {
        AppUtil.showToast(room, room.getString(R.string.kk_room_gift_limit, number));
    }
}
