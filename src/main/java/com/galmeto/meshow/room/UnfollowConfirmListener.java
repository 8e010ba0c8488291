/*
 * Closes the dialog before calling the room's followedOnClick, so the dialog is gone whatever that
 * call then shows.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * Unfollow on the unfollow dialog: the room is unfollowed.
 */
class UnfollowConfirmListener implements View.OnClickListener {

    private final ChatRoom room;
    private final Dialog dialog;

    UnfollowConfirmListener(ChatRoom room, Dialog dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        room.followedOnClick();
    }
}
