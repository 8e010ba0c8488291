/*
 * Forwards every click of the submit button to FillMoney3.onSubmit, which holds all of the submit
 * logic.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * The submit button of the card payment confirmation screen.
 */
class FillMoneyClickListener implements View.OnClickListener {

    private final FillMoney3 activity;

    FillMoneyClickListener(FillMoney3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSubmit();
    }
}
