// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.c_2;

/**
 * Signs in with Weibo (the SDK's obfuscated build). Weibo isn't here: a sign-in is cancelled, and
 * no activity result is Weibo's.
 */
public class a_2 {
    private final Activity activity;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
        this.activity = activity;
    }

    /** Starts a sign-in. */
    public void a(c_2 listener) {
        if (listener != null) {
            activity.runOnUiThread(listener::a);
        }
    }

    /** Hands on an activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
