package com.galmeto.kkcommon.widget;

import android.content.DialogInterface;
import android.view.View;

class BuilderPositiveClickListener implements View.OnClickListener{
    CustomDialogWithTimer.Builder builder;

    /**
     * The timer is cancelled first so it cannot dismiss the dialog again after the click.
     */
    @Override
    public void onClick(View v) {
        if (builder.countDownTimer != null) {
            builder.countDownTimer.cancel();
        }
        // The caller's listener runs before the dialog is dismissed.
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        builder.dialog.dismiss();
    }
}
