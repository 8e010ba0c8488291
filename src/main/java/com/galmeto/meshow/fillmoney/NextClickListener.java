/*
 * Forwards every click of the UnionPay screen's next button to PaymentUnionPay.onNext, which
 * places the order.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The "next" button of the UnionPay screen: places the order.
 */
class NextClickListener implements View.OnClickListener {

    private final PaymentUnionPay activity;

    NextClickListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
