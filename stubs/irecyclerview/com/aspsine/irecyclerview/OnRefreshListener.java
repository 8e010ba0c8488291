// Stand-in for IRecyclerView (com.aspsine.irecyclerview), not served here.
package com.aspsine.irecyclerview;

/** Told when a pull-down (or setRefreshing(true)) starts a refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
