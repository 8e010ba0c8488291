/*
 * Dismisses the clicked dialog and does nothing else, so the Alipay screen behind it stays open
 * and keeps its state.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Closes the notice that the balance could not be confirmed.
 */
class AckClickListener implements DialogInterface.OnClickListener {

    private final AlipayActivity activity;

    AckClickListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
