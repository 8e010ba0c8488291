/*
 * Implements SmartRefreshLayout's multi-purpose listener with an empty body for every callback.
 * Header and footer moves, releases, animation starts and finishes, state changes and both
 * odd-named callbacks all do nothing here. The class is concrete, so it can be passed as is or
 * subclassed to override only the events a caller needs, without writing out the rest of the
 * interface.
 */
package com.galmeto.kkcommon.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class OnSimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHigh, int maxDragHeight) {
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int offset, int headerHigh) {
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHigh) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean isSuccess) {
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHigh, int maxDragHeight) {
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int offset, int footerHigh) {
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHigh) {
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean isSuccess) {
    }

    /**
     * The method name follows the interface declaration and must match it exactly, or the override
     * fails to compile.
     */
    @Override
    public void 〇O(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * State transitions are ignored unless a subclass overrides this method.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void O〇80Oo0O(@NonNull RefreshLayout refreshLayout) {

    }
}
