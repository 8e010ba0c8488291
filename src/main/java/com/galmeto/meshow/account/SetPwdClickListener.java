/*
 * Opens ForgotPassWordActivity for a result with a fixed SMS type, so MobileLoginActivity hears
 * back under TO_SET_PWD when that screen ends.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;

/**
 * The phone has no password yet (first login by phone): goes on to set one through the phone's
 * verify code.
 */
class SetPwdClickListener implements DialogInterface.OnClickListener {

    private final MobileLoginActivity activity;

    SetPwdClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, ForgotPassWordActivity.class);
        intent.putExtra("phoneSmsType", 40000010);
        // The request code lets MobileLoginActivity tell this result apart from others in
        // onActivityResult.
        activity.startActivityForResult(intent, MobileLoginActivity.TO_SET_PWD);
    }
}
