package com.galmeto.kkcommon.widget;

import android.content.DialogInterface;
import android.view.View;

class BuilderNegativeClickListener implements View.OnClickListener {
    CustomDialogWithTimer.Builder builder;

    /**
     * The dialog is always dismissed, whether or not a negative listener was set.
     */
    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        builder.dialog.dismiss();
    }
}
