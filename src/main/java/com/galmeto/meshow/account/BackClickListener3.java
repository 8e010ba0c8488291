/*
 * Routes the register screen's title-bar back button to onBackPressed, the same path as the system
 * back key.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The back button of the register screen's title bar.
 */
class BackClickListener3 implements View.OnClickListener {

    private final UserRegister activity;

    BackClickListener3(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
