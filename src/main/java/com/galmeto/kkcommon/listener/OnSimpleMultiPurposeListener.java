package com.galmeto.kkcommon.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Implements every OnMultiPurposeListener callback as a no-op, so subclasses override only the
 * ones they need.
 */
public class OnSimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void 〇O8O00oo〇(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHigh, int maxDragHeight) {
    }

    @Override
    public void 〇8〇0(RefreshHeader header, int offset, int headerHigh) {
    }

    @Override
    public void 〇O8(RefreshHeader header, int offset, int headerHigh) {
    }

    @Override
    public void o0o8〇(RefreshHeader header, boolean isSuccess) {
    }

    @Override
    public void 〇oO(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHigh, int maxDragHeight) {
    }

    @Override
    public void Oo(RefreshFooter footer, int offset, int footerHigh) {
    }

    @Override
    public void 〇o〇0O〇0O(RefreshFooter footer, int offset, int footerHigh) {
    }

    @Override
    public void oo0〇OO〇O8(RefreshFooter footer, boolean isSuccess) {
    }

    @Override
    public void 〇O(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void O8〇oO8〇88(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void O〇80Oo0O(@NonNull RefreshLayout refreshLayout) {

    }
}
