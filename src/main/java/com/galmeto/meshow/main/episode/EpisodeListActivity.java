/*
 * Lists sorts in a two-column grid with pull-to-refresh and load-more. loadPage requests 10
 * entries per page. Page 1 replaces the data and handles the empty, error and refresh states,
 * while later pages append. After each page, updateLoadMore decides from that page's size whether
 * more may follow, and it stores nextPage for the load-more listener. The first two rows and the
 * last row span both columns.
 */
package com.galmeto.meshow.main.episode;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.EpisodeSortParser;
import com.galmeto.meshow.room.sns.req.GetEpisodeSort;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.List;

public class EpisodeListActivity extends BaseActivity {

    private View emptyView;
    private AnimProgressBar progressBar;
    private IRecyclerView recyclerView;
    private EpisodeListAdapter listAdapter;
    /**
     * Set by updateLoadMore only after a full page, and read by the load-more listener.
     */
    private int nextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.episode_list_lay);
        initTitleBar(R.string.kk_kk_episode_title);
        initViews();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        TextView tv = emptyView.findViewById(R.id.hint);
        if (tv != null) {
            tv.setText(R.string.kk_mine_episode_list_empty);
        }
        
        progressBar = findViewById(R.id.progress);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);


        listAdapter = new EpisodeListAdapter(this);

        KKRefreshHeaderView headView = new KKRefreshHeaderView(this);
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(80)));
        recyclerView.setRefreshHeaderView(headView);


        recyclerView.setRefreshEnabled(true);
        // Load-more stays off until a first page of 10 entries shows that more may exist.
        recyclerView.setLoadMoreEnabled(false);
        GridLayoutManager layout = new GridLayoutManager(this, 2);

        recyclerView.setIAdapter(listAdapter);
        recyclerView.setLayoutManager(layout);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The count comes from the RecyclerView's adapter rather than listAdapter, so it
                // can differ from the number of data items; for example, with a count of 8,
                // positions 2 to 6 take one column each and positions 0, 1 and 7 take the full
                // row. While listAdapter is empty, every position takes the full row.
                int count = adapter.getItemCount();
                //前两项和最后一项占满整行
                if (listAdapter.getItemCount() > 0 && position > 1 && position < count - 1) {
                    return 1;
                } else {
                    return layout.getSpanCount();
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(nextPage);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childPosition = parent.getChildLayoutPosition(view);
                if (listAdapter.getItemCount() > 0) {
                    if (childPosition < 0) return; // 不需要预留空间

                    int offset = Util.dip2px(2.5f);
                    // Even layout positions get a right gap and odd ones a left gap, about 2.5dp
                    // each side of the middle; the parity counts every layout position, including
                    // full-row ones.
                    if (childPosition % 2 == 0) {
                        outRect.right = offset;
                    } else {
                        outRect.left = offset;
                    }
                }
            }
        });

        loadFirstPage();
    }


    /**
     * A page is taken as possibly not the last only when it holds 10 or more entries, the page
     * size requested in loadPage. A null list counts as 0. After exactly 10, the next request may
     * come back empty.
     */
    private boolean hasMorePages(List<EpisodeSort> list) {
        int total = list == null ? 0 : list.size();
        return total >= 10;
    }

    private void loadFirstPage() {
        loadPage(1);
    }

    private void loadPage(int page) {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetEpisodeSort(this, 5, page, 10, new IHttpCallback<EpisodeSortParser>() {
                    @Override
                    public void onResponse(EpisodeSortParser res) {

                        if (res.isSuccess()) {
                            List<EpisodeSort> list = res.getPreviewActs();
                            if (page == 1) {
                                // Only page 1 comes from the initial load, a retry or a
                                // pull-to-refresh, so the progress bar and the refresh spinner are
                                // cleared here.
                                progressBar.hideAll();
                                recyclerView.setRefreshing(false);

                                if (list == null || list.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    listAdapter.setDatas(list);
                                    // The list may have been hidden by an earlier empty or failed
                                    // first page, so it is shown again.
                                    if (!recyclerView.isShown()) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    updateLoadMore(list, page);
                                }
                            } else {
                                // appendDatas ignores a null list, and updateLoadMore then treats
                                // that page as the last one.
                                listAdapter.appendDatas(list);
                                updateLoadMore(list, page);
                            }
                        } else {
                            // A failed first page hides the list and offers retry; a failed later
                            // page only switches the footer to no-more.
                            if (page == 1) {
                                recyclerView.setVisibility(View.GONE);
                                progressBar.showRetry();
                            } else {
                                updateLoadMore(null, page);
                            }
                        }
                    }
                }));
    }

    protected void updateLoadMore(List<EpisodeSort> sorts, int page) {
        if (hasMorePages(sorts)) {
            // nextPage is advanced only here, so a failed or short page leaves it unchanged with
            // load-more turned off.
            nextPage = page + 1;
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.okhttp_list_loadmore);
        } else {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.okhttp_list_loadmore_no_more);
        }
    }

}
