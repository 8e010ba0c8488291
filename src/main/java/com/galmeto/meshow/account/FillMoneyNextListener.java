/*
 * Forwards every click to the login activity's register handler, whichever view was clicked, and
 * holds nothing but that activity.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The register button of the login screen: opens registration.
 */
class FillMoneyNextListener implements View.OnClickListener {

    private final KKUserLogin activity;

    FillMoneyNextListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRegisterClick();
    }
}
