/*
 * Dismisses the register screen's mRegisterErrorDialog when its button is tapped; the null check
 * makes the tap harmless when no dialog is held.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The button of the register-limit dialog of the register screen closes it.
 */
class DialogOkClickListener implements View.OnClickListener {

    private final UserRegister activity;

    DialogOkClickListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mRegisterErrorDialog != null) {
            activity.mRegisterErrorDialog.dismiss();
        }
    }
}
