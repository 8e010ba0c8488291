/*
 * Asks AppUtil.hideSoftInput to close the keyboard, passing the password field as the view,
 * whichever view was clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.util.AppUtil;

/**
 * A tap outside the inputs closes the soft keyboard.
 */
class RootClickListener implements View.OnClickListener {

    private final KKUserLogin activity;

    RootClickListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtil.hideSoftInput(activity, activity.mPwdEdit);
    }
}
