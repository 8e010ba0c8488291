/*
 * Moves the host's comment bar when AddCommentView's flow shows or hides, but only when
 * host.lightBackground is set; on other backgrounds it does nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.widget.AddCommentView;

class DynamicVideoDetailCommentFlowListener implements AddCommentView.ShowFlowListener {
    DynamicVideoDetailDialog host;

    /**
     * On light backgrounds the comment bar is pinned at 0 when the flow is shown. Otherwise it
     * returns to 58dp and is then corrected for the current scroll.
     */
    public void onFlowVisibilityChanged(boolean isFlowVisible) {
        if (this.host.lightBackground) {
            if (isFlowVisible) {
                // commentView is null-checked on both paths, so an event that arrives before the
                // view exists is dropped.
                if (this.host.commentView != null) {
                    this.host.commentView.setTranslationY(Util.dpToPxContext(this.host.context, 0.0f));
                }
            } else if (this.host.commentView != null) {
                this.host.commentView.setTranslationY(Util.dpToPxContext(this.host.context, 58.0f));
                // The title position is recomputed after the bar moves, so the two stay consistent
                // with the scroll.
                this.host.updateTitleTranslation();
            }
        }
    }
}
