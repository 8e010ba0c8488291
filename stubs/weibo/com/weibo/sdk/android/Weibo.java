// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.weibo.sdk.android;

/** The old SDK's Weibo session; there is no Weibo here to sign in to. */
public class Weibo {
}
