/*
 * Shows a paged list of orders fetched over HTTP for a fixed time window, from three months before
 * the screen opened to ten minutes after it. onCreate builds the views and then calls reload,
 * which requests page 1. Scrolling to the end bumps pageIndex and requests the next page. Each
 * response is passed to bindOrderInfo, or on failure rolls pageIndex back or shows a retry view.
 * Tapping an order whose state is not 1 opens a dialog for a verification code, and a successful
 * request then marks that order state 1 through the adapter.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.galmeto.meshow.http.GetMobileJiFenHeXiaoReq;
import com.galmeto.meshow.http.GetMobileJiFenOrderReq;
import com.galmeto.meshow.struct.MobileJiFenInfo;
import com.galmeto.meshow.struct.MobileJiFenOrder;
import com.galmeto.meshow.widget.MobileJiFenHeXiaoDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 手机积分订单
 */
public class MobileJiFenOrdersActivity extends BaseActivity {
    private final static String TAG = MobileJiFenOrdersActivity.class.getSimpleName();

    private IRecyclerView recyclerView;
    private TextView emptyView;
    private AnimProgressBar progressBar;
    private MobileJiFenOrdersAdapter adapter;

    /**
     * One-based page number shared by the load-more listener and the response callback; it is
     * raised before a request is sent, so a failed later page must lower it again.
     */
    private int pageIndex = 1;
    private View blankFooterView;
    private TextView footerTextView;
    /**
     * queryStartTime and queryEndTime are set once in initViews; reload does not recompute them,
     * so every page and every retry uses the same window.
     */
    private long queryEndTime;
    private long queryStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131493589);

        // initViews must run before reload, because loadOrders reads the query window and the
        // callbacks use the views and adapter created there.
        initViews();
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        initTitleBar(getString(2131823797));

        // The start is derived from the unpadded current time, then only the end is padded, giving
        // the window [T - 3 months, T + 10 minutes] for an open time T.
        queryEndTime = System.currentTimeMillis();
        queryStartTime = minusThreeMonths(queryEndTime);
        queryEndTime = addTenMinutes(queryEndTime);

        recyclerView = (IRecyclerView) findViewById(2131300200);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadOrders();
            }
        });
        // Pull-to-refresh is off; the only way to fetch more is load-more, enabled per page in
        // bindOrderInfo.
        recyclerView.setRefreshEnabled(false);
        emptyView = (TextView) findViewById(2131299452);
        progressBar = (AnimProgressBar) findViewById(2131298844);

        adapter = new MobileJiFenOrdersAdapter(this);
        recyclerView.setIAdapter(adapter);

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the order that the adapter's onBindViewHolder stored on the row.
                Object order = v.getTag();
                if (order != null) {
                    showWriteOffDialog((MobileJiFenOrder) order);
                }
            }
        });

        // The blank view is the footer while nothing more can load and the list is empty;
        // footerTextView is swapped in once all pages are loaded and rows exist.
        blankFooterView = new View(this);
        footerTextView = new TextView(this);
        footerTextView.setText(2131823796);
        footerTextView.setTextSize(14);
        footerTextView.setTextColor(getResources().getColor(2131100303));
        footerTextView.setPadding(0, Util.dpToPxContext(this, 20), 0, Util.dpToPxContext(this, 20));
        footerTextView.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerTextView.setLayoutParams(params);

        // Starts with load-more off, an empty list and the empty and progress views hidden until
        // the first response.
        resetList();
    }

    private long addTenMinutes(long startEndTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startEndTime));
        calendar.add(Calendar.MINUTE, 10);

        return calendar.getTime().getTime();
    }

    private long minusThreeMonths(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar month arithmetic clamps the day, so day 31 moved back into a 30-day month
        // becomes day 30.
        calendar.add(Calendar.MONTH, -3);

        return calendar.getTime().getTime();
    }

    private void reload() {
        // Going back to page 1 makes the next bind replace the list instead of appending.
        pageIndex = 1;
        showProgress();
        loadOrders();
    }

    private void resetList() {
        if (recyclerView == null) return;

        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadMoreFooterView(blankFooterView);
        adapter.setOrders(null, false);
        emptyView.setVisibility(View.GONE);
        hideProgress();
    }

    private void showProgress() {
        if (progressBar == null) return;

        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
    }

    private void hideProgress() {
        if (progressBar == null) return;

        progressBar.hideAll();
        progressBar.setVisibility(View.GONE);
    }

    private void loadOrders() {
        HttpTaskManager.getInstance().enqueueTask(new GetMobileJiFenOrderReq(this,
                queryStartTime, queryEndTime, pageIndex,
                new IHttpCallback<ObjectValueParser<GetMobileJiFenOrderReq.MobileJiFenOrderInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<GetMobileJiFenOrderReq.MobileJiFenOrderInfo> value)
                            throws Exception {
                        hideProgress();

                        if (value.isSuccess()) {
                            bindOrderInfo(value.getValue());
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        } else {
                            // Only a failed first page shows the retry view, with a message looked
                            // up from the result code; retry restarts from page 1.
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setRetryView(ErrorCode.getErrorMessage(value.getResultCode()));
                            progressBar.setRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reload();
                                }
                            });
                        }
                    }
                }));
    }

    private void bindOrderInfo(GetMobileJiFenOrderReq.MobileJiFenOrderInfo info) {
        if (adapter == null) return;

        // On page 1, a null result or an empty record list only shows emptyView and returns,
        // leaving load-more disabled.
        if (pageIndex == 1) {
            if (info == null) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            List<MobileJiFenOrder> msgList = info.recordList;
            if (msgList == null || msgList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }

        // For example, page 2 of pageTotal 3 enables load-more, while page 3 of 3 disables it.
        boolean hasMoreMsg = pageIndex < info.pageTotal;

        recyclerView.setLoadMoreEnabled(hasMoreMsg);
        // Page 1 replaces the adapter's list and later pages are appended to it.
        adapter.setOrders(info.recordList, pageIndex != 1);

        // The footer shows the loading layout while more pages exist, the end text when all pages
        // are in and rows exist, and the blank view otherwise.
        if (hasMoreMsg) {
            recyclerView.setLoadMoreFooterView(2131493870);
        } else if (adapter.getItemCount() > 0) {
            recyclerView.setLoadMoreFooterView(footerTextView);
        } else {
            recyclerView.setLoadMoreFooterView(blankFooterView);
        }
    }

    private void showWriteOffDialog(final MobileJiFenOrder order) {
        // Orders already in state 1 ignore taps, so the dialog opens only for other states.
        if (order == null || order.state == 1) return;

        new MobileJiFenHeXiaoDialog.Builder(this)
                .setConfirmListener(verificationCode -> confirmWriteOff(order, verificationCode))
                .create()
                .show();
    }

    private void confirmWriteOff(final MobileJiFenOrder order, String verificationCode) {
        writeOffOrder(order, verificationCode);
    }

    private void writeOffOrder(final MobileJiFenOrder order, String verificationCode) {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(new GetMobileJiFenHeXiaoReq(this,
                4, order.orderId, verificationCode,
                new IHttpCallback<ObjectValueParser<MobileJiFenInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<MobileJiFenInfo> value) throws Exception {
                        hideProgress();
                        if (value.isSuccess()) {
                            // This order is the same object the adapter's list holds, taken from
                            // the row tag; updateOrderState then finds it by orderId and redraws
                            // the rows.
                            order.state = 1;

                            if (adapter != null) adapter.updateOrderState(order);
                        } else if (value.getValue() != null &&
                                !TextUtils.isEmpty(value.getValue().message)) {
                            Util.showShortToastAsync(value.getValue().message);
                        }
                    }
                }));
    }
}
