/*
 * Dismisses the dialog and releases the pending kasLoginer, then sets the field to null so a
 * second cancel finds nothing to release.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Cancel after registering the open-platform account failed: that sign-in is dropped.
 */
class CancelLoginListener implements DialogInterface.OnClickListener {

    private final KKUserLogin activity;

    CancelLoginListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.kasLoginer != null) {
            activity.kasLoginer.release();
            activity.kasLoginer = null;
        }
    }
}
