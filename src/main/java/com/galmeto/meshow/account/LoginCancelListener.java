/*
 * Acts on UserRegister's password field and toggle icon, with mShowPassWord as the only state.
 * That flag must match the field's current masking or the icon and the field disagree.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.galmeto.meshow.R;

/**
 * Switches the password of the register page between plain and masked text.
 */
class LoginCancelListener implements View.OnClickListener {

    private final UserRegister activity;

    LoginCancelListener(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // True means the text is masked now and this click reveals it; the flag is flipped
        // afterwards for the next click.
        if (activity.mShowPassWord) {
            activity.mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.mShowPassWordButton.setImageResource(R.drawable.kk_show_password);
        } else {
            activity.mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.mShowPassWordButton.setImageResource(R.drawable.kk_login_pwd_show);
        }
        activity.mShowPassWord = !activity.mShowPassWord;
        // Puts the cursor after the last character once the input type has changed.
        activity.mPasswordEditText.setSelection(activity.mPasswordEditText.length());
    }
}
