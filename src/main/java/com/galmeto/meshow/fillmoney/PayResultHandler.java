/*
 * Receives RQF_PAY on the main looper and always closes the activity's progress first; then it
 * queues event 10005030 on a new TaskManager when arg1 is 1, or shows a failure toast.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.studio.R;

import java.lang.ref.WeakReference;

/**
 * Takes the outcome of an Alipay payment (AliPayOrderHelper): a paid order makes the screen ask the
 * server for the new balance (event 10005030); an unpaid one is told to the user.
 */
class PayResultHandler extends Handler {

    /**
     * Weak, so a pending message does not keep a finished activity from being collected.
     */
    private final WeakReference<AlipayActivity> activityRef;

    PayResultHandler(AlipayActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        AlipayActivity activity = activityRef.get();
        // Messages that arrive after the activity is gone, or that carry another what, are dropped
        // before the progress is touched.
        if (activity == null || msg.what != AlipayActivity.RQF_PAY) {
            return;
        }
        activity.closeProgress();
        if (msg.arg1 == 1) {
            new TaskManager().addTask(new HttpTask(10005030, null));
        } else {
            AppUtil.showToast(activity, R.string.kk_pay_failed);
        }
    }
}
