package com.galmeto.meshow.room;

import android.content.DialogInterface;

class BuyVipDialog$Builder$6 implements DialogInterface.OnDismissListener {
    BuyVipDialog.Builder builder;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only forwards the event; dismissing is already done by whoever triggered it.
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(builder.dialog);
        }
    }
}
