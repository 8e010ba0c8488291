package com.galmeto.meshow.room.newbietask;

import android.app.Dialog;

import com.galmeto.kkcommon.activity.KKBaseContext;

/**
 * Dismisses and drops its guide dialog when the owning context is destroyed.
 */
public class GiftSwitchGuideManager implements KKBaseContext.DestroyListener {
    Dialog dialog;

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
