package com.galmeto.meshow.main.homeFrag;

import android.view.View;

/**
 * Shows the activity's keyboard pop window anchored at the bottom of the given view;
 * keyboardPopWindow must be set before this runs.
 */
class BaseTitleFraActivity$2 implements Runnable {
    View view;

    BaseTitleFraActivity activity;

    BaseTitleFraActivity$2(BaseTitleFraActivity activity, View view) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.keyboardPopWindow.showAtBottom(view);
    }
}
