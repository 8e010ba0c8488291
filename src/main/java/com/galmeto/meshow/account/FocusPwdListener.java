/*
 * Reacts to focus changes by reading the password field of KKUserLogin, not the view passed in.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The password input shows its clear button only while it has focus.
 */
class FocusPwdListener implements View.OnFocusChangeListener {

    private final KKUserLogin activity;

    FocusPwdListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both focus and at least one character are needed, so leaving the field hides the button.
        activity.deletePwdBtn.setVisibility(hasFocus && activity.mPwdEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
