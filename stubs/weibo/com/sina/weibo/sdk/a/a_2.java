// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.a;

import android.content.Context;

/** The app's Weibo key, its redirect address and the rights asked for (the SDK's obfuscated build). */
public class a_2 {

    /** The sign-in never starts here, so the values are not kept. */
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
    }
}
