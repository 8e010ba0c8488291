/*
 * Runs after every edit of PhoneRegisterVerify's code field and updates its clear and next buttons
 * from the text length alone.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the verify code: its clear button shows with text, and the next step needs all six
 * digits.
 */
class VerifyCodeTextWatcher implements TextWatcher {

    private final PhoneRegisterVerify activity;

    VerifyCodeTextWatcher(PhoneRegisterVerify activity) {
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
        // This is an exact length check, not a digit check: five or seven characters both disable
        // next, so NextButtonClickListener is never reached then.
        activity.mNextButton.setEnabled(s.length() == 6);
    }
}
