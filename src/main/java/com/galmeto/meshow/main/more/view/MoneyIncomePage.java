/*
 * Shows a pull-to-refresh, paged list of income records fetched for the window beginTime to
 * endTime. A pull refresh or loadData sets a new window and requests from offset 0, and the
 * load-more listener requests from the number of rows held. Each queued request returns an
 * IncomeBean to onLoaded, which sets or appends incomeList. onLoaded then compares the row count
 * with listCount to end or continue paging and switches between the list and the empty layout.
 * Because the window fields are shared, each load-more page keeps the range chosen at the last
 * reset.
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
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.NormalLoadMoreView;
import com.galmeto.kkcommon.widget.PullToRefreshForList;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.MoneyIncomeReq;
import com.galmeto.meshow.struct.IncomeBean;
import com.galmeto.meshow.struct.IncomeExpenditureDetailInfo;

import java.util.Date;
import java.util.List;

public class MoneyIncomePage implements IBasePage {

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
     * Set only by onRefresh and loadData. Later load-more requests read them unchanged.
     */
    private long beginTime;


    public MoneyIncomePage(Context context) {
        this.context = context;
        initView();
    }

    private void loadPage(int index) {
        // Asks for offsets index to index + 20, one page of 20. The captured index lets onLoaded
        // decide between replacing and appending.
        MoneyIncomeReq baseReq = new MoneyIncomeReq(context, beginTime, endTime, index, index + 20, tag -> onLoaded(index, tag));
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
                // Starting again at offset 0 makes the response replace the current rows.
                endTime = System.currentTimeMillis();
                beginTime = Util.offsetDate(new Date(Util.getCurrentTime()), false,5, 30).getTime();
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
        // The constructor argument here is 1; the other pages pass 2 and 3 to the same adapter.
        adapter = new IncomeExpenditureAdapter(1);
        adapter.getLoadMoreModule().setLoadMoreView(new NormalLoadMoreView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The request offset is the current row count, for example 20 after one full page.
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

    private void onLoaded(int index, ObjectValueParser<IncomeBean> tag) throws Exception {
        // Runs on every response before the success check.
        refreshLayout.updateDateAndClose(null);
        if (tag.isSuccess()) {
            // Logs the list's measured height, which the footer check below compares against.
            Log.logInfo("dev","height = "+recyclerView.getMeasuredHeight());
            IncomeBean incomeBean = tag.getValue();
            if (incomeBean != null) {
                List<IncomeExpenditureDetailInfo> expenditureDetailInfoList = incomeBean.incomeList;
                if (expenditureDetailInfoList != null && expenditureDetailInfoList.size() > 0) {
                    if (index == 0) {
                        adapter.setList(expenditureDetailInfoList);
                    } else {
                        adapter.addData(expenditureDetailInfoList);
                    }
                    // With listCount 50, pages of 20 bring 20 and 40 (complete, more to load) and
                    // then 50 (end).
                    if (adapter.getData().size() < incomeBean.listCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // A page with no rows stops paging even below listCount.
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                // Zero rows hides the list in favour of the empty layout and drops the footer.
                if (adapter.getData().size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    adapter.removeFooterView(footerView);
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    // show the footer only when the items (72dp each) overflow the visible list
                    if (adapter.getData().size() * Util.dpToPxDensity(72.0f) > recyclerView.getMeasuredHeight()) {
                        // A list not yet laid out measures 0, so any rows show the footer then.
                        // With 72dp as 144px, 8 rows give 1152px; a 1000px list shows the footer
                        // and hides the hint.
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
        } else if (index > 0) {
            // Only load-more failures are marked; a failed first page leaves the load-more state
            // unchanged.
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }


    @Override
    public void loadData() {
        // Reloads only when the adapter holds no rows, so rows already loaded survive re-showing
        // the page until a pull refresh.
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
