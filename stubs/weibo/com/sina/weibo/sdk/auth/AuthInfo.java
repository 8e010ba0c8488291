// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo key, its redirect address and the rights asked for. */
public class AuthInfo {

    /** The sign-in never starts here, so the values are not kept. */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
