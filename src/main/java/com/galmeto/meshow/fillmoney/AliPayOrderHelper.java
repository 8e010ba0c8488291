/*
 * Both pay entry points go through report, which posts one RQF_PAY message to the given handler,
 * with the order string as obj and arg1 0; PayResultHandler reads arg1 0 as unpaid.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.os.Handler;

/**
 * Hands an Alipay order to the payment service and reports its outcome to the screen's handler as
 * message AlipayActivity.RQF_PAY, arg1 1 when paid and 0 when not. This build has no Alipay
 * service, so every order comes back unpaid.
 */
class AliPayOrderHelper {

    /** Returns true when the order was handed over. */
    boolean payWithPlugin(String orderInfo, Handler handler, Activity activity) {
        // Always true, since report has no failing path.
        return report(orderInfo, handler);
    }

    void payWithoutPlugin(String orderInfo, Handler handler, Activity activity) {
        report(orderInfo, handler);
    }

    private boolean report(String orderInfo, Handler handler) {
        handler.sendMessage(handler.obtainMessage(AlipayActivity.RQF_PAY, 0, 0, orderInfo));
        return true;
    }
}
