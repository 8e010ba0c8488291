/*
 * Runs after every password edit on MobileLoginActivity and updates three of its views from the
 * new length, the field's focus and the phone field's length.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password input of the phone login screen: the clear button and the show-password
 * toggle appear with text, and login needs both phone and password.
 */
class PwdTextWatcher implements TextWatcher {

    private final MobileLoginActivity activity;

    PwdTextWatcher(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s.length() > 0;
        activity.mDelPwdBtn.setVisibility(hasText && activity.mPwdEdit.hasFocus() ? View.VISIBLE : View.GONE);
        // The toggle is made visible on every edit, even one that empties the field, and nothing
        // here hides it again.
        activity.mShowPwdBtn.setVisibility(View.VISIBLE);
        // Only lengths matter: one character of phone and one of password enable the button, and
        // LoginClickListener checks the real minimum.
        activity.mLoginBtn.setEnabled(hasText && activity.mAccountEdit.length() > 0);
    }
}
