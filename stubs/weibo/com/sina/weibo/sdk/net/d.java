// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.c.c_2;

/** Told how a Weibo request ended (the SDK's obfuscated build): failed, or the response. */
public interface d {
    void a(c_2 e);

    void a(String response);
}
