// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.weibo.sdk.android.sso;

import android.content.Intent;

/** Signs in with Weibo (the old SDK); Weibo isn't here, so no activity result is Weibo's. */
public class SsoHandler {

    /**
     * Empty here, so nothing is done; the SDK's SsoHandler reads its sign-in result and tells the
     * auth listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
