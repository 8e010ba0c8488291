/*
 * Finishes the Activity passed in on a click from any view it is attached to.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.view.View;

/**
 * Back on the history screen.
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
