/*
 * Dismisses the dialog, then calls the static PlateRoomFragment.loginIfNeeded, so the retry does
 * not depend on the fragment instance.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

/** The sign-in failure dialog's retry: signs in again. */
class NicknameSubmitListener implements DialogInterface.OnClickListener {

    private final PlateRoomFragment fragment;

    NicknameSubmitListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PlateRoomFragment.loginIfNeeded();
    }
}
