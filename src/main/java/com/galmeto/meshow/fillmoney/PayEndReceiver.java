/*
 * Parses the plugin's JSON answer from the broadcast and branches on respCode to show a toast,
 * request the balance, or finish the PayecoActivity with or without result -100.
 */
package com.galmeto.meshow.fillmoney;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;

import org.json.JSONObject;

/**
 * Told by the Payeco plugin that a payment ended, with its answer ("upPay.Rsp") read as the first
 * commit's other Payeco screen reads it: "0000" shows the description and, when Status is 2, asks
 * the server for the balance (event 10005030), the only proof of payment; "0002" (cancelled)
 * finishes quietly; any other code shows the description and finishes as failed.
 */
class PayEndReceiver extends BroadcastReceiver {

    private final PayecoActivity activity;

    PayEndReceiver(PayecoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject rsp;
        try {
            rsp = new JSONObject(intent.getStringExtra("upPay.Rsp"));
        } catch (Exception e) {
            // A missing or unparsable extra becomes an empty object, whose empty respCode takes
            // the failure branch.
            rsp = new JSONObject();
        }
        String code = rsp.optString("respCode");
        if ("0000".equals(code)) {
            AppUtil.showToast(activity, rsp.optString("respDesc"));
            // Status is checked only on success; any other Status, or none, shows the toast and
            // leaves the screen open.
            if (rsp.optInt("Status") == 2) TaskFactory.getInstance().requestMoney(activity.miRoomId);
        } else if ("0002".equals(code)) {
            activity.finish();
        } else {
            AppUtil.showToast(activity, rsp.optString("respDesc"));
            // Set before finishing, so the caller can tell this case from the cancel branch, which
            // finishes with the default result.
            activity.setResult(-100);
            activity.finish();
        }
    }
}
