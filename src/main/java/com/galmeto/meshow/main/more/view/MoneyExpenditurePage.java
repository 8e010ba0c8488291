/*
 * Shows a pull-to-refresh, paged list of expenditure records fetched over HTTP for the time window
 * beginTime to endTime. loadData or a pull refresh sets that window and asks for offset 0, and the
 * adapter's load-more listener asks for the next offset, which equals the number of rows already
 * held. Each request is queued on HttpTaskManager and its result comes back to onLoaded. onLoaded
 * replaces or appends rows, tells the load-more module whether more remain, and switches between
 * the list and the empty layout. The two time fields are shared by every request, so load-more
 * pages reuse the window set by the last refresh.
 */
package com.galmeto.meshow.main.more.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.IBasePage;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.NormalLoadMoreView;
import com.galmeto.kkcommon.widget.PullToRefreshForList;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.MoneyExpenditureReq;
import com.galmeto.meshow.struct.ExpenditureBean;
import com.galmeto.meshow.struct.IncomeExpenditureDetailInfo;

import java.util.Date;
import java.util.List;

public class MoneyExpenditurePage implements IBasePage {

    private Context context;
    private View rootView;
    private PullToRefreshForList refreshLayout;
    private IncomeExpenditureAdapter adapter;
    private RecyclerView recyclerView;
    private View footerView;
    private LinearLayout emptyLayout;
    private TextView emptyHint;
    /**
     * Set together only by onRefresh and loadData, then reused unchanged by every load-more
     * request that follows.
     */
    private long endTime;
    private long beginTime;


    public MoneyExpenditurePage(Context context) {
        this.context = context;
        initView();
    }

    private void loadPage(int index) {
        // Requests rows index to index + 20, a window of 20, so index 40 asks for 40 to 60. The
        // lambda captures index so onLoaded can tell a first page (0) from an appended one.
        MoneyExpenditureReq expenditureReq = new MoneyExpenditureReq(context, beginTime, endTime, index, index + 20, tag -> onLoaded(index, tag));
        HttpTaskManager.getInstance().enqueueTask(expenditureReq);
    }


    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_income_expenditure_page, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.kk_common_list_normal_no_more, null);
        emptyHint = rootView.findViewById(R.id.empty_hint);
        emptyHint.setText(R.string.kk_custom_goods_empty);
        emptyHint.setVisibility(View.VISIBLE);

        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setUpdateHandle(new PullToRefreshForList.UpdateHandle() {
            @Override
            public void onRefresh() {
                // A fresh window with offset 0 makes onLoaded replace the list instead of
                // appending to it.
                endTime = System.currentTimeMillis();
                beginTime = Util.offsetDate(new Date(Util.getCurrentTime()),false, 5, 30).getTime();
                loadPage(0);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onStart() {

            }
        });
        recyclerView = rootView.findViewById(R.id.stream_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1dp gap under every item.
                outRect.bottom = Util.dpToPxDensity(1.0f);
            }
        });
        adapter = new IncomeExpenditureAdapter(2);
        adapter.getLoadMoreModule().setLoadMoreView(new NormalLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next offset is the row count so far: after two pages of 20 it requests from
                // 40.
                loadPage(adapter != null && adapter.getData() != null ? adapter.getData().size() : 0);
            }
        });

        recyclerView.setAdapter(adapter);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        // Stays hidden until a successful response leaves the adapter with no rows.
        emptyLayout.setVisibility(View.GONE);
        ImageView emptyImg = rootView.findViewById(R.id.empty_img);
        emptyImg.setBackgroundResource(R.drawable.kk_loading_nothing);
        emptyImg.setVisibility(View.VISIBLE);
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.kk_loading_nothing);
        emptyText.setTextColor(ContextCompat.getColor(context, R.color.kk_bf));
        emptyText.setVisibility(View.VISIBLE);
    }

    private void onLoaded(int index, ObjectValueParser<ExpenditureBean> tag) throws Exception {
        // Called first on every response, whether it succeeded or not.
        refreshLayout.updateDateAndClose(null);
        // Only a load-more page that failed or has no value is marked failed; a failed first page
        // leaves the load-more state as it was.
        if (index > 0 && (!tag.isSuccess() || tag.getValue() == null)) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        if (tag.isSuccess()) {
            ExpenditureBean expenditureBean = tag.getValue();
            if (expenditureBean != null) {
                List<IncomeExpenditureDetailInfo> expenditureDetailInfoList = expenditureBean.consumeList;
                if (expenditureDetailInfoList != null && expenditureDetailInfoList.size() > 0) {
                    if (index == 0) {
                        adapter.setList(expenditureDetailInfoList);
                    } else {
                        adapter.addData(expenditureDetailInfoList);
                    }
                    // listCount is the total to reach. With 45, pages of 20 give 20 and 40
                    // (complete, more to load) and then 45 (end).
                    if (adapter.getData().size() < expenditureBean.listCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty page ends paging even if listCount is larger than the rows held.
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                // With no rows after the update, the empty layout takes the list's place and the
                // footer is dropped.
                if (adapter.getData().size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    adapter.removeFooterView(footerView);
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    // show the footer only when the items (72dp each) overflow the visible list
                    if (adapter.getData().size() * Util.dpToPxDensity(72.0f) > recyclerView.getMeasuredHeight()) {
                        // The measured height is 0 until the list has been laid out, so any
                        // non-empty result before the first layout shows the footer. If 72dp came
                        // to 144px, 10 rows would give 1440px against a 1200px list, so the footer
                        // shows and the hint hides.
                        adapter.setFooterView(footerView);
                        emptyHint.setVisibility(View.GONE);
                    } else {
                        adapter.removeFooterView(footerView);
                        emptyHint.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void loadData() {
        // Fetches only when the adapter holds no rows, so showing the page again keeps rows
        // already loaded; a pull refresh reloads them.
        if ((adapter != null && adapter.getData() == null) || adapter.getData().size() == 0) {
            endTime = System.currentTimeMillis();
            beginTime = Util.offsetDate(new Date(Util.getCurrentTime()),false, 5, 30).getTime();
            loadPage(0);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
