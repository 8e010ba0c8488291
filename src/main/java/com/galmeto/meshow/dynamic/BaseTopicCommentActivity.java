/*
 * Sets the subclass layout and finds R.id.list_view. It attaches the subclass adapter together
 * with its section click listener and a load-more listener that requests the next page for the
 * current pageIndex. Subclasses start paging with reloadFirstPage and hand results back through
 * setComments or updateList, both of which append to the adapter.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.ShortCommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that list the posts of a topic or of a comment string: a list with a pinned
 * two-section row, loaded in pages of 10. Subclasses give the layout (holding R.id.list_view), the
 * adapter, the section clicks and the request for one page of a section.
 */
public abstract class BaseTopicCommentActivity extends BaseActivity {

    /**
     * Size of the first page requested by reloadFirstPage; later page sizes come from the
     * adapter's load-more callback.
     */
    protected static final int PAGE_SIZE = 10;

    protected ListView listView;
    protected ShortCommentAdapter adapter;
    /** The section showing now: 0 the first, 1 the second. */
    protected int pageIndex;

    protected abstract int getLayoutId();

    protected abstract ShortCommentAdapter.ISectionClickListener getSectionClickListener();

    protected abstract ShortCommentAdapter createAdapter();

    /**
     * type is the section index, always passed from pageIndex here; isLoadMore is false for a
     * first page and true for adapter-driven paging.
     */
    protected abstract void loadComments(int type, int startIndex, int count, boolean isLoadMore);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView, so findViewById can find list_view; a subclass overriding
        // initViews must still set listView and adapter before use.
        initViews();
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        adapter = createAdapter();
        adapter.setSectionClickListener(getSectionClickListener());
        // pageIndex is read when the callback fires, not when it is set, so a section switch
        // redirects later pages to the new section.
        adapter.setLoadMoreListener((start, count) -> loadComments(pageIndex, start, count, true));
        listView.setAdapter(adapter);
    }

    protected void setPageTitle(String title) {
        initTitleBar(title);
    }

    /** Loads the first page of the section showing now, replacing the list. */
    protected void reloadFirstPage() {
        loadComments(pageIndex, 0, PAGE_SIZE, false);
    }

    /**
     * Adds one page of posts after the rows already listed; a page shorter than PAGE_SIZE ends the
     * paging, and a null page (a failed load) marks the list failed.
     */
    protected void setComments(List<DynamicItemT> items, boolean isLoadMore) {
        adapter.appendItems(items);
    }

    /** Adds posts (none for null) and says whether another page may follow. */
    protected void updateList(List<DynamicItemT> items, boolean isLoadMore, boolean hasMore) {
        // null becomes an empty list, so the adapter never receives null; hasMore maps to
        // LoadMoreAdapter.unlimitedCount or, when false, to 0.
        adapter.appendPage(items == null ? new ArrayList<>() : items, hasMore ? LoadMoreAdapter.unlimitedCount : 0);
    }
}
