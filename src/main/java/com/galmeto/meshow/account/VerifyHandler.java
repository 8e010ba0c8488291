/*
 * Receives countdown messages on the main thread and updates only the resend button. The seconds
 * shown come from the activity's miLeftTime, read when the message is handled rather than carried
 * in it.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.meshow.R;

/**
 * Shows the resend countdown on the phone verify screen: the resend button is off while seconds
 * are left and back on at the end.
 */
class VerifyHandler extends Handler {

    private final PhoneRegisterVerify activity;

    VerifyHandler(PhoneRegisterVerify activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PhoneRegisterVerify.UPDATE_COUNT_MESSAGE) {
            // The button is disabled on every tick, so a tick that arrives after the re-enable
            // turns it off again.
            activity.mRegetVerifyBtn.setEnabled(false);
            activity.mRegetVerifyBtn.setText(activity.getString(R.string.kk_reget_verify_code_count, activity.miLeftTime));
        } else if (msg.what == PhoneRegisterVerify.CANCEL_COUNT_MESSAGE) {
            activity.mRegetVerifyBtn.setEnabled(true);
            activity.mRegetVerifyBtn.setText(R.string.kk_reget_verify_code);
        }
    }
}
