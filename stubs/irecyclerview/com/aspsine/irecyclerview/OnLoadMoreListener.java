// Stand-in for IRecyclerView (com.aspsine.irecyclerview), not served here.
package com.aspsine.irecyclerview;

/** Told when the list is scrolled to its load-more footer. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
