/*
 * Passes a long press on a comment row, together with its position, to the host's showCommentMenu;
 * host must be set before the adapter fires.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.meshow.dynamic.adapter.DynamicDetailRecyclerAdapter;

class DynamicVideoDetailCommentLongClick implements DynamicDetailRecyclerAdapter.OnLongClickListener {
    DynamicVideoDetailDialog host;

    /**
     * A long press opens the delete menu for that comment.
     */
    public void onCommentLongClick(NewsComment newsComment, int i) {
        this.host.showCommentMenu(newsComment, i);
    }
}
