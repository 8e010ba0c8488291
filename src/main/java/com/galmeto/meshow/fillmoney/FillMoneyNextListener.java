/*
 * Forwards every click of the Alipay screen's next button to AlipayActivity.onNext, which places
 * the order.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The "next" button of the Alipay screen: places the order.
 */
class FillMoneyNextListener implements View.OnClickListener {

    private final AlipayActivity activity;

    FillMoneyNextListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
