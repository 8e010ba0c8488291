/*
 * Share listener that forwards the tapped view to the room together with whether the current user
 * is not a visitor, read at each tap.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.ShareListener;

/**
 * A share target of the room's share view was tapped.
 */
class FillMoneyCardTypeListener implements ShareListener {

    private final ChatRoom room;

    FillMoneyCardTypeListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onShareClick(View view) {
        room.onShareClick(view, !UserManager.getInstance().isVisitor());
    }
}
