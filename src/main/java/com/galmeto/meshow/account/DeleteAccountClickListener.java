/*
 * Empties the account input it captured when it was built. Built for the phone login screen, it
 * also empties that screen's password input; built for the register page, passwordEdit stays null
 * and only the account is cleared.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the account input of the user-name register page, or the phone input of the phone
 * login screen (with the password that belonged to it).
 */
class DeleteAccountClickListener implements View.OnClickListener {

    private final EditText accountEdit;
    private EditText passwordEdit;

    DeleteAccountClickListener(UserRegister activity) {
        accountEdit = activity.mAccountEditText;
    }

    DeleteAccountClickListener(MobileLoginActivity activity) {
        accountEdit = activity.mAccountEdit;
        passwordEdit = activity.mPwdEdit;
    }

    @Override
    public void onClick(View v) {
        accountEdit.setText("");
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }
}
