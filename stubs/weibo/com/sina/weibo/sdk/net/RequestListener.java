// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, com.weibo.sdk.android), not served here.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Told how a Weibo request ended. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
