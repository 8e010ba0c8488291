package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.widget.SwipeBackLayout;

class DynamicVideoDetailDialog$4 implements SwipeBackLayout.SwipeBackListener {
    DynamicVideoDetailDialog host;

    /**
     * Blocks swiping past either end of newsList; f differing from f2 means the drag is in
     * progress.
     */
    public void onSwipeProgress(float f, float f2, SwipeBackLayout.DragEdge dragEdge) {
        this.host.swipeBackLayout.setSwipeEnabled(true);
        if (this.host.newsList != null && this.host.newsList.size() != 0) {
            if (this.host.currentIndex <= 0 && dragEdge == SwipeBackLayout.DragEdge.LEFT) {
                this.host.swipeBackLayout.setSwipeEnabled(false);
            }
            if (this.host.currentIndex >= this.host.newsList.size() - 1 && dragEdge == SwipeBackLayout.DragEdge.RIGHT) {
                this.host.swipeBackLayout.setSwipeEnabled(false);
            }
            if (this.host.adapter == null) {
                return;
            }
            if (f != f2) {
                this.host.adapter.onDragging();
            } else {
                this.host.adapter.onDragSettled();
            }
        }
    }

    /**
     * Posted so navigation runs after the swipe layout finishes its release handling.
     */
    public void onSwipeReleased(final SwipeBackLayout.DragEdge dragEdge) {
        this.host.handler.post(new Runnable() {
            public void run() {
                DynamicVideoDetailDialog$4.this.host.onSwipeNavigate(dragEdge);
            }
        });
    }
}
