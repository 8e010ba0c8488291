/*
 * Dismisses the dialog and finishes the UnionPay activity. It does the same as RefreshBackListener
 * and differs only in the dialog it is attached to.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Leaves the UnionPay screen after the balance could not be confirmed.
 */
class SuccessBackListener implements DialogInterface.OnClickListener {

    private final PaymentUnionPay activity;

    SuccessBackListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
