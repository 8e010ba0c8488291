/*
 * Shows a pull-to-refresh, paged list of stream records for the window beginTime to endTime, with
 * the same flow as the income and expenditure pages. Each response arrives in a DataValueParser,
 * whose data holds pageList and totalCount. loadData and a pull refresh start at offset 0 with a
 * new window, and the load-more listener continues from the current row count. onLoaded merges
 * each page into the adapter, ends or continues paging against totalCount, and chooses between the
 * list and the empty layout. All requests share the one time window, so appended pages stay in the
 * range of the first.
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
import com.galmeto.kkcommon.sns.http.parser.DataValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.IBasePage;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.NormalLoadMoreView;
import com.galmeto.kkcommon.widget.PullToRefreshForList;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.MoneyHappyStreamReq;
import com.galmeto.meshow.struct.IncomeExpenditureDetailInfo;
import com.galmeto.meshow.struct.MoneyHappyStreamBean;

import java.util.Date;
import java.util.List;

public class MoneyHappyStreamPage implements IBasePage {

    private Context context;
    private View rootView;
    private PullToRefreshForList refreshLayout;
    private IncomeExpenditureAdapter adapter;
    private RecyclerView recyclerView;
    private View footerView;
    private LinearLayout emptyLayout;
    private TextView emptyHint;
    private long endTime;
    /**
     * Written only by onRefresh and loadData. Load-more calls reuse these values, so every page of
     * one list covers the same range.
     */
    private long beginTime;


    public MoneyHappyStreamPage(Context context) {
        this.context = context;
        initView();
    }

    private void loadPage(int index) {
        // The end bound is index + 20, so each request spans 20 rows; from 20 rows held it asks
        // for 20 to 40.
        MoneyHappyStreamReq baseReq = new MoneyHappyStreamReq(context, beginTime, endTime, index, index + 20, tag -> onLoaded(index, tag));
        HttpTaskManager.getInstance().enqueueTask(baseReq);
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
                // Offset 0 tells onLoaded to replace the rows instead of adding to them.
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
                outRect.bottom = Util.dpToPxDensity(1.0f);
            }
        });
        // The constructor argument here is 3; the income and expenditure pages pass 1 and 2 to the
        // same adapter.
        adapter = new IncomeExpenditureAdapter(3);
        adapter.getLoadMoreModule().setLoadMoreView(new NormalLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the rows already shown, so three pages of 20 lead to a request
                // from 60.
                loadPage(adapter != null && adapter.getData() != null ? adapter.getData().size() : 0);
            }
        });

        recyclerView.setAdapter(adapter);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        ImageView emptyImg = rootView.findViewById(R.id.empty_img);
        emptyImg.setBackgroundResource(R.drawable.kk_loading_nothing);
        emptyImg.setVisibility(View.VISIBLE);
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.kk_loading_nothing);
        emptyText.setTextColor(ContextCompat.getColor(context, R.color.kk_bf));
        emptyText.setVisibility(View.VISIBLE);
    }

    private void onLoaded(int index, DataValueParser<MoneyHappyStreamBean> parser) throws Exception {
        // Runs before any check, so it happens on failures too.
        refreshLayout.updateDateAndClose(null);
        if (parser.isSuccess()) {
            MoneyHappyStreamBean streamBean = parser.getData();
            if (streamBean != null) {
                List<IncomeExpenditureDetailInfo> moneyHappyStreamBeanList = streamBean.pageList;
                if (moneyHappyStreamBeanList != null && moneyHappyStreamBeanList.size() > 0) {
                    if (index == 0) {
                        adapter.setList(moneyHappyStreamBeanList);
                    } else {
                        adapter.addData(moneyHappyStreamBeanList);
                    }
                    // With totalCount 30, the first page of 20 leaves loading open and the second,
                    // reaching 30, ends it.
                    if (adapter.getData().size() < streamBean.totalCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // A page with no rows ends paging whatever totalCount says.
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                // An empty adapter hides the list, shows the empty layout and removes the footer.
                if (adapter.getData().size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    adapter.removeFooterView(footerView);
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    // show the footer only when the items (72dp each) overflow the visible list
                    if (adapter.getData().size() * Util.dpToPxDensity(72.0f) > recyclerView.getMeasuredHeight()) {
                        // Before the first layout, getMeasuredHeight returns 0, so any rows show
                        // the footer. With 72dp as 144px, 5 rows give 720px; in a 1000px list the
                        // footer is removed and the hint shown.
                        adapter.setFooterView(footerView);
                        emptyHint.setVisibility(View.GONE);
                    } else {
                        adapter.removeFooterView(footerView);
                        emptyHint.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            } else if (index > 0) {
                // A successful load-more response without data counts as a failed page; on a first
                // page nothing changes.
                adapter.getLoadMoreModule().loadMoreFail();
            }
        } else if (index > 0) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }


    @Override
    public void loadData() {
        // Only an adapter with no rows triggers a fetch, so the page keeps its rows when shown
        // again until the user pulls to refresh.
        if ((adapter != null && adapter.getData() == null) || adapter.getData().size() == 0 ) {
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
