/*
 * Keeps swipes between news items within host.newsList and pauses the video during a drag,
 * resuming it when the drag settles. A finished swipe hands its edge to host.onSwipeNavigate.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.widget.SwipeBackLayout;

class DynamicVideoDetailSwipeListener implements SwipeBackLayout.SwipeBackListener {
    DynamicVideoDetailDialog host;

    /**
     * Blocks swiping past either end of newsList; f differing from f2 means the drag is in
     * progress.
     */
    public void onViewPositionChanged(float f, float f2, SwipeBackLayout.DragEdge dragEdge) {
        // Dragging is enabled again on every call, so a block applied at one end does not carry
        // over after the index changes.
        this.host.swipeBackLayout.setDragEnable(true);
        if (this.host.newsList != null && this.host.newsList.size() != 0) {
            // For example, at index 0 a LEFT drag is blocked, and with five items, index 4 blocks
            // a RIGHT drag.
            if (this.host.currentIndex <= 0 && dragEdge == SwipeBackLayout.DragEdge.LEFT) {
                this.host.swipeBackLayout.setDragEnable(false);
            }
            if (this.host.currentIndex >= this.host.newsList.size() - 1 && dragEdge == SwipeBackLayout.DragEdge.RIGHT) {
                this.host.swipeBackLayout.setDragEnable(false);
            }
            if (this.host.adapter == null) {
                return;
            }
            if (f != f2) {
                this.host.adapter.pauseVideo();
            } else {
                this.host.adapter.resumeVideo();
            }
        }
    }

    /**
     * Posted so navigation runs after the swipe layout finishes its release handling.
     */
    public void onViewSwipeFinished(final SwipeBackLayout.DragEdge dragEdge) {
        this.host.handler.post(new Runnable() {
            public void run() {
                DynamicVideoDetailSwipeListener.this.host.onSwipeNavigate(dragEdge);
            }
        });
    }
}
