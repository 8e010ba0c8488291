/*
 * Shows a paged list of activities with pull-to-refresh and load-more. Every load goes through
 * requestActivities, which queues a GetActivityAllListReq for the current pageIndex. The response
 * lands in onActivitiesLoaded or onRequestFailed. The first load and each refresh or retry set
 * pageIndex to 1, and a successful response advances it by one. The size of each returned page
 * decides whether load-more stays on. A failed request hides the list and shows a retry view whose
 * click reloads from the first page.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActivityAllListReq;
import com.galmeto.kkcommon.struct.ActivityBean;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.R;

public class ActivityListActivity extends BaseActivity {

    private TextView titleText;
    private IRecyclerView recyclerView;
    private AnimProgressBar loadingView;

    private ActivityListAdapter adapter;
    /**
     * The page index starts at 1 for the first load and for a pull-to-refresh. Any value
     * of 1 or below replaces the list, and anything above 1 appends to it.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_list);

        initViews();
        initListeners();

        loadFirstPage();
    }

    private void initViews() {
        titleText = findViewById(R.id.title_tv);
        titleText.setText(getString(R.string.kk_more_application_first));

        recyclerView = findViewById(R.id.activity_list);
        loadingView = findViewById(R.id.progress_bar);

        adapter = new ActivityListAdapter(this);

        RelativeLayout headerView = new KKRefreshHeaderView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80));
        headerView.setLayoutParams(params);
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        // Load-more starts off and is switched on only after a full page arrives in
        // onActivitiesLoaded.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        loadingView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
    }

    private void loadFirstPage() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        // The list stays hidden behind the loading view until the first response arrives.
        recyclerView.setVisibility(View.GONE);
        pageIndex = 1;
        requestActivities();
    }

    private void refreshList() {
        // This is also the retry action after a failure, so a retry starts from index 1 like the
        // first load.
        pageIndex = 1;
        requestActivities();
    }

    private void loadNextPage() {
        // Requests whatever page pageIndex holds now, which was already advanced past the last
        // page received.
        requestActivities();
    }

    private void requestActivities() {
        // pageIndex is read once when the request is built, but onActivitiesLoaded reads the field
        // again when the response arrives.
        HttpTaskManager.getInstance().enqueueTask(new GetActivityAllListReq(this, pageIndex, new IHttpCallback<ObjectValueParser<ActivityBean>>() {
            @Override
            public void onResponse(ObjectValueParser<ActivityBean> response) throws Exception {
                // Any response not marked successful goes to the failure path with its result
                // code.
                if (response.isSuccess()) {
                    onActivitiesLoaded(response.getValue());
                } else {
                    onRequestFailed(response.getResultCode());
                }
            }
        }));
    }

    public void onRequestFailed(long result) {
        // Stops the pull-to-refresh spinner and swaps the list for a retry view. pageIndex is left
        // as it was, and a retry resets it through refreshList.
        recyclerView.setRefreshing(false);
        loadingView.setRetryView(R.string.kk_network_error);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void onActivitiesLoaded(ActivityBean responseBean) {
        // The same method serves the first load, refresh and load-more. So every success ends a
        // running refresh and hides the loading or retry view.
        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.hideAll();

        // The comparison runs before the increment, so the first response (index 1) replaces
        // the list and later pages append.
        if (pageIndex > 1) {
            adapter.appendActivities(responseBean.getActivityList());
        } else {
            adapter.setActivities(responseBean.getActivityList());
        }
        pageIndex++;

        // A page of 10 or more items keeps load-more on, and fewer ends it. For example, a first
        // page of 10 items leaves pageIndex at 2 with the load-more footer. A second page of 4
        // items is then appended, pageIndex becomes 3, and the no-more footer replaces it.
        if (responseBean.getActivityList().size() <= 0) {
            recyclerView.setLoadMoreEnabled(false);
            if (pageIndex > 1) {
                recyclerView.setLoadMoreFooterView(R.layout.kk_refresh_load_no_more);
            }
        } else if (responseBean.getActivityList().size() < 10) {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.kk_refresh_load_no_more);
        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.kk_refresh_load_more);
        }
    }
}
