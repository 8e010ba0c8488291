/*
 * Click listener that asks the room to open the sign-in screen; the popup itself is not closed
 * here.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Sign in, on the visitor's sign-up popup.
 */
class LoginClickListener implements View.OnClickListener {

    private final ChatRoom room;

    LoginClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.gotoLoginActivity();
    }
}
