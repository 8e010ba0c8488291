/*
 * Follows an author from the video detail dialog using currentNews.newsId and records an action
 * event; host and its currentNews must be non-null when clicked.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.MeshowUtilActionEvent;

class DynamicVideoDetailFollowAuthorClick implements View.OnClickListener {
    DynamicVideoDetailDialog host;

    /**
     * Follows the author of the shown news; the same id is passed as both arguments.
     */
    public void onClick(View view) {
        DynamicVideoDetailDialog dialog = this.host;
        dialog.followUser(dialog.currentNews.newsId);
        MeshowUtilActionEvent.insertEvent("197", "19701");
    }
}
