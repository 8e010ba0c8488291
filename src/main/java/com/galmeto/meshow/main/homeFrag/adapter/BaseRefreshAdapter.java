/*
 * Base list adapter that asks a listener for the next page when a row near the end is built. A
 * request goes out only when no load is pending, the subclass's request id is within its max and
 * differs from the last one sent, and the load count allows it. The pending flag is cleared only
 * by reset or resetPaging, so the owner must call one of them after each page arrives.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseRefreshAdapter extends BaseAdapter {

    public interface OnMoreListener {
        void onLoadMore(int requestId);
    }

    private boolean loading = false;
    private int loadCount = 0;
    private int lastRequestId = 0;
    protected OnMoreListener moreListener;

    protected int getLoadCount() {
        return loadCount;
    }

    public void reset() {
        lastRequestId = 0;
        loading = false;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fires only when exactly five rows follow i, e.g. count 20 and i 14; i > 0 keeps a row at
        // position 0 from triggering.
        if (getCount() - 1 - i == 5 && i > 0) {
            tryLoadMore();
        }
        return null;
    }

    public void resetPaging(boolean keepRequestId) {
        if (!keepRequestId) {
            lastRequestId = 0;
        }
        loadCount = 0;
        loading = false;
    }

    protected boolean tryLoadMore() {
        if (loading) {
            return false;
        }

        final int loadTimes = 3;
        // loadCount <= 3 allows four requests between paging resets.
        boolean canLoad = loadCount <= loadTimes && moreListener != null && getRequestId() <= getMaxId() && lastRequestId != getRequestId();
        if (canLoad) {
            lastRequestId = getRequestId();
            loading = true;
            ++loadCount;
            moreListener.onLoadMore(getRequestId());
        }
        return canLoad;
    }

    protected abstract int getRequestId();

    protected abstract int getMaxId();

}
