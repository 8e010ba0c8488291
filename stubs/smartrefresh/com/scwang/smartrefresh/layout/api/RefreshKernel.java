// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/** The layout as its header and footer see it. */
public interface RefreshKernel {

    /**
     * The library's kernel also lets a header move the spinner and change the state; this one only
     * returns the layout.
     */
    @NonNull
    RefreshLayout getRefreshLayout();
}
