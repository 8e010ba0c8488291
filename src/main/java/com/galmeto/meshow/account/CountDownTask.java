/*
 * Runs on each timer tick, lowering the verify screen's miLeftTime and posting
 * UPDATE_COUNT_MESSAGE to its handler. A tick that finds the count already at zero cancels the
 * task and posts CANCEL_COUNT_MESSAGE.
 */
package com.galmeto.meshow.account;

import android.os.Handler;

import java.util.TimerTask;

/**
 * One second of the resend countdown of the phone verify screen: counts the time left down and
 * tells the screen's handler, which ends the countdown at zero.
 */
class CountDownTask extends TimerTask {

    private final PhoneRegisterVerify activity;

    CountDownTask(PhoneRegisterVerify activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Handler handler = activity.mHandler;
        // With no handler there is nowhere to post, so the task stops itself.
        if (handler == null) {
            cancel();
            return;
        }
        if (activity.miLeftTime > 0) {
            activity.miLeftTime--;
            handler.sendEmptyMessage(PhoneRegisterVerify.UPDATE_COUNT_MESSAGE);
        } else {
            cancel();
            handler.sendEmptyMessage(PhoneRegisterVerify.CANCEL_COUNT_MESSAGE);
        }
    }
}
