/*
 * Search screen that passes a listener into its result list instead of handling results itself.
 * Selecting a user opens a confirmation dialog, and confirming sends an AddSubShopInfoReq for that
 * user id. On a successful reply the activity returns RESULT_OK, shows a toast and finishes. The
 * dialog is built once and reused, and it reads the user id from a field each time it is
 * confirmed.
 */
package com.galmeto.meshow.main.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.main.search.adapter.CustomerServiceSearchResultDetailAdapter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;
import com.galmeto.meshow.room.sns.req.AddSubShopInfoReq;

import java.util.ArrayList;
import java.util.List;

public class CustomerServceSearchActivity extends SearchActivity {
    private static final String logTag = CustomerServceSearchActivity.class.getSimpleName();
    private Dialog addServiceDialog;
    /**
     * Holds the latest selected user id. The reused dialog's confirm button reads it at click
     * time, not at build time.
     */
    private long pendingUserId;

    /**
     * Swaps in a result view whose adapter reports selected users to resultListener.
     */
    @Override
    protected SearchResultView createResultView(View searchResult) {
        return new CustomerServiceSearchResultView(this, searchResult, resultListener);
    }

    private CustomerServiceSearchResultDetailAdapter.CustomerServiceSearchResultListener resultListener = new CustomerServiceSearchResultDetailAdapter.CustomerServiceSearchResultListener() {
        @Override
        public void onUserSelected(long userId) {
            showAddDialog(userId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void showSearchResults(ArrayList<SearchInterestBean> searchResults, String searchWord) {

    }

    @Override
    public void showSearchHistory(List<String> searchHistory) {

    }

    /**
     * Dismisses any open dialog so it is not left showing after the window detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissDialog();
    }

    /**
     * Ids of zero or below are ignored. A dialog that is already visible is dismissed before it is
     * shown again.
     */
    private void showAddDialog(long userid) {
        Log.logTaskMessage(logTag, "showAddCustomerServiceDialog userid = " + userid);
        if (userid <= 0) {
            return;
        }
        pendingUserId = userid;
        dismissDialog();
        if (addServiceDialog == null) {
            addServiceDialog = new KKDialog.Builder(this)
                    .setSubMessageRes(2131820911)
                    .setFirstButtonRes2(2131821732, new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog) {
                            addCustomerService(pendingUserId);
                        }
                    })
                    .setSecondButtonTextRes(2131821967)
                    .create2();
        }
        addServiceDialog.show();
    }

    private void dismissDialog() {
        if (addServiceDialog != null && addServiceDialog.isShowing()) {
            addServiceDialog.dismiss();
        }
    }

    private void addCustomerService(long userId) {
        Log.logTaskMessage(logTag, "sendDeleteCustomerService subShopId = " + userId);
        HttpTaskManager.getInstance().enqueueTask(new AddSubShopInfoReq(this, userId, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser rc) throws Exception {
                // Only a successful reply acts; any other result leaves the screen as it is.
                if (rc.isSuccess()) {
                    dismissDialog();
                    setResult(RESULT_OK);
                    Util.showToast(2131820910);
                    finish();
                }
            }
        }));
    }
}
