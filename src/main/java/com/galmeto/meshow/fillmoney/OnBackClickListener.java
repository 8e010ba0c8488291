/*
 * Finishes the Unicom pay screen when its back button is clicked, returning to the screen below
 * it.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The back button of the Unicom pay screen: closes the screen.
 */
class OnBackClickListener implements View.OnClickListener {

    private final ChinaUnicomPay activity;

    OnBackClickListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
