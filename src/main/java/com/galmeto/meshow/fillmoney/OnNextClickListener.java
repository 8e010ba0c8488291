/*
 * Forwards every click of the next button to ChinaUnicomPay.onNext, which places the order.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The "next" button of the Unicom pay screen: places the order.
 */
class OnNextClickListener implements View.OnClickListener {

    private final ChinaUnicomPay activity;

    OnNextClickListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
