/*
 * Makes the account field's cursor visible as soon as it is touched.
 */
package com.galmeto.meshow.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the account input shows its cursor; the touch goes on to the input.
 */
class TouchListener implements View.OnTouchListener {

    private final KKUserLogin activity;

    TouchListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.mAccountEdit.setCursorVisible(true);
        // Returning false leaves the event unconsumed, so the input still handles the touch, its
        // focus and cursor placement.
        return false;
    }
}
