/*
 * Finishes the UnionPay screen on a click, returning to whatever screen lies below it in the back
 * stack.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The back button of the UnionPay screen: closes the screen.
 */
class BackClickListener implements View.OnClickListener {

    private final PaymentUnionPay activity;

    BackClickListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
