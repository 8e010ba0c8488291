/*
 * Only dismisses the clicked dialog; ChinaUnicomPay stays open and no new order query is made.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

/**
 * Closes the notice that the Unicom payment could not be confirmed.
 */
class OnKnowClickListener implements DialogInterface.OnClickListener {

    private final ChinaUnicomPay activity;

    OnKnowClickListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
