/*
 * Base class for list adapters that load data a page at a time. It keeps the items, the flags
 * hasMore, loadingMore and loadFailed, and loadedCount, which is the start offset of the next
 * request. getView returns a view only for the trailing load-more row and null for every other
 * row, so subclasses call it first and build the rest themselves. Binding that row while hasMore
 * is true and no load is pending sets loadingMore and calls
 * ILoadMoreListener.onLoadMore(loadedCount, getPageSize()). The caller then reports the result
 * through appendItems or appendPage, which clear loadingMore, or replaces or extends the items
 * through updateItems and setItems.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseAdapter {

    protected static class DefaultHolder {

        ProgressBar progressBar;

        TextView messageView;
    }

    public class SectionHolder {

        public View primaryView;

        public View secondaryView;
    }

    public interface ILoadMoreListener {
        void onLoadMore(int start, int count);

    }

    public abstract int getStartOffset();

    public static int unlimitedCount = Integer.MAX_VALUE;

    public abstract int getLoadMoreViewType();

    public abstract int getPageSize();

    /**
     * This is read once in the constructor, before any subclass field is set, so getPageSize must
     * return a constant.
     */
    private int pageThreshold;

    protected boolean loadFailed = false;

    protected List<T> items;

    protected LayoutInflater inflater;

    protected boolean loadingMore;

    protected boolean hasMore;

    protected int loadedCount;

    public ILoadMoreListener loadMoreListener;

    /**
     * Cached by getCount and read by getBaseItemViewType, so it is valid only after getCount has
     * run.
     */
    protected int itemCount;

    protected Context context;

    public LoadMoreAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        pageThreshold = this.getPageSize();
        inflater = LayoutInflater.from(context);
    }

    public void appendItems(List<T> appendList) {
        // A null list counts as a failed load: paging stops, loadFailed is set and the footer
        // shows the failure text.
        loadingMore = false;
        if (appendList == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }
        // A short page ends paging. With a threshold of 10, a page of 7 sets hasMore to false,
        // while a full page of 10 keeps it true, so the next footer bind requests another page,
        // which may come back empty.
        if (appendList.size() < pageThreshold) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        loadFailed = false;
        items.addAll(appendList);
        loadedCount += appendList.size();
        notifyDataSetChanged();
    }

    protected boolean isLastPage(List<T> appendList, int totalCount) {
        // hasMore becomes true whenever the page size is less than totalCount.
        return appendList.size() < totalCount;
    }

    public void updateItems(List<T> appendList, int totalCount, int offset, boolean loadMore) {
        // Empty data or a zero total only clears hasMore. The items and loadingMore are left as
        // they were, and no refresh is triggered.
        if (appendList == null || appendList.size() == 0) {
            hasMore = false;
            return;
        }
        if (totalCount == 0) {
            hasMore = false;
            return;
        }
        Log.logTaskMessage("xlg", "total = " + totalCount);
        // A true loadMore replaces the current items, as setItems does; false appends to them.
        if (loadMore) {
            items.clear();
        }
        items.addAll(appendList);
        // loadedCount is recomputed from the start offset plus every held item rather than
        // incremented. For example, an offset of 2 with 10 items gives 12.
        loadedCount = getStartOffset();
        loadedCount += items.size();
        loadingMore = false;
        loadFailed = false;
        // isLastPage compares only this page's size with the total. For example, a page of 10 with
        // a total of 30 keeps hasMore true, and only a page at least as large as the total ends
        // paging.
        hasMore = isLastPage(appendList, totalCount);
        notifyDataSetChanged();
    }

    public void setItemsWithCount(List<T> appendList, int totalCount) {
        setItems(appendList, totalCount, -1);
    }

    public void setItems(List<T> appendList, int totalCount, int offset) {
        updateItems(appendList, totalCount, offset, true);

    }

    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void appendPage(List<T> appendList, int totalCount) {
        loadingMore = false;
        if (appendList == null) {
            hasMore = false;
            loadFailed = true;
            notifyDataSetChanged();
            return;
        }
        // Unlike appendItems, this compares the reported total rather than the page size with the
        // threshold. A total of 5 with a threshold of 10 ends paging even if 5 items arrived.
        if (totalCount < pageThreshold) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        loadFailed = false;
        items.addAll(appendList);
        loadedCount += appendList.size();
        notifyDataSetChanged();
    }

    protected int getItemLayout() {
        return 2131493864;
    }

    protected int getBaseItemViewType(int position) {

        // The footer exists only while hasMore is true, and it sits at index itemCount minus 1 as
        // set by the last getCount.
        if (hasMore && position == itemCount - 1) {
            return getLoadMoreViewType();
        }
        return -1;
    }

    @Override
    public int getCount() {
        itemCount = items.size();
        if (hasMore) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return getBaseItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the load-more row is built here, and null tells the subclass to build the row.
        if (getItemViewType(position) == getLoadMoreViewType()) {
            DefaultHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(getItemLayout(), parent, false);
                holder = new DefaultHolder();
                holder.progressBar = (ProgressBar) convertView.findViewById(2131298843);
                holder.messageView = (TextView) convertView.findViewById(2131298840);
                convertView.setTag(holder);
            } else {
                holder = (DefaultHolder) convertView.getTag();
            }

            Log.logTaskMessage("xlg", "isLoadingMore = " + loadingMore + ", has more = " + hasMore);
            // While a request is pending, rebinding the footer during scrolling sends no second
            // request; loadingMore stays true until appendItems, appendPage or a successful
            // updateItems clears it.
            if (loadingMore) {
                // do nothing
            } else if (hasMore) {
                // The flag is set before the listener runs, and it is set even without a listener,
                // so no further request is made until a result call clears it.
                loadingMore = true;
                if (loadMoreListener != null) {
                    Log.logTaskMessage("xlg", "request start = " + loadedCount + ", count = " + getPageSize());
                    loadMoreListener.onLoadMore(loadedCount, getPageSize());
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(2131823328);
            } else if (loadFailed) {
                holder.progressBar.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(2131823325);
            } else {
                // At the end of the list, the footer shows the subclass's text when
                // getFooterTextId is positive and is otherwise blank.
                if (getFooterTextId() > 0) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.messageView.setVisibility(View.VISIBLE);
                    holder.messageView.setText(getFooterTextId());
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.messageView.setVisibility(View.GONE);
                    Log.logTaskMessage("xlg", "size = " + items.size() + ", count = " + itemCount);
                }
            }
            return convertView;
        }
        return null;
    }

    protected int getFooterTextId() {
        return 0;
    }

}
