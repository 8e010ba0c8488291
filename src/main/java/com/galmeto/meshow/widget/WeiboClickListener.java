/*
 * Click listener that forwards the tapped view to ShareLayout.shareToWeibo; the choice between
 * sharing and binding is made there.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Shares to Weibo, or opens the Weibo binding first.
 */
class WeiboClickListener implements View.OnClickListener {

    private final ShareLayout layout;

    WeiboClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.shareToWeibo(v);
    }
}
