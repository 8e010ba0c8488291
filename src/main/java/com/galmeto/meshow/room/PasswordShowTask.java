/*
 * A Runnable that asks for input focus in the room; it is run once the password dialog is shown.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.util.AppUtil;

/**
 * Puts the focus in the password dialog once it shows.
 */
class PasswordShowTask implements Runnable {

    private final ChatRoom room;

    PasswordShowTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void run() {
        AppUtil.requestInputFocus(room);
    }
}
