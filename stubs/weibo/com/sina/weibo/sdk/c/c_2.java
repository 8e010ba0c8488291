// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.c;

/** A failed Weibo call (the SDK's obfuscated build). */
public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
