/*
 * Reads MobileLoginActivity's password field on each focus change rather than the view passed in,
 * and needs both focus and at least one character to show the button.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The password input of the phone login screen shows its clear button only while focused.
 */
class PwdFocusListener implements View.OnFocusChangeListener {

    private final MobileLoginActivity activity;

    PwdFocusListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mDelPwdBtn.setVisibility(hasFocus && activity.mPwdEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
