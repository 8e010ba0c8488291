/*
 * Routes the verify screen's title-bar close button to onBackPressed, so closing behaves like the
 * system back key.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The close button of the phone verify screen's title bar.
 */
class CloseClickListener implements View.OnClickListener {

    private final PhoneRegisterVerify activity;

    CloseClickListener(PhoneRegisterVerify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
