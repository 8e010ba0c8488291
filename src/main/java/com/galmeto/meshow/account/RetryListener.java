/*
 * Dismisses the failure dialog, then calls onKKLoginClick, the same handler the login button uses,
 * so a retry repeats the normal login path.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

/**
 * Retry of the login failure dialog: logs in again with the inputs.
 */
class RetryListener implements DialogInterface.OnClickListener {

    private final KKUserLogin activity;

    RetryListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onKKLoginClick();
    }
}
