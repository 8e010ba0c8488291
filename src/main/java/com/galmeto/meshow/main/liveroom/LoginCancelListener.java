/*
 * A tap only dismisses the dialog. Dismissing still triggers any OnDismissListener set on the
 * dialog.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

/** The sign-in failure dialog's cancel: closes it. */
class LoginCancelListener implements DialogInterface.OnClickListener {

    private final PlateRoomFragment fragment;

    LoginCancelListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
