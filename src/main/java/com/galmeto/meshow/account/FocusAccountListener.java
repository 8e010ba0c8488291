/*
 * Reacts to focus changes by reading the account field of KKUserLogin directly rather than the
 * view passed in.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The account input shows its clear button and cursor only while it has focus.
 */
class FocusAccountListener implements View.OnFocusChangeListener {

    private final KKUserLogin activity;

    FocusAccountListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.mAccountEdit.setCursorVisible(hasFocus);
        // An empty field keeps the clear button gone even while focused, since there is nothing to
        // clear.
        activity.deleteUserNameBtn.setVisibility(hasFocus && activity.mAccountEdit.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
