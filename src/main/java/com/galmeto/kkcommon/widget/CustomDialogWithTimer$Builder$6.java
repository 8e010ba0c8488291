package com.galmeto.kkcommon.widget;

import android.content.DialogInterface;

class BuilderDismissListener implements DialogInterface.OnDismissListener{
    CustomDialogWithTimer.Builder builder;

    /**
     * Forwards dismissal to the caller's listener, if one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(builder.dialog);
        }
    }
}
