/*
 * Shows a paged list of popular topics in its own activity. onCreate sets the layout, wires the
 * views in initViews and then requests the first page; pull-to-refresh and the retry button
 * request the first page again, and the adapter's load-more listener requests later pages. Every
 * request is a GetPopularTopicListReq queued on HttpTaskManager, and its callback ends in
 * applyTopics, which replaces the adapter's items for a first page and appends them for load-more.
 * The "from" intent extra is handed on to the adapter.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.HotTopicListAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.httpparser.PopularTopicListParser;
import com.galmeto.meshow.room.sns.req.GetPopularTopicListReq;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题查看更多
 */
public class HotTopicListActivity extends BaseActivity {
    protected ListView listView;
    protected AnimProgressBar progressBar;
    protected PullToRefresh refreshLayout;

    protected HotTopicListAdapter adapter;

    /**
     * Must run before any loadTopics call, because loadTopics callers read the page size from the
     * adapter created here.
     */
    private void initViews() {
        initTitleBar(2131822979);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new HotTopicListAdapter(this,getIntent().getStringExtra("from") );
        adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int start, int count) {
                // loadMore is true here, so results are appended and the progress bar and refresh
                // state are left unchanged.
                loadTopics(start, count, true);
            }
        });
        listView.setAdapter(adapter);
        refreshLayout = (PullToRefresh) findViewById(R.id.refresh);
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onRelease() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRefresh() {
                // Refresh reloads from start 0 with one page of items, and the result replaces the
                // current list.
                loadTopics(0, adapter.getPageSize(), false);
            }
        });

        progressBar = (AnimProgressBar) findViewById(R.id.progress_bar);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the first page and hides the list behind the loading indicator
                // until applyTopics shows the content or the retry view again.
                loadTopics(0, adapter.getPageSize(), false);
                listView.setVisibility(View.GONE);
                progressBar.showLoading();
            }
        });

    }

    /**
     * start and count are passed unchanged to the request; loadMore only decides how applyTopics
     * uses the result.
     */
    private void loadTopics(int start, int count, final boolean loadMore) {
        HttpTaskManager.getInstance().enqueueTask(new GetPopularTopicListReq(new IHttpCallback<PopularTopicListParser>() {
            @Override
            public void onResponse(PopularTopicListParser response) {
                // A result code of 0 with null topics counts as a successful empty result and
                // shows the list, while a non-zero code reports a failure with null topics
                // through applyTopics.
                if (response.getResultCode() == 0L) {
                    ArrayList<NewsTopic> topics = response.getTopics();
                    if (topics != null) {
                        onTopicsLoaded(topics, loadMore);
                    } else {
                        applyTopics(null, loadMore, false);
                    }
                } else {
                    applyTopics(null, loadMore, false);
                }
            }
        }, start, count));
    }


    protected void showContent() {
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        refreshLayout.completeRefresh("");
    }

    /**
     * error true shows the retry view and hides the list; error false shows the list as it stands
     * and hides the progress bar.
     */
    protected void showEmptyOrError(boolean error) {
        if (error) {
            progressBar.setRetryView(2131823325);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            progressBar.hideAll();
        }
        refreshLayout.completeRefresh("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2131493378);
        initViews();
        // The first page is requested right after the views exist, using the adapter's page size
        // as the count.
        loadTopics(0, adapter.getPageSize(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    protected void onTopicsLoaded(List<NewsTopic> topics, boolean loadMore) {
        applyTopics(topics, loadMore, true);
    }

    protected void applyTopics(List<NewsTopic> topics, boolean loadMore, boolean success) {
        if (adapter != null) {
            if (loadMore) {
                adapter.appendItems(topics);
            } else {
                // A first page replaces all current items, so a refresh drops topics that were
                // loaded earlier.
                adapter.setItems(topics, LoadMoreAdapter.unlimitedCount, -1);
            }
        }
        // Load-more results never change the progress bar or the refresh state, so a failed
        // load-more only passes null to appendItems.
        if (!loadMore) {
            if (topics == null) {
                // From loadTopics, null topics only arrive with success false, so a zero result
                // code without topics and a non-zero code both end on the retry view; any non-null
                // list, even an empty one, shows the content.
                showEmptyOrError(!success);
            } else {
                showContent();
            }
        }
    }

}
