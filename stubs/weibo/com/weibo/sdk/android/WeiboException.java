// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.weibo.sdk.android;

/** A failed Weibo call (the old SDK). */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
