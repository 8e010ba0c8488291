/*
 * Dismisses the dialog and then finishes the UnionPay activity the listener was built with, so the
 * user leaves that screen.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Leaves the UnionPay screen when no order is pending.
 */
class RefreshBackListener implements DialogInterface.OnClickListener {

    private final PaymentUnionPay activity;

    RefreshBackListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
