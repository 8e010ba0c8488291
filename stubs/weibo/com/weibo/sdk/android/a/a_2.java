// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.weibo.sdk.android.a;

import android.content.Intent;

/** Signs in with Weibo (the old SDK's obfuscated build); Weibo isn't here, so no activity result is Weibo's. */
public class a_2 {

    /** Hands on an activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
