// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.api;

/** The view placed below the content. */
public interface RefreshFooter extends RefreshInternal {
}
