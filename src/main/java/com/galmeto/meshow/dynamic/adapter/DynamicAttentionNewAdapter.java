/*
 * List adapter for a feed of DynamicItemT rows built on DynamicTypeAdapter, with fixed view types:
 * type 0 counts as a header, load-more is 1, the second load-more is 2, three in all, and the page
 * size is 10. Pages arrive through appendItems, which leaves further loading possible, or
 * addItems, which ends paging; both clear loadingMore and refresh the list.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.widget.ListView;

import com.galmeto.meshow.dynamic.DynamicItemT;

import java.util.List;

public class DynamicAttentionNewAdapter extends DynamicTypeAdapter {

    public DynamicAttentionNewAdapter(Context context, ListView lv) {
        super(context, lv);
    }

    @Override
    public void appendItems(List<DynamicItemT> list) {
        loadingMore = false;
        if (list == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
        } else {
            hasMore = true;
            loadFailed = false;
            items.addAll(list);
            // Advances by the fixed page size, not the list length, so a page of 3 items still
            // adds 10.
            loadedCount += getPageSize();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<DynamicItemT> list) {
        loadingMore = false;
        loadFailed = false;
        // Unlike appendItems, a null list is not treated as a failure here; paging simply stops.
        hasMore = false;
        if (list == null) {
            notifyDataSetChanged();
        } else {
            items.addAll(list);
            loadedCount += list.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Only empties the list; the flags, loadedCount and the shown rows stay as they are until the
     * next notify.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    protected boolean isHeaderViewType(int viewType) {
        return viewType == 0;
    }

    @Override
    protected int getFeedType() {
        return 1;
    }

    //列表数据开始偏移量
    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getLoadMoreViewType2() {
        return 2;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

}
