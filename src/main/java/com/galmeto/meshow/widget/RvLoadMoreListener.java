/*
 * Calls onLoadMore when a LinearLayoutManager list shows its last item fully, and remembers the
 * item count so further scrolling does nothing until the count changes.
 */
package com.galmeto.meshow.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RvLoadMoreListener extends RecyclerView.OnScrollListener {

    private int previousItemCount, lastVisibleItem, itemCount;

    private LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            itemCount = layoutManager.getItemCount();
            lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // load once per item count when the last item is fully visible
            if (previousItemCount != itemCount && lastVisibleItem == itemCount - 1) {
                previousItemCount = itemCount;
                onLoadMore();
            }

        }
    }

    public abstract void onLoadMore();
}
