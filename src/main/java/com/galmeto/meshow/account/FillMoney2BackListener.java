/*
 * Routes the login screen's title-bar back button to onBackPressed, so it behaves like the system
 * back key.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The back button of the login screen's title bar.
 */
class FillMoney2BackListener implements View.OnClickListener {

    private final KKUserLogin activity;

    FillMoney2BackListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
