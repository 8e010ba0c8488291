/*
 * Only dismisses the clicked dialog; the Payeco screen behind it stays open with its state
 * unchanged.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Closes the notice that the balance could not be confirmed.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final PayecoActivity activity;

    ConfirmClickListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
