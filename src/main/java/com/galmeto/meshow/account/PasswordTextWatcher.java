/*
 * Runs after each password edit on UserRegister's user-name page, reading the account field and
 * the password field's focus from that activity.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password of the user-name register page: the clear button shows with text, and
 * registering needs both account and password.
 */
class PasswordTextWatcher implements TextWatcher {

    private final UserRegister activity;

    PasswordTextWatcher(UserRegister activity) {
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
        // Focus is checked too, so text set while another field has focus does not show the
        // button.
        activity.mDeletePassWordButton.setVisibility(s.length() > 0 && activity.mPasswordEditText.hasFocus() ? View.VISIBLE : View.GONE);
        // Only lengths count here: one character in each field is enough to enable registering.
        activity.mRegisterButton.setEnabled(s.length() > 0 && activity.mAccountEditText.length() > 0);
    }
}
