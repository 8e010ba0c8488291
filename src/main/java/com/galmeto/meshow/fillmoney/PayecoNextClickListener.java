/*
 * Hands a tap on the Payeco screen's next button to the activity's onNext, which places the order.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The "next" button of the Payeco screen: places the order.
 */
class PayecoNextClickListener implements View.OnClickListener {

    private final PayecoActivity activity;

    PayecoNextClickListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
