// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Every event of a refresh layout's header and footer in one listener. */
public interface OnMultiPurposeListener {

    void 〇O8O00oo〇(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void 〇8〇0(RefreshHeader header, int headerHeight, int maxDragHeight);

    void 〇O8(RefreshHeader header, int headerHeight, int maxDragHeight);

    void o0o8〇(RefreshHeader header, boolean success);

    void 〇oO(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void Oo(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void 〇o〇0O〇0O(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void oo0〇OO〇O8(RefreshFooter footer, boolean success);

    void 〇O(@NonNull RefreshLayout refreshLayout);

    void O8〇oO8〇88(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    void O〇80Oo0O(@NonNull RefreshLayout refreshLayout);
}
