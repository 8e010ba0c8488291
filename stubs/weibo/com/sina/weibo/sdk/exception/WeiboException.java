// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.exception;

/** A failed Weibo call. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
