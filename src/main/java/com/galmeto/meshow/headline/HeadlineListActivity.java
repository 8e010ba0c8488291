/*
 * Lists headlines in pages of 20 with a load-more footer. Each onResume clears the list and
 * reloads from offset 0, so returning to the screen always starts fresh. requestHeadlines sends
 * the current offset. Its callback hides progress and either passes the page to showHeadlines or,
 * for the first page only, shows a retry view that calls reload. onLoadMore advances offset by 20
 * before requesting, and showHeadlines uses offset to choose between replacing and appending.
 */
package com.galmeto.meshow.headline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetHeadlineListReq;

public class HeadlineListActivity extends BaseActivity implements OnLoadMoreListener {
    private static final String TAG = HeadlineListActivity.class.getSimpleName();
    private IRecyclerView recyclerView;
    private HeadlineListAdapter adapter;
    private TextView emptyView;
    private AnimProgressBar progressBar;
    private View loadingFooter;
    private View noMoreFooter;
    /**
     * Start position of the next request: 0 for the first page, then increased by 20 on each
     * load-more.
     */
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493357);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The step matches the page size passed in requestHeadlines, so offset points just past
        // the items already requested.
        offset += 20;
        requestHeadlines();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetList();
        reload();
    }

    private void showHeadlines(GetHeadlineListReq.HeadLineList headLineList) {
        if (adapter == null) {
            return;
        }
        // On the first page, a missing or empty list shows the empty view and returns before the
        // adapter is touched.
        if (offset == 0) {
            if (headLineList == null) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            if (headLineList == null || headLineList.headList == null || headLineList.headList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }
        boolean loadMoreEnabled = false;
        // A page of 20 or more turns load-more on. For example, 20 items keep the loading footer,
        // while 5 items turn load-more off and swap in the blank footer.
        loadMoreEnabled = headLineList != null && headLineList.headList != null && headLineList.headList.size() >= 20;
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        // An offset above 0 means a later page, so its items are appended instead of replacing the
        // list.
        adapter.setHeadlines(headLineList == null ? null : headLineList.headList, offset > 0);
        if (loadMoreEnabled) {
            recyclerView.setLoadMoreFooterView(loadingFooter);
        } else {
            recyclerView.setLoadMoreFooterView(noMoreFooter);
        }
    }

    private void resetList() {
        // Returns early until initViews has assigned the views; initViews itself calls this method
        // once they exist.
        if (recyclerView == null) {
            return;
        }
        // Load-more stays off until a full page arrives, and refresh stays off on this screen.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadMoreFooterView(noMoreFooter);
        adapter.setHeadlines(null, false);
        emptyView.setVisibility(View.GONE);
        hideProgress();
    }

    private void hideProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.hideAll();
        progressBar.setVisibility(View.GONE);
    }

    private void initViews() {
        initTitleBar(getString(2131822937));
        recyclerView = (IRecyclerView) findViewById(R.id.article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        progressBar = (AnimProgressBar) findViewById(R.id.loading);
        adapter = new HeadlineListAdapter(this);
        recyclerView.setIAdapter(adapter);
        // A bare View serves as the no-more footer, so the end of the list shows nothing extra.
        noMoreFooter = new View(this);
        loadingFooter = LayoutInflater.from(this).inflate(2131493870, null);
        resetList();
    }

    private void showProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
    }

    private void requestHeadlines() {
        HttpTaskManager.getInstance().enqueueTask(new GetHeadlineListReq(this, offset, 20, new IHttpCallback<ObjectValueParser<GetHeadlineListReq.HeadLineList>>() {
            @Override
            public void onResponse(ObjectValueParser<GetHeadlineListReq.HeadLineList> reqResult) {
                hideProgress();
                if (reqResult.isSuccess()) {
                    showHeadlines(reqResult.getValue());
                } else {
                    // Only a failed first page shows the retry view; a failed later page leaves
                    // the list as it is.
                    if (offset <= 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setRetryView(ErrorCode.getErrorMessage(reqResult.getResultCode()));
                        progressBar.setRetryClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reload();
                            }
                        });
                    }
                }
            }
        }));
    }

    private void reload() {
        // Resetting offset before the request makes showHeadlines treat the answer as a first
        // page.
        offset = 0;
        showProgress();
        requestHeadlines();
    }
}
