/*
 * Routes the success screen's title-bar back button to the activity's onBackPressed, so it takes
 * the same path as the system back key.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The back button of the register success screen's title bar (back there also completes).
 */
class BackClickListener2 implements View.OnClickListener {

    private final RegisterSuccess activity;

    BackClickListener2(RegisterSuccess activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
