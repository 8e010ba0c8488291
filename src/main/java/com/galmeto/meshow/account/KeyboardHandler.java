/*
 * Receives KEYBOARD_SHOW and KEYBOARD_HIDE on the main thread and moves the login root using the
 * heights RootPreDrawListener records.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * While the keyboard shows, scrolls the login screen up just enough to keep the login button
 * above it; scrolls back when it hides.
 */
class KeyboardHandler extends Handler {

    private final KKUserLogin activity;

    KeyboardHandler(KKUserLogin activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.mRoot == null) {
            return;
        }
        if (msg.what == KKUserLogin.KEYBOARD_SHOW) {
            // The visible height is root height minus keyboard, and the offset is how far the
            // button's bottom sits below it. Example: root 1000, keyboard 400 and bottom 700 give
            // 700 - 600 = 100 pixels of scroll, while a bottom of 500 gives -100 and no scroll.
            int offset = activity.mloginBottomHeight - (activity.mRootHeight - activity.keyBoardHeight);
            if (offset > 0) {
                activity.mRoot.scrollTo(0, offset);
            }
        } else if (msg.what == KKUserLogin.KEYBOARD_HIDE) {
            activity.mRoot.scrollTo(0, 0);
        }
    }
}
