/*
 * Only dismisses the login failure dialog; the activity passed in is not kept, so nothing else
 * changes.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Cancel of the login failure dialog: the user stays on the login screen.
 */
class CancelListener implements DialogInterface.OnClickListener {

    CancelListener(KKUserLogin activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
