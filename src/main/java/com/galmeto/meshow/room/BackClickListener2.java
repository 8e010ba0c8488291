/*
 * Calls the room's dismiss method for the user card on click.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Close (or the avatar) of the user card: the card goes.
 */
class BackClickListener2 implements View.OnClickListener {

    private final ChatRoom room;

    BackClickListener2(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.dimissNameCardDialog();
    }
}
