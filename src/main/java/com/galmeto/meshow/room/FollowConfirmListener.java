/*
 * Click listener that dismisses the dialog before asking the room to follow, so the dialog is gone
 * whatever the room does next.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * Follow on the follow dialog: the room is followed.
 */
class FollowConfirmListener implements View.OnClickListener {

    private final ChatRoom room;
    private final Dialog dialog;

    FollowConfirmListener(ChatRoom room, Dialog dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        room.followedOnClick();
    }
}
