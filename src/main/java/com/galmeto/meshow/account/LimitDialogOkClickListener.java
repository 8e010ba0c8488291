/*
 * Closes the verify screen's register-error dialog only if one exists, so a click arriving when no
 * dialog was built does nothing.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The button of the register-limit dialog of the phone verify screen closes it.
 */
class LimitDialogOkClickListener implements View.OnClickListener {

    private final PhoneRegisterVerify activity;

    LimitDialogOkClickListener(PhoneRegisterVerify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mRegisterErrorDialog != null) {
            activity.mRegisterErrorDialog.dismiss();
        }
    }
}
