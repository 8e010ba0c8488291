package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.view.View;

class BuyVipDialog$Builder$4 implements View.OnClickListener {
    BuyVipDialog.Builder builder;

    @Override
    public void onClick(View v) {
        // Same order as the positive button: listener first, then dismiss, which always happens.
        if(builder.negativeListener != null) {
            builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        builder.dialog.dismiss();
    }
}
