// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.constant;

/** How a header moves with the spinner; the one style the app's headers ask for. */
public enum SpinnerStyle {
    /** The header stands above the content and moves down with it. */
    Translate
}
