/*
 * Dismisses the dialog and queues the same order query that OnPayResultListener sends, event
 * 10005903 with the activity's orderId, so the user can retry.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;
import com.galmeto.meshow.net.HttpTask;

/**
 * Queries the Unicom order again after an unconfirmed result.
 */
class OnRetryClickListener implements DialogInterface.OnClickListener {

    private final ChinaUnicomPay activity;

    OnRetryClickListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.mTaskManager.addTask(new HttpTask(10005903, activity.orderId).put("orderId", activity.orderId));
    }
}
