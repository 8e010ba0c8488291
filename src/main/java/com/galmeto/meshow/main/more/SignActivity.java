/*
 * Lists contracts page by page and runs a certificate check before a contract can be opened. The
 * presenter's callbacks drive the screen: list results fill or extend the adapter, a contract tap
 * asks for certificate info, and a certificate that is not ready starts a submission with a
 * five-second countdown. While certPending is set, that countdown polls the certificate on each
 * tick. The fields pageIndex, certPending and contractUrl are shared by these callbacks, the timer
 * and the adapter listener, and onDestroy resets them.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.presenter.SignPresenter;
import com.galmeto.meshow.main.more.view.SignAdapter;
import com.galmeto.meshow.main.more.view.SignView;
import com.galmeto.meshow.struct.SignCertificateBean;
import com.galmeto.meshow.struct.SignListBean;

import java.util.List;

@Mvp
public class SignActivity extends BaseMvpActivity<SignView, SignPresenter> implements SignView {
    private TextView titleView;
    private AnimProgressBar animProgressBar;
    private IRecyclerView recyclerView;
    private CustomProgressDialog progressDialog;

    private CountDownTimer countDownTimer;
    private SignAdapter adapter;

    /**
     * Page size sent with every list request; a page shorter than this is taken as the last one
     * and switches load-more off.
     */
    private final int pageSize = 20;
    /**
     * Next page to request, starting at 1; showContracts increments it after each page and
     * reloadFirstPage puts it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Set when a certificate submission succeeds; while true, countdown ticks poll the certificate
     * and showCertificate does not start another submission. Cleared by startSignProcess and by a
     * contract tap.
     */
    private boolean certPending = false;
    private SignCertificateBean certificateBean;
    /**
     * URL of the last contract tapped, opened by the view-contract dialog button once the
     * certificate check passes.
     */
    private String contractUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493998);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops its ticks and finish dialog from running after the
        // activity is gone; paging and sign state go back to their starting values.
        if (adapter != null) {
            adapter.clearContracts();
        }
        cancelCountdown();
        certificateBean = null;
        contractUrl = null;
        pageIndex = 1;
        certPending = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so pages loaded earlier are replaced.
        refreshList();
    }

    @Override
    public void showSignFailed() {
        certPending = true;
    }

    @Override
    public void showSignSuccess(long rc) {
        recyclerView.setRefreshing(false);
        animProgressBar.setRetryView(2131823325);
        animProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        cancelCountdown();
        new KKDialog.Builder(this)
                .setMessageRes(2131826196)
                .setFirstButtonRes(2131825241, dialog -> onSignConfirmed(dialog))
                .setCancelable(false)
                .create2()
                .show();
    }

    @Override
    public void showContracts(List<SignListBean.ContractListBean> contractList) {
        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        animProgressBar.hideAll();

        if (pageIndex > 1) {
            adapter.appendContracts(contractList);
        } else {
            adapter.setContracts(contractList);
        }
        // Example: page 1 returns 20 items, so load-more is enabled and pageIndex becomes 2; page
        // 2 returns 7, they are appended, load-more is switched off and, with 27 items above 8,
        // the end footer is set.
        if (contractList.size() < pageSize) {
            recyclerView.setLoadMoreEnabled(false);
            if (adapter.getItemCount() > 8) {
                recyclerView.setLoadMoreFooterView(2131493693);
            }
        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(2131493694);
        }
        pageIndex++;
    }

    @Override
    public void showCertificate(SignCertificateBean certificateBean) {
        this.certificateBean = certificateBean;
        long timestamp = System.currentTimeMillis();
        if (certificateBean != null) {
            // Status 2 with an end time still in the future ends the flow with the contract
            // dialog. Any other state starts a new sign process, unless polling is under way.
            if (certificateBean.getStatus() == 2 && certificateBean.getCertEndTime() > timestamp) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                cancelCountdown();
                new KKDialog.Builder(this)
                        .setMessageRes(2131826203)
                        .setFirstButtonRes(2131820930, dialog -> onViewContract(dialog))
                        .setSecondButtonTextRes(2131822026)
                        .setCancelable(false)
                        .create2()
                        .show();
            } else if (!certPending) {
                startSignProcess();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.nav_text);
        titleView.setText(2131827227);
        recyclerView = findViewById(R.id.comment_list);
        animProgressBar = findViewById(R.id.anim_progress);
        adapter = new SignAdapter(this);

        KKRefreshHeaderView refreshHeaderView = new KKRefreshHeaderView(this);
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80.0f)));
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        // Both start disabled; showContracts turns load-more on once a full page arrives.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);

        progressDialog = new CustomProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initListeners() {
        findViewById(R.id.nav_back).setOnClickListener(v -> finish());
        recyclerView.setOnRefreshListener(this::refreshList);
        animProgressBar.setRetryClickListener(v -> refreshList());
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        // Five-second countdown with one-second ticks, created once here, restarted by
        // startSignProcess and stopped by cancelCountdown.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 3600 ms remaining gives 3.
                long second = millisUntilFinished / 1000;
                if (progressDialog.isShowing()) {
                    progressDialog.setMessage(ResourceUtil.getFormattedString(2131826197, second));
                }
                // Polls only after the submission has succeeded; each result reaches
                // showCertificate, which ends the flow and cancels this timer on a valid
                // certificate.
                if (certPending) {
                    presenter.requestCertificateInfo();
                }
            }

            @Override
            public void onFinish() {
                // Reached only if cancelCountdown was not called during the five seconds.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new KKDialog.Builder(SignActivity.this)
                        .setMessageRes(2131826198)
                        .setFirstButtonTextRes(2131823237)
                        .setHideMessage()
                        .setCancelable(false)
                        .create2()
                        .show();
            }
        };
        adapter.setOnSignClickListener(new SignAdapter.OnSignClick() {
            @Override
            public void onSignClick() {
                new KKDialog.Builder(SignActivity.this)
                        .setMessageRes(2131826200)
                        .setFirstButtonTextRes(2131823237)
                        .setHideMessage()
                        .setCancelable(false)
                        .create2()
                        .show();
            }

            @Override
            public void onCheckUrlClick(String url) {
                contractUrl = url;
                certPending = false;
                progressDialog.dismiss();
                progressDialog.setMessage(ResourceUtil.getStringById(2131826207));
                progressDialog.show();
                presenter.requestCertificateInfo();
            }
        });
    }

    /**
     * Clears certPending so polling waits for the submit result, restarts the countdown from five
     * seconds with a matching message, then sends the submission.
     */
    private void startSignProcess() {
        certPending = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        cancelCountdown();
        progressDialog.setMessage(ResourceUtil.getFormattedString(2131826197, 5));
        progressDialog.show();
        countDownTimer.start();
        presenter.submitCertificate();
    }

    private void cancelCountdown() {
        // Null only before initListeners has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void onViewContract(KKDialog kkDialog) {
        // Opens the stored contract URL in a web view, or shows a toast when none has been stored.
        if (!TextUtils.isEmpty(contractUrl)) {
            new WebViewBuilder().setContext(this).setTitle(getString(2131827227)).setUrl(contractUrl).open();
        } else {
            Util.showToast(2131826213);
        }
    }

    private void onSignConfirmed(KKDialog kkDialog) {
        startSignProcess();
    }

    private void onLoadMore() {
        // Uses pageIndex as showContracts left it, one past the last page loaded.
        requestSignList();
    }

    private void refreshList() {
        // Shows the loading state and hides the list before fetching page 1; used on resume and by
        // the retry view, and wired as the refresh listener.
        animProgressBar.setVisibility(View.VISIBLE);
        animProgressBar.showLoading();
        recyclerView.setVisibility(View.GONE);
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        presenter.requestSignList(pageIndex, pageSize);
    }

    private void requestSignList() {
        presenter.requestSignList(pageIndex, pageSize);
    }
}
