/*
 * Toggles KKUserLogin's password field, with isCheckedNew as the only state. The flag must match
 * the field's current masking or the icon and the field disagree.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.galmeto.meshow.R;

/**
 * Switches the password input between masked and plain text; the icon shows the state.
 */
class ShowPasswordClickListener implements View.OnClickListener {

    private final KKUserLogin activity;

    ShowPasswordClickListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // True means the field is masked now and this click reveals it; the flag flips afterwards
        // for the next click.
        if (activity.isCheckedNew) {
            activity.mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.showPasswordBtn.setImageResource(R.drawable.kk_show_password);
        } else {
            activity.mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.showPasswordBtn.setImageResource(R.drawable.kk_login_pwd_show);
        }
        activity.isCheckedNew = !activity.isCheckedNew;
        // Puts the cursor back after the last character once the input type has changed.
        activity.mPwdEdit.setSelection(activity.mPwdEdit.length());
    }
}
