/*
 * Negative button of the leave dialog; the constructor keeps nothing, so the click only dismisses
 * the dialog.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

/**
 * Stays on the video post screen.
 */
class MVDialogCancelListener implements DialogInterface.OnClickListener {

    MVDialogCancelListener(UserDynamicNewMV activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
