/*
 * Click listener that forwards the tapped view to ShareLayout.shareToWeChatFriend, where all the
 * sharing work is done.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Shares to a WeChat friend.
 */
class WechatClickListener implements View.OnClickListener {

    private final ShareLayout layout;

    WechatClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.shareToWeChatFriend(v);
    }
}
