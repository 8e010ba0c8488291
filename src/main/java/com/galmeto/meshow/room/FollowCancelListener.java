/*
 * Click listener that only dismisses the dialog it was given; it sends no request and changes no
 * follow state.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel on the follow dialog.
 */
class FollowCancelListener implements View.OnClickListener {

    private final ChatRoom room;
    private final Dialog dialog;

    FollowCancelListener(ChatRoom room, Dialog dialog) {
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
