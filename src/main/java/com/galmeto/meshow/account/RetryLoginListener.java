/*
 * Closes the dialog first, then asks the activity's kasLoginer to register the account again.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Retry after registering the open-platform account failed: registers it again.
 */
class RetryLoginListener implements DialogInterface.OnClickListener {

    private final KKUserLogin activity;

    RetryLoginListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When kasLoginer is null, the retry only closes the dialog.
        if (activity.kasLoginer != null) {
            activity.kasLoginer.registerAccount();
        }
    }
}
