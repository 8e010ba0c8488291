/*
 * Shows the user's withdrawal records as a paged list and opens a details screen for a tapped
 * record. onCreate builds the views, then asks PayeeRecordPresenter for page 1 of 20. The
 * presenter answers through showWithdrawList or showError. Scrolling to the end increments page
 * and requests the next page, which the adapter appends. A tapped record is passed to
 * PayeeRecordDetailsActivity as a serializable extra.
 */
package com.galmeto.meshow.payee.payeeRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.GetWithdrawList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提现记录
 *
 */
@Mvp
public class PayeeRecordActivity extends BaseMvpActivity<PayeeRecordViewImp, PayeeRecordPresenter> implements PayeeRecordViewImp, OnLoadMoreListener, PayeeRecordAdapter.OnItemClickListener {

    private PayeeRecordAdapter adapter;
    private IRecyclerView recyclerView;
    private TextView emptyView;
    private AnimProgressBar progressBar;
    private static final String TAG = PayeeRecordActivity.class.getSimpleName();

    /**
     * Page to request next: reloadData resets it to 1, and onLoadMore increments it before each
     * request, so two load-mores ask for page 3.
     */
    private int page = 1;

    /**
     * Always fetches page 1 of 20 with isLoadMore false, so the adapter clears its old rows before
     * adding the reply.
     */
    private void reloadData() {
        showProgress();
        page = 1;
        presenter.loadWithdrawList(1, 20, false);
    }

    /**
     * Does nothing while progressBar is null, so the progress helpers can run before initViews has
     * found it.
     */
    private void showProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_payee_record_title));
        recyclerView = ((IRecyclerView) findViewById(R.id.record_recyclerview));
        // Load-more stays off until showWithdrawList sees that the server's total count exceeds
        // the rows shown.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);
        emptyView = (TextView) findViewById(R.id.no_record_view);
        progressBar = (AnimProgressBar) findViewById(R.id.progress_bar);
        adapter = new PayeeRecordAdapter(this);
        recyclerView.setIAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void hideProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.hideAll();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(long code) {
        // Hides the list and turns the progress bar into a retry view with the message for the
        // server's result code; tapping retry reloads from page 1.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setVisibility(View.GONE);
        progressBar.setRetryView(ErrorCode.getErrorMessage(code));
        progressBar.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideProgress();
                reloadData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_payee_record_activity);
        initViews();
        reloadData();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, and isLoadMore true makes the reply append
        // to the existing rows.
        page++;
        presenter.loadWithdrawList(page, 20, true);
    }

    @Override
    public void showWithdrawList(ArrayList<GetWithdrawList.WithdrawListBean> list, int count, boolean isLoadMore) {
        hideProgress();

        // A null list only hides the progress bar; the rows and load-more state stay as they were.
        if (list == null) {
            return;
        }

        // An empty page hides the title and shows emptyView without touching the adapter, also
        // when it answers a load-more request.
        if (list.isEmpty()) {
            findViewById(R.id.no_record_title).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.addItems(list, isLoadMore);
            // count is the server's total: with count 45 and 40 rows shown, load-more stays on
            // with its footer; at 45 rows it is turned off and the finished footer is shown.
            if (count > adapter.getItemCount()) {
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setLoadMoreFooterView(R.layout.load_more_footer);
            } else {
                recyclerView.setLoadMoreEnabled(false);
                recyclerView.setLoadMoreFooterView(R.layout.irecyclerview_load_more_complete_view);
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // getItems returns null when the adapter is empty, so this guard keeps the lookup below
        // from running on an empty list.
        if (adapter == null || adapter.getItemCount() == 0) return;
        Intent intent = new Intent(this, PayeeRecordDetailsActivity.class);
        // The extra's key is GetWithdrawList's simple name, the same key
        // PayeeRecordDetailsActivity reads back.
        intent.putExtra(GetWithdrawList.class.getSimpleName(), (Serializable) adapter.getItems().get(position));
        intent.putExtras(intent);
        startActivity(intent);
    }
}
