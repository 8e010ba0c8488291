package com.galmeto.kkcommon.widget;

import android.content.DialogInterface;

class BuilderCancelListener implements DialogInterface.OnCancelListener {
    CustomDialogWithTimer.Builder builder;

    /**
     * The outer listener receives the builder's dialog, then the dialog is dismissed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel(builder.dialog);
        }
        builder.dialog.dismiss();
    }
}
