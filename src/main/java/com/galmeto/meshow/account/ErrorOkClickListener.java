/*
 * Dismisses the phone login screen's mRegisterErrorDialog when its button is tapped, and does
 * nothing when no dialog is held.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The button of the register-limit dialog of the phone login screen closes it.
 */
class ErrorOkClickListener implements View.OnClickListener {

    private final MobileLoginActivity activity;

    ErrorOkClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mRegisterErrorDialog != null) {
            activity.mRegisterErrorDialog.dismiss();
        }
    }
}
