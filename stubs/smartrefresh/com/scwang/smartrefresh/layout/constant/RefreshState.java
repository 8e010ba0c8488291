// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.constant;

/** The states of a pull-down refresh, in the order they pass. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    /**
     * The library also has RefreshReleased, which it passes between ReleaseToRefresh and this
     * state, as well as load-more states; this stub has neither.
     */
    Refreshing,
    RefreshFinish
}
