/*
 * Shows the register page's account clear button only while the account input has focus and holds
 * text, and hides it when focus leaves; AccountTextWatcher applies the same rule when the text
 * changes.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The account input of the register page shows its clear button only while focused.
 */
class AccountFocusListener implements View.OnFocusChangeListener {

    private final UserRegister activity;

    AccountFocusListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mDeleteAccountButton.setVisibility(hasFocus && activity.mAccountEditText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
