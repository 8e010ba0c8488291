// Stand-in for the Upay billing SDK (com.upay.billing.sdk), not served here.
package com.upay.billing.sdk;

import android.content.Context;

/**
 * The Upay billing SDK. Its billing service isn't here, so it never gets an instance:
 * getInstance stays null after initInstance, and no payment can start.
 */
public class Upay {

    private Upay() {
    }

    public static Upay getInstance(String appKey) {
        return null;
    }

    public static void initInstance(Context context, String appKey, String appSecret, long userId, UpayCallback callback) {
    }

    public void pay(String tradeId, String goodsKey, UpayCallback callback) {
    }
}
