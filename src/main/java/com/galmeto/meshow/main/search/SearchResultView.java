/*
 * Shows the results of a keyword search as a paged list, along with an empty-state layout, a retry
 * view and a recommendation list. init() must run first: it looks up the views, builds both
 * adapters, and creates the presenter, which it attaches to this view. newSearch() empties the
 * list and asks the presenter for page 1. Results and errors come back through showDetailResults()
 * and showDetailError(). Stopping a scroll with the footer in view asks for the next page until
 * page reaches pageCount, which is derived from the total count at 20 results per page.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.search.adapter.SearchResultDetailAdapter;
import com.galmeto.meshow.main.search.adapter.SearchResultRecAdapter;
import com.galmeto.meshow.main.search.presenter.SearchResultDetailPresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class SearchResultView implements ISearchResultDetailView, AbsListView.OnScrollListener {

    protected Activity activity;
    private View rootView;
    protected ListView listView;
    protected ListView recListView;
    SearchResultRecAdapter recAdapter;
    protected SearchResultDetailAdapter detailAdapter;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private View recHintView;
    private AnimProgressBar progressBar;
    private View footerView;
    private ProgressBar footerProgress;

    private ArrayList<SearchInterestBean> results = new ArrayList<>();
    private boolean shown = false;
    private String keyword;
    /**
     * Written by onScroll and read by onScrollStateChanged, so a page is requested only when a
     * scroll ends with the last row visible.
     */
    private boolean atBottom = false;
    /**
     * Number of the last page requested; search() pre-increments it, so it is 1 after the first
     * request for a keyword.
     */
    private int page = 0;
    /**
     * Set in showDetailResults from the total count; while it stays 0, paging never starts because
     * page < pageCount is false.
     */
    private int pageCount = 0;

    /**
     * Static, so it is shared by every instance; each init() replaces it with a presenter attached
     * to the newest view.
     */
    private static SearchResultDetailPresenter presenter;

    public SearchResultView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    /**
     * Turns the progress bar into a retry view showing the error text. A click empties the list
     * and restarts the current keyword from page 1.
     */
    private void setupRetry(String txt) {
        progressBar.setRetryView(txt);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.logTaskMessage("SearchResultView", "txt onClick and retry");
                resetEmptyState();
                detailAdapter.clearItems();
                // Set to 0 before the ++page in the call, so the retry requests page 1.
                page = 0;
                presenter.loadSearchDetail(keyword, ++page);
            }
        });
    }

    /**
     * Rows with liveType above 0 go to onInterestSelected and log a room event that includes the
     * position. All other rows enter the user's room through enterRoom and log a profile event.
     */
    private void onInterestItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchInterestBean interest = (SearchInterestBean) parent.getItemAtPosition(position);
        if (interest == null) {
            return;
        }
        if (interest.liveType > 0) {
            onInterestSelected(interest);
            MeshowUtilActionEvent.insertRoomRemark(activity, "45", "4603", interest.getRoomId(), null, String.valueOf(position));
        } else {
            enterRoom(interest.userId, interest.portrait_path_48, interest.isActor());
            MeshowUtilActionEvent.insertProfileRemark(activity, "45", "4602", interest.getRoomId());
        }
    }

    /**
     * The object is cast to RoomNode, and the room is entered only when playState is 0; any other
     * state ignores the click.
     */
    private void onRecNodeClick(Object object, int listType) {
        RoomNode rn = (RoomNode) object;
        if(rn.playState == 0) {
            enterRoom(rn.userId, rn.avator48, rn.isActor());
        }
    }

    private void resetEmptyState() {
        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        progressBar.showLoading();
    }

    /**
     * Adds a footer with a spinner and load-more text under the results. Registering this class as
     * the scroll listener here is what drives paging.
     */
    private void addFooter(ListView listView) {
        footerView = LayoutInflater.from(activity).inflate(
                R.layout.hani_load_more, null, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        footerProgress.setVisibility(View.VISIBLE);
        TextView tv = (TextView) footerView.findViewById(R.id.load_more);
        tv.setVisibility(View.VISIBLE);

        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
    }

    private void onInterestSelected(SearchInterestBean interest) {
        // NOOP
    }

    /**
     * Override point for subclasses that need a different adapter; findViews() calls it once.
     */
    protected SearchResultDetailAdapter createDetailAdapter(Activity activity) {
        return new SearchResultDetailAdapter(this.activity);
    }

    /**
     * Visibility and the shown flag change only when rootView is non-null, and each change logs a
     * page event.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            shown = true;

            MeshowUtilActionEvent.insertNormalPage(activity, "46", "99");
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            shown = false;

            MeshowUtilActionEvent.insertNormalPage(activity, "46", "97");
        }
    }

    /**
     * Resets the empty views, scrolls to the top and empties the adapter before requesting page 1
     * of the new keyword.
     */
    public void newSearch(String keyword) {
        resetEmptyState();
        listView.smoothScrollToPosition(0);
        detailAdapter.clearItems();
        page = 0;
        search(keyword);
    }

    /**
     * Requests the page after the current one. newSearch and the retry paths set page to 0 first,
     * while scroll paging continues from where it is.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        presenter.loadSearchDetail(keyword, ++page);
    }

    @Override
    public void showDetailError(String error) {
        setupRetry(error);
    }

    public void reload() {
        presenter.detachView();
    }

    protected void enterRoom(long userUd, String avatar, boolean isActor) {
        Util.noOp(activity, userUd, false, false, avatar, isActor);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Must run before any search. findViews creates detailAdapter, and the presenter created here
     * is handed to that adapter.
     */
    public void init() {
        findViews();
        presenter = new SearchResultDetailPresenter(activity);
        presenter.attachView(this);
        detailAdapter.setPresenter(presenter);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer; being at the bottom means the last visible position
        // is the final item.
        if (listView.getLastVisiblePosition() + 1 == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

        Log.logNetwork("SearchResultView", "onScrollStateChange state = " + i +
                "isBottom = " + atBottom + "page<count = " + (page < pageCount));
        // Only an idle state at the bottom loads more. With page 2 and pageCount 3 this requests
        // page 3; with page 3 of 3 nothing is requested.
        if (i == SCROLL_STATE_IDLE && atBottom) {
            if (page < pageCount) {
                search(keyword);
            }
        }
    }

    /**
     * Hides the hint and any loading view, then picks one of three cases. An empty list shows the
     * empty text, and a click on it reloads page 1. A single actor whose liveType is at most 0
     * loads recommendations. Anything else logs a filter event.
     */
    @Override
    public void showDetailResults(final ArrayList<SearchInterestBean> results, int totalCount) {
        recHintView.setVisibility(View.GONE);
        if (progressBar.isShown()) {
            progressBar.hideAll();
        }
        if (results != null && results.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetEmptyState();
                    page = 0;
                    presenter.loadSearchDetail(keyword, ++page);
                }
            });
            // Returns before pageCount or the adapter is touched, leaving the list hidden.
            return;
        } else if (results != null && results.size() == 1 && results.get(0).isActor() && results.get(0).liveType <= 0) {
            recHintView.setVisibility(View.VISIBLE);
            recAdapter.loadRecommend();
        } else {
            MeshowUtilActionEvent.insertFilteredParams("45",
                    "4509",
                    "0", "");
        }
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // At 20 per page, a total of 45 gives ceil(2.25) = 3 pages and a total of 0 gives 0.
        pageCount = (int) Math.ceil(totalCount / 20f);
        // When the page just shown is the last one, the footer is removed so no load-more row
        // remains.
        if (page == pageCount)
            listView.removeFooterView(footerView);

        // Null results skip the adapter; for any non-empty list, its items are appended after
        // earlier pages.
        if (results != null && results.size() > 0) {
            detailAdapter.addItems(results);
        }
    }

    /**
     * The header and footer are added before setAdapter, which older Android versions require for
     * header and footer views.
     */
    protected void findViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        recHintView = rootView.findViewById(R.id.text);
        listView = (ListView) rootView.findViewById(R.id.rsv_list);
        recListView = (ListView) rootView.findViewById(R.id.rsv_prec_list);

        detailAdapter = createDetailAdapter(activity);
        recAdapter = new SearchResultRecAdapter(activity);
        recAdapter.setListType(42);
        View headerView2 = activity.getLayoutInflater().inflate(
                R.layout.kk_search_prec_header, recListView, false);
        recListView.addHeaderView(headerView2);
        recListView.setAdapter(recAdapter);
        recHintView.setVisibility(View.GONE);

        addFooter(listView);
        listView.setAdapter(detailAdapter);

        recAdapter.setOnRoomClickListener((object, listType) -> {
            onRecNodeClick(object, listType);
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onInterestItemClick(parent, view, position, id);
        });

        // These two views are looked up last; they are only used after init() returns.
        progressBar = (AnimProgressBar) rootView.findViewById(R.id.progress);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);

    }
}
