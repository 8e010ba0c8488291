/*
 * Acts only if the fragment's handler and list exist and the list is not shown. It then sends
 * message 3 with the load-failed string as arg1, which PlateHandler turns into the error text with
 * a retry.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;
import android.view.View;

/** When the sign-in failure dialog closes and no room is listed yet, the retry text shows. */
class LoginRetryDismissListener implements DialogInterface.OnDismissListener {

    private final PlateRoomFragment fragment;

    LoginRetryDismissListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.mHandler != null && fragment.mListView != null && fragment.mListView.getVisibility() != View.VISIBLE) {
            fragment.mHandler.obtainMessage(3, com.galmeto.studio.R.string.kk_load_failed, 0).sendToTarget();
        }
    }
}
