/*
 * Forwards every click to the login activity's forgot-password handler, whichever view was tapped,
 * and keeps no state of its own.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The forgot-password row of the login screen.
 */
class FillMoneyCardTypeListener implements View.OnClickListener {

    private final KKUserLogin activity;

    FillMoneyCardTypeListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onForGetPassWord();
    }
}
