/*
 * Reads only the edited text, not other fields, and drives UserRegister's phone-page clear and
 * next buttons from its length alone.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone number of the phone register page: its clear button shows with text, and
 * the next step needs a whole number (11 digits).
 */
class PasswordShowTask implements TextWatcher {

    private final UserRegister activity;

    PasswordShowTask(UserRegister activity) {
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
        activity.mDeleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // This is an exact length check: 10 or 12 characters both disable next, and nothing here
        // checks that the characters are digits.
        activity.mNextButton.setEnabled(s.length() == 11);
    }
}
