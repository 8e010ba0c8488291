/*
 * onScroll records whether the last row is in view; onScrollStateChanged acts only once scrolling
 * settles, first asking again for the visible rooms, then loading more if the end was reached.
 */
package com.galmeto.meshow.main.liveroom;

import android.widget.AbsListView;

/**
 * When the plate's list stops, the rooms in view are asked for again; stopped at its end, with
 * rooms still to come, the next page is asked for.
 */
class PlateScrollListener implements AbsListView.OnScrollListener {

    private final PlateRoomFragment fragment;
    private boolean atEnd;

    PlateScrollListener(PlateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || fragment.mAdapter == null) {
            return;
        }
        fragment.reportVisibleRooms();
        if (atEnd && !fragment.mAdapter.isLoadingMore() && fragment.mAdapter.hasMore()) {
            // The index is advanced first and the request asks for index + 1, since adapter pages
            // count from 1: an index of 0 becomes 1 and page 2 is asked for.
            fragment.mPageIndex++;
            fragment.mAdapter.loadMore(fragment.mPageIndex + 1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
