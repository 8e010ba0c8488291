/*
 * Turns the SMS send-result broadcast into a CallbackManager event of type 10095 that carries the
 * intent's time extra as string data.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;

public class SendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("meshow.action.send.sms".equals(intent.getAction())) {
            // 短信发送结果回调
            if (getResultCode() == Activity.RESULT_OK) {
                CallbackManager.getInstance().sendMessage(new MessageEvent(10095, -1, 0, 
                        intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
            } else {
                CallbackManager.getInstance().sendMessage(new MessageEvent(10095, 0, 0, 
                        intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
            }
        }
    }

}
