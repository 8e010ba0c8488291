/*
 * Delegates every click to PhoneRegisterVerify.nextButtonClick; VerifyCodeTextWatcher enables that
 * button only at six characters.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The next button of the phone verify screen: sends the typed code.
 */
class NextButtonClickListener implements View.OnClickListener {

    private final PhoneRegisterVerify activity;

    NextButtonClickListener(PhoneRegisterVerify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nextButtonClick();
    }
}
