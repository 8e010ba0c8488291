/*
 * Turns the layout's size-change callback into a message on the login activity's handler, so the
 * scrolling in KeyboardHandler runs later on the main thread rather than inside the layout pass.
 */
package com.galmeto.meshow.account;

import com.galmeto.kkcommon.widget.KeyboardLayout;

/**
 * Passes the soft keyboard showing or hiding on the login screen to its keyboard handler.
 */
class KeyboardStateListener implements KeyboardLayout.onSizeChangedListener {

    private final KKUserLogin activity;

    KeyboardStateListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChangedListener(boolean shown) {
        activity.mHandler.sendEmptyMessage(shown ? KKUserLogin.KEYBOARD_SHOW : KKUserLogin.KEYBOARD_HIDE);
    }
}
