/*
 * Clears the account login screen's account and password inputs together, so no password stays
 * behind for an account that is gone.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * Clears the account input, and the password that belonged to it.
 */
class DeleteUserNameClickListener implements View.OnClickListener {

    private final KKUserLogin activity;

    DeleteUserNameClickListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mAccountEdit.setText("");
        activity.mPwdEdit.setText("");
    }
}
