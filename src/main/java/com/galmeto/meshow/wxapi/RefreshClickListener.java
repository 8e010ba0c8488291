/*
 * When a button of the dialog is clicked, the dialog is closed first, then requestMoney is called
 * on TaskFactory's shared instance with the activity's miRoomId. The which argument is not read,
 * so every button of that dialog does the same thing.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

import com.galmeto.meshow.net.TaskFactory;

/**
 * The paid money is not in the balance yet: asks the server for the balance once more.
 */
class RefreshClickListener implements DialogInterface.OnClickListener {

    private final WXPayEntryActivity activity;

    RefreshClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TaskFactory.getInstance().requestMoney(activity.miRoomId);
    }
}
