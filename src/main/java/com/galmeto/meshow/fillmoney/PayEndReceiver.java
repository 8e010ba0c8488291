package com.galmeto.meshow.fillmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.net.TaskFactory;

/**
 * Told by the Payeco plugin that a payment ended: the screen asks the server for the balance
 * (event 10005030), which is the only proof of payment.
 */
class PayEndReceiver extends BroadcastReceiver {

    private final PayecoActivity activity;

    PayEndReceiver(PayecoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskFactory.getInstance().requestMoney(activity.miRoomId);
    }
}
