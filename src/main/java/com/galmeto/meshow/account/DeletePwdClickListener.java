/*
 * Empties the captured password input. For the phone login screen it also sets mUpNp to null, so a
 * saved password behind the placeholder is dropped. For the account login screen mobileLogin stays
 * null and only the text is cleared.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the password input of the account or phone login screen; a saved password shown as
 * placeholder is dropped with it.
 */
class DeletePwdClickListener implements View.OnClickListener {

    private final EditText passwordEdit;
    private MobileLoginActivity mobileLogin;

    DeletePwdClickListener(KKUserLogin activity) {
        passwordEdit = activity.mPwdEdit;
    }

    DeletePwdClickListener(MobileLoginActivity activity) {
        passwordEdit = activity.mPwdEdit;
        mobileLogin = activity;
    }

    @Override
    public void onClick(View v) {
        passwordEdit.setText("");
        if (mobileLogin != null) {
            mobileLogin.mUpNp = null;
        }
    }
}
