/*
 * Forwards every click to PhoneRegisterVerify.regetVerifyClick, while VerifyHandler keeps the
 * button disabled during the countdown.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Asks for the verify code again.
 */
class RegetClickListener implements View.OnClickListener {

    private final PhoneRegisterVerify activity;

    RegetClickListener(PhoneRegisterVerify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.regetVerifyClick();
    }
}
