/*
 * Empties the register page's password input, read from the activity at click time rather than
 * captured.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Clears the password of the user-name register page.
 */
class DeletePasswordClickListener implements View.OnClickListener {

    private final UserRegister activity;

    DeletePasswordClickListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mPasswordEditText.setText("");
    }
}
