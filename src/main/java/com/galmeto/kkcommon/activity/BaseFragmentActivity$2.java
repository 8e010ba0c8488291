package com.galmeto.kkcommon.activity;

import android.view.Gravity;
import android.view.View;

/**
 * Shows the keyboard popup centred over the anchor view. Any exception from showing is ignored.
 */
class BaseFragmentActivity$2 implements Runnable {

    BaseFragmentActivity activity;
    View anchorView;


    @Override
    public void run() {
        try {
            activity.keyboardPopWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }
}
