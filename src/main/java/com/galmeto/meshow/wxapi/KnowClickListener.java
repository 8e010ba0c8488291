/*
 * Dialog button listener that closes the dialog and then finishes the pay screen, so one tap ends
 * both.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

/**
 * The balance still failed to update after paying: the user is told and the screen closes.
 */
class KnowClickListener implements DialogInterface.OnClickListener {

    private final WXPayEntryActivity activity;

    KnowClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing before finishing keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
