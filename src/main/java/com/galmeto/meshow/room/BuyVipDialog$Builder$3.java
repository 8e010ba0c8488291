package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.view.View;

class BuyVipDialog$Builder$3 implements View.OnClickListener {
    BuyVipDialog.Builder builder;

    @Override
    public void onClick(View v) {
        // The listener runs first, so it still sees the open dialog; the dialog is closed whether
        // or not a listener is set.
        if(builder.positiveListener != null){
            builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        builder.dialog.dismiss();
    }
}
