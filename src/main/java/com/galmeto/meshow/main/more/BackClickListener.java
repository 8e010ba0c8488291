/*
 * Finishes the activity it was built with on any click of the view it is set on.
 */
package com.galmeto.meshow.main.more;

import android.app.Activity;
import android.view.View;

/**
 * Closes its screen.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
