/*
 * Finishes whichever activity it was built with, so any recharge screen can reuse one listener for
 * its title-bar back button.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.app.Activity;

/**
 * The back button of a recharge screen's title bar: closes the screen.
 */
class BackClickListener2 implements View.OnClickListener {

    private final Activity activity;

    BackClickListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
