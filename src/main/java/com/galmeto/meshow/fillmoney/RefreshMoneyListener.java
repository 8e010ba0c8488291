/*
 * Closes the dialog, puts a progress dialog with the "getting balance" text on the UnionPay
 * screen, and then queues the balance request. Unlike the Payeco and Alipay refresh listeners, the
 * user sees a waiting message while the answer is on its way.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.studio.R;

/**
 * Asks the server for the balance again after a UnionPay payment.
 */
class RefreshMoneyListener implements DialogInterface.OnClickListener {

    private final PaymentUnionPay activity;

    RefreshMoneyListener(PaymentUnionPay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
        // The balance (event 10005030) is read back in the screen's onMsg.
        new TaskManager().addTask(new HttpTask(10005030, null));
    }
}
