/*
 * Dismisses the install prompt without starting the plugin install, so the user stays on the
 * UnionPay screen unchanged.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Declines the UnionPay plugin install: the screen stays open.
 */
class CancelInstallListener implements DialogInterface.OnClickListener {

    private final PaymentUnionPay activity;

    CancelInstallListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
