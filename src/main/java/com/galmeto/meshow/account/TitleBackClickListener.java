/*
 * Routes the title bar's back button through onBackPressed, so it behaves like the system back key
 * for this screen.
 */
package com.galmeto.meshow.account;

import android.view.View;

/**
 * The back button of the phone login screen's title bar.
 */
class TitleBackClickListener implements View.OnClickListener {

    private final MobileLoginActivity activity;

    TitleBackClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
