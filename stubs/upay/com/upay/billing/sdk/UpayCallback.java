// Stand-in for the Upay billing SDK (com.upay.billing.sdk), not served here.
package com.upay.billing.sdk;

/** Told of a Upay payment's steps. */
public interface UpayCallback {
    void startPay(int result);

    void payFinish(int result, String msg);

    void init(int result, String msg);

    void result(int result, String msg);

    void noNetwork();
}
