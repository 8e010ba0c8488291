/*
 * Closes the Payeco screen when its back button is tapped, by finishing the activity the listener
 * was built with.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The back button of the Payeco screen: closes the screen.
 */
class PayecoBackClickListener implements View.OnClickListener {

    private final PayecoActivity activity;

    PayecoBackClickListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
