/*
 * Runs UserManager's account check off the main thread and writes the result into the activity's
 * isAccountIfExist field, which keeps its earlier value until run finishes.
 */
package com.galmeto.meshow.fillmoney;

import com.galmeto.meshow.UserManager;

/**
 * Reads in the background whether the user has a pay account, which decides whether the Alipay
 * screen offers the other payment methods.
 */
class AliPayAccountThread extends Thread {

    private final AlipayActivity activity;

    AliPayAccountThread(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isAccountIfExist = UserManager.getInstance().isAccountExist();
    }
}
