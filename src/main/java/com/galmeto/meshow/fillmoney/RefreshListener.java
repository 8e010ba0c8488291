/*
 * The Alipay counterpart of the Payeco refresh: it closes the dialog and queues the same balance
 * task on a fresh TaskManager. Nothing here waits for the answer.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.TaskManager;

/**
 * Asks the server for the balance again after an Alipay payment.
 */
class RefreshListener implements DialogInterface.OnClickListener {

    private final AlipayActivity activity;

    RefreshListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The balance (event 10005030) is read back in the screen's onMsg.
        new TaskManager().addTask(new HttpTask(10005030, null));
    }
}
