package com.galmeto.meshow.room;

import android.content.DialogInterface;

class BuyVipDialog$Builder$5 implements DialogInterface.OnCancelListener {
    BuyVipDialog.Builder builder;

    @Override
    public void onCancel(DialogInterface dialog) {
        // The builder's dialog, not the one passed in, goes to the listener, so callers always get
        // the same instance.
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel(builder.dialog);
        }
        builder.dialog.dismiss();
    }
}
