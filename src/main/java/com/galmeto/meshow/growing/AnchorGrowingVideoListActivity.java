/*
 * Loads anchor growth videos page by page into a two-column grid with pull-to-refresh and
 * load-more. onCreate builds the views and then requests the first page. Refresh and retry reset
 * offset to pageStart before requesting, while load-more requests from the current offset.
 * onVideosResult uses offset to choose between replacing and appending in the adapter, toggles the
 * empty view, progress bar and load-more footer, and then advances offset by the number of items
 * received. offset is the state shared between requests and results.
 */
package com.galmeto.meshow.growing;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderViewWhite;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ActorGrowUpFindVideoReq;
import com.galmeto.meshow.struct.ActorGrowUpVideoInfo;
import com.galmeto.meshow.struct.ActorGrowUpVideoList;

import java.util.ArrayList;

public class AnchorGrowingVideoListActivity extends BaseActivity {
    private AnchorGrowingVideoAdapter adapter;
    private IRecyclerView recyclerView;
    private TextView titleView;
    private AnimProgressBar progressBar;
    /**
     * Holds only the latest page from the server, not the whole list; the adapter keeps the items
     * gathered so far.
     */
    private ArrayList<ActorGrowUpVideoInfo> videoList;
    private final int pageStart = 0;
    private final int pageSize = 20;
    /**
     * Counts the items received so far and is sent as the start position of the next request.
     */
    private int offset = pageStart;
    private View emptyView;
    private GridLayoutManager layoutManager;

    private void onLoadMore() {
        requestVideos();
    }

    private void requestVideos() {
        // The callback sends the parsed response to onVideosResult; the trailing 0 is passed
        // through as given.
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpFindVideoReq(this, reqResult -> onVideosResult(reqResult), offset, pageSize, 0));
    }

    private void onVideosResult(ObjectValueParser reqResult) throws Exception {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setRefreshing(false);
        // Stays 0 when the response has no list, so load-more is turned off and offset does not
        // move.
        int size = 0;
        if (reqResult.isSuccess()) {
            ActorGrowUpVideoList list = (ActorGrowUpVideoList) reqResult.getValue();
            if (list != null) {
                videoList = list.videoList;
                if (videoList != null) {
                    size = videoList.size();
                }
            }
            progressBar.hideAll();
            // A first page chooses between the empty view and the grid, while later pages always
            // go to appendVideos, which ignores empty ones.
            if (offset == pageStart) {
                if (videoList == null || videoList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.replaceVideos(videoList);
                }
            } else {
                adapter.appendVideos(videoList);
            }
            // A full page means more may follow. For example, a first page of 20 gives size 20, so
            // load-more stays on and offset becomes 20. A next page of 7 then turns load-more off,
            // shows the end footer because offset is 20, and moves offset to 27.
            if (size >= pageSize) {
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setLoadMoreFooterView(2131493694);
            } else {
                recyclerView.setLoadMoreEnabled(false);
                if (offset > 0) {
                    recyclerView.setLoadMoreFooterView(2131493693);
                }
            }
            offset += size;
        } else if (offset == pageStart) {
            progressBar.setRetryView(2131823325);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.titlebar_title)).setText(2131823251);
        findViewById(R.id.kk_back_btn).setOnClickListener((view) -> onBackClicked(view));
        recyclerView = (IRecyclerView) findViewById(R.id.rv_video);
        // The grid stays hidden until the first result arrives and onVideosResult makes it
        // visible.
        recyclerView.setVisibility(View.GONE);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnchorGrowingVideoAdapter(this);
        recyclerView.setIAdapter(adapter);
        KKRefreshHeaderViewWhite headerView = new KKRefreshHeaderViewWhite(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80));
        headerView.setLayoutParams(layoutParams);
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Counts positions through the view's own adapter, which can hold more positions
                // than the video adapter.
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (adapter.getVideoCount() > 0) {
                    // Positions 0 and 1 and the last position span both columns, and the ones
                    // between take one column each; with 8 positions, 2 to 6 are single cells.
                    // When there are no videos, every position spans the full width.
                    if (position > 1 && position < itemCount - 1) {
                        return 1;
                    } else {
                        return layoutManager.getSpanCount();
                    }
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setOnLoadMoreListener(() -> onLoadMore());
        recyclerView.setOnRefreshListener(() -> onRefresh());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The layout position is negative for views not yet laid out, and those get no
                // spacing.
                int pos = parent.getChildLayoutPosition(view);
                if (adapter.getVideoCount() > 0) {
                    if (pos < 0) {
                        return;
                    }
                    // Each cell gets 5dp on both sides once videos exist, which gives 10dp between
                    // neighbouring columns.
                    outRect.left = Util.dpToPxDensity(5);
                    outRect.right = Util.dpToPxDensity(5);
                }
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(2131824118);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        progressBar = (AnimProgressBar) findViewById(R.id.loading);
        progressBar.setRetryClickListener((view) -> onRetryClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRefresh() {
        // Resetting offset makes the next result replace the adapter contents instead of appending
        // to them.
        offset = pageStart;
        requestVideos();
    }

    private void onRetryClicked(View view) {
        // Same reset as refresh, but it also shows the loading state while the retry request runs.
        offset = pageStart;
        progressBar.showLoading();
        requestVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493049);
        offset = pageStart;
        initViews();
        progressBar.showLoading();
        requestVideos();
    }
}
