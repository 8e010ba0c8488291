// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

/** Told how a Weibo sign-in ended (the SDK's obfuscated build): failed, done with the token's values, or cancelled. */
public interface c_2 {
    void a(com.sina.weibo.sdk.c.c_2 e);

    void a(Bundle values);

    void a();
}
