/*
 * Empties a single input chosen by the constructor: the register screen's phone number or the
 * verify screen's code. The input is read once when the listener is built, so it must exist by
 * then.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the phone number of the phone register page, or the code of the phone verify screen.
 */
class DeleteClickListener implements View.OnClickListener {

    private final EditText input;

    DeleteClickListener(UserRegister activity) {
        input = activity.mPhoneNumberEditText;
    }

    DeleteClickListener(PhoneRegisterVerify activity) {
        input = activity.mVerifyCodeEditText;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
