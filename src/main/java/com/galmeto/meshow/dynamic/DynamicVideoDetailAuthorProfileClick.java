/*
 * Opens a profile from the video detail dialog; host and host.currentNews must be non-null at
 * click time.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.Util;

class DynamicVideoDetailAuthorProfileClick implements View.OnClickListener {
    DynamicVideoDetailDialog host;

    /**
     * Opens the profile of the current news author.
     */
    public void onClick(View view) {
        // The fields are read from currentNews at click time, so the profile opened follows the
        // news now shown.
        Util.showUserProfile(this.host.context, this.host.currentNews.newsId, false, false, this.host.currentNews.avatarUrl, this.host.currentNews.isHot());
    }
}
