/*
 * Handles the Unicom SDK's pay callback: FLAG_CANCEL ends with a failure toast, and every other
 * flag queues an HTTP task with event 10005903 for the activity's orderId, whatever the
 * resultcode.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.studio.R;
import com.unicom.dcLoader.Utils;

/**
 * The result of the Unicom payment: a cancelled payment is told; otherwise the order is queried so
 * that the balance comes from the server.
 */
class OnPayResultListener implements Utils.UnipayPayResultListener {

    private final ChinaUnicomPay activity;

    OnPayResultListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void PayResult(String paycode, int flag, int resultcode, String error) {
        if (flag == Utils.FLAG_CANCEL) {
            AppUtil.showToast(activity, R.string.kk_pay_failed);
            return;
        }
        // The order id is both the task's second argument and its orderId parameter.
        activity.mTaskManager.addTask(new HttpTask(10005903, activity.orderId).put("orderId", activity.orderId));
    }
}
