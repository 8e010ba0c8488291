/*
 * Reads UserRegister's password field directly on each focus change instead of the given view, so
 * leaving or emptying the field hides the clear button.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The password input of the register page shows its clear button only while focused.
 */
class LoginRetryListener implements View.OnFocusChangeListener {

    private final UserRegister activity;

    LoginRetryListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mDeletePassWordButton.setVisibility(hasFocus && activity.mPasswordEditText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
