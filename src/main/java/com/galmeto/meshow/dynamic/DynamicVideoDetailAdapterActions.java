/*
 * Handles events from the video detail adapter by calling the matching method on host,
 * DynamicVideoDetailDialog. Share, more, comment-input and video-page events also record an action
 * event through MeshowUtilActionEvent. host must be assigned before the adapter fires, since every
 * method dereferences it.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.SwipeBackLayout;
import com.galmeto.meshow.dynamic.adapter.DynamicVideoRecyclerAdapter;

class DynamicVideoDetailAdapterActions {
    DynamicVideoDetailDialog host;

    public void onShareClick() {
        this.host.showSharePopup();
        MeshowUtilActionEvent.insertEvent("197", "19704");
    }

    public void onDeleteClick() {
        this.host.confirmDeleteNews();
    }

    /**
     * While the keyboard is up (pulling), requests from the adapter are ignored. Enabling also
     * needs a non-empty newsList.
     */
    public void onPullEnabledChanged(boolean pullEnabled) {
        if (this.host.swipeBackLayout != null && !this.host.pulling) {
            if (pullEnabled) {
                if (this.host.newsList != null && this.host.newsList.size() > 0) {
                    this.host.swipeBackLayout.setEnablePullToBack(pullEnabled);
                }
            } else {
                // Disabling is applied whatever the list holds; only enabling depends on newsList.
                this.host.swipeBackLayout.setEnablePullToBack(pullEnabled);
            }
        }
    }

    public void onMoreClick() {
        this.host.showMoreMenu();
        MeshowUtilActionEvent.insertEvent("197", "19705");
    }

    public void onCommentLike(NewsComment newsComment, int i) {
        this.host.togglePraise(newsComment);
    }

    /**
     * Visitors log in and unbound phones get the binding prompt. Otherwise the view scrolls to the
     * comments, and input opens 100 ms later so the scroll starts first.
     */
    public void onCommentInputClick() {
        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(this.host.context);
        } else if (Util.needsPhoneBinding()) {
            Util.showForgotPasswordPrompt(this.host.context);
        } else {
            // isVisitor is already false in this branch, so the scroll to position 1 depends only
            // on currentNews existing with viewCountOld above 0.
            if (!(CommonSetting.getInstance().isVisitor() || this.host.currentNews == null || this.host.currentNews.viewCountOld <= 0)) {
                this.host.scrollToPosition(1);
            }
            // Posted on host.handler whether or not the scroll ran, so input opens in both cases.
            this.host.handler.postDelayed(new Runnable() {
                public void run() {
                    DynamicVideoDetailAdapterActions.this.host.commentView.openCommentInput();
                }
            }, 100);
            MeshowUtilActionEvent.insertEvent("197", "19703");
        }
    }

    public void onLikeClick() {
        // Passes the opposite of currentNews.read, so currentNews must be non-null here.
        this.host.toggleNewsPraise(!this.host.currentNews.read);
    }

    public void onVideoPageEntered() {
        this.host.setVideoPageFlag();
        MeshowUtilActionEvent.insertEvent("197", "19706");
    }

    public void onSwipeRight() {
        // Calls onSwipeNavigate right away, unlike DynamicVideoDetailSwipeListener, which posts
        // the same call.
        this.host.onSwipeNavigate(SwipeBackLayout.DragEdge.RIGHT);
    }
}
