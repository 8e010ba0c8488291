/*
 * Fetches one page of withdrawal records by queuing a GetWithdrawListReq on HttpTaskManager. It
 * hands the parsed result to the attached view: the list and total count on success, the result
 * code on failure.
 */
package com.galmeto.meshow.payee.payeeRecord;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.http.GetWithdrawListReq;
import com.galmeto.meshow.struct.GetWithdrawList;

public class PayeeRecordPresenter extends BasePresenter<PayeeRecordViewImp> {
    /**
     * count is the page size; isLoadMore is not sent to the server but passed back unchanged, so
     * the view knows whether to append or replace.
     */
    public void loadWithdrawList(final int page, int count, final boolean isLoadMore) {
        HttpTaskManager.getInstance().
                enqueueTask(new GetWithdrawListReq(getContext(), new IHttpCallback<ObjectValueParser<GetWithdrawList>>() {
                    @Override
                    public void onResponse(ObjectValueParser<GetWithdrawList> response) throws Exception {
                        if (response.isSuccess()) {
                            getView().showWithdrawList(response.getValue().withdrawList, response.getValue().count, isLoadMore);
                        } else {
                            getView().showError(response.getResultCode());
                        }
                    }
                }, page, count));
    }
}
