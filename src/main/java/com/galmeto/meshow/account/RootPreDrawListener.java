/*
 * Feeds KeyboardHandler: the first laid-out pass fixes the reference heights, and later passes
 * update the keyboard height.
 */
package com.galmeto.meshow.account;

import android.view.ViewTreeObserver;

/**
 * Reads the heights of the login screen once it is laid out: the root's full height and the
 * bottom of the login button; later, a shorter root means the keyboard takes the difference.
 */
class RootPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final KKUserLogin activity;

    RootPreDrawListener(KKUserLogin activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        int height = activity.mRoot.getHeight();
        // mGetBottom stays true until a pass sees a non-zero height, so an unlaid root is skipped
        // rather than recorded as 0.
        if (activity.mGetBottom) {
            if (height > 0) {
                activity.mRootHeight = height;
                activity.mloginBottomHeight = activity.loginBtnLayout.getBottom();
                activity.mGetBottom = false;
            }
        } else if (height > 0 && height < activity.mRootHeight) {
            // Example: a full root of 1000 that is now 600 gives a keyboard of 400, and an equal
            // or taller root keeps the last value.
            activity.keyBoardHeight = activity.mRootHeight - height;
        }
        // Returning true lets every draw go ahead.
        return true;
    }
}
