// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Signs in with Weibo. Weibo isn't here: a sign-in is cancelled, and no activity result is Weibo's. */
public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            activity.runOnUiThread(listener::onCancel);
        }
    }

    /**
     * Empty here; the SDK's handler reads the sign-in result from this activity result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
