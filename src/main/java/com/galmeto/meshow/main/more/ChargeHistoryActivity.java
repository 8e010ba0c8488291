/*
 * Shows the user's charge history for the three months before the screen was created, as a paged
 * list. onResume clears the list and loads page 1, and each load-more raises page and loads the
 * next page. loadHistory sends the time window and page, and its callback reads the shared page
 * field when the response arrives. showHistory either shows the no-record view or hands the
 * records to the adapter and picks a footer. A failed first page turns the progress bar into a
 * retry view, and a failed later page steps page back.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetChargeHistoryReq;
import com.galmeto.meshow.http.GetChargeHistoryReq.ChargeHistoryInfo;

import java.util.Calendar;
import java.util.Date;

public class ChargeHistoryActivity extends BaseActivity implements OnLoadMoreListener {

    private final static String TAG = ChargeHistoryActivity.class.getSimpleName();
    private IRecyclerView recyclerView;
    private ChargeHistoryAdapter adapter;
    private TextView noRecordView;
    private AnimProgressBar progressBar;
    /**
     * One-based number of the page last requested; the response callback reads it at response
     * time.
     */
    private int page = 1;
    private TextView footerView;
    private View blankFooter;
    private TextView emptyView;
    /**
     * Set once in initViews, so refreshes on later resumes reuse the same window.
     */
    private long startTime, endTime;

    /**
     * Puts the list back to its empty state: refresh and load-more disabled, blank footer, adapter
     * emptied, no-record view and progress hidden.
     */
    private void resetPaging() {
        if (recyclerView == null)
            return;
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadMoreFooterView(blankFooter);
        adapter.updateData(null, false);
        noRecordView.setVisibility(View.GONE);
        hideProgress();
    }

    private void loadHistory() {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetChargeHistoryReq(this, startTime, endTime, page,
                        new IHttpCallback<ObjectValueParser<ChargeHistoryInfo>>() {
                            @Override
                            public void onResponse(ObjectValueParser<ChargeHistoryInfo> objectValueParser) throws Exception {
                                hideProgress();
                                if (objectValueParser.isSuccess()) {
                                    showHistory(objectValueParser.getValue());
                                } else if (page <= 1) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setRetryView(ErrorCode.getErrorMessage(objectValueParser.getResultCode()));
                                    progressBar.setRetryClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            refresh();
                                        }
                                    });
                                } else {
                                    // Undoes onLoadMore's increment so the next load-more asks for
                                    // the same page again: if page 3 fails, page returns to 2 and
                                    // the next load-more requests 3.
                                    page--;
                                }
                            }
                        }));
    }

    /**
     * Calendar.add clamps the day to the target month's length, so a 31st moves to the 30th when
     * the month three back has 30 days.
     */
    private long threeMonthsBefore(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        Date d = new Date(currentTimeMillis);
        calendar.setTime(d);
        calendar.add(Calendar.MONTH, -3);
        return calendar.getTime().getTime();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_charge_history));
        endTime = System.currentTimeMillis();
        startTime = threeMonthsBefore(endTime);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.chargeinfo_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);

        noRecordView = findViewById(R.id.chargeinfo_empty);
        progressBar = findViewById(R.id.progress);
        adapter = new ChargeHistoryAdapter(this);
        recyclerView.setIAdapter(adapter);
        blankFooter = new View(this);

        footerView = new TextView(this);

        footerView.setText(R.string.kk_no_more_data);
        footerView.setTextSize(14);
        footerView.setTextColor(getResources().getColor(R.color.kk_cc));
        footerView.setPadding(0, Util.dpToPxContext(this, 20), 0, Util.dpToPxContext(this, 20));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        resetPaging();
    }

    private void showHistory(ChargeHistoryInfo historyInfo) {
        if (adapter == null)
            return;
        // On page 1, a null result or an empty record list shows the no-record view and returns
        // without touching the adapter or the footer.
        if (page == 1) {
            if (historyInfo == null) {
                noRecordView.setVisibility(View.VISIBLE);
                return;
            } else if (historyInfo.recordList == null || historyInfo.recordList.isEmpty()) {
                noRecordView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Load-more stays on while pages remain: page 2 of 3 enables it, page 3 of 3 disables it.
        boolean loadMoreEnabled = (page < historyInfo.pageTotal) ? true : false;
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        // The adapter's flag is false for page 1 and true for every later page.
        adapter.updateData(historyInfo.recordList, (page == 1) ? false : true);
        if (loadMoreEnabled) {
            recyclerView.setLoadMoreFooterView(R.layout.kk_load_bar_layout);
        } else {
            // Each row is assumed to be 70dp tall. If 10 rows (700dp) overflow a 600dp list, the
            // "no more data" footer is shown. With 5 rows (350dp) the blank footer is used and the
            // empty view is shown instead.
            if (Util.dpToPxDensity(70) * adapter.getItemCount() > recyclerView.getMeasuredHeight()) {
                recyclerView.setLoadMoreFooterView(footerView);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setLoadMoreFooterView(blankFooter);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Goes back to page 1 and shows the loading state before requesting.
     */
    private void refresh() {
        page = 1;
        showProgress();
        loadHistory();
    }

    private void hideProgress() {
        if (progressBar == null)
            return;
        progressBar.hideAll();
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (progressBar == null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_history_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Moves the page forward before the request; a failed request moves it back.
        page++;
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume drops any loaded pages and reloads from page 1.
        resetPaging();
        refresh();
    }

}
