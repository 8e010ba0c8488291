// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when pulled down. The seven boolean switches are the ones the
 * app's default initializer sets; they choose features that this stand-in doesn't have (it only
 * pulls down to refresh), so it keeps them without effect.
 */
public interface RefreshLayout {

    RefreshLayout 〇o〇0O〇0O(boolean enabled);

    RefreshLayout Oo0(boolean enabled);

    RefreshLayout 〇o0〇o0(boolean enabled);

    RefreshLayout 〇Ooo(boolean enabled);

    RefreshLayout O8〇oO8〇88(boolean enabled);

    RefreshLayout 〇O(boolean enabled);

    RefreshLayout 〇oO(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends a running refresh: the header is told, then the spinner goes back. */
    RefreshLayout finishRefresh();
}
