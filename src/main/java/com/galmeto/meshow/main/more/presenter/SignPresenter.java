/*
 * Sends the screen's three network requests through the shared HttpTaskManager queue and routes
 * each parsed result to one SignView callback. A successful list goes to showContracts and a
 * failed one to showSignSuccess with its result code. A successful certificate submission calls
 * showSignFailed and a failed one showLoading. Certificate info goes to showCertificate on success
 * and hideLoading on failure.
 */
package com.galmeto.meshow.main.more.presenter;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.more.view.SignView;
import com.galmeto.meshow.room.sns.req.SignCertificateInfoReq;
import com.galmeto.meshow.room.sns.req.SignListReq;
import com.galmeto.meshow.room.sns.req.UpdateCertificateReq;
import com.galmeto.meshow.struct.SignCertificateBean;
import com.galmeto.meshow.struct.SignListBean;

public class SignPresenter extends BasePresenter<SignView> {

    public void requestSignList(int pageIndex, int pageSize) {
        // Page index and size are passed through as given; the activity sends pages starting at 1,
        // 20 items each.
        HttpTaskManager.getInstance().enqueueTask(new SignListReq(getContext(), pageIndex, pageSize, parser -> handleSignList(parser)));
    }

    public void submitCertificate() {
        // A successful submit only marks the sign as pending in the view; the certificate status
        // comes from later requestCertificateInfo calls.
        HttpTaskManager.getInstance().enqueueTask(new UpdateCertificateReq(getContext(), parser -> handleUpdateResult(parser)));
    }

    public void requestCertificateInfo() {
        HttpTaskManager.getInstance().enqueueTask(new SignCertificateInfoReq(getContext(), parser -> handleCertificate(parser)));
    }

    private void handleSignList(ObjectValueParser<SignListBean> parser) throws Exception {
        if (parser.isSuccess()) {
            getView().showContracts(parser.getValue().getContractList());
        } else {
            getView().showSignSuccess(parser.getResultCode());
        }
    }

    private void handleUpdateResult(RcParser parser) throws Exception {
        if (parser.isSuccess()) {
            getView().showSignFailed();
        } else {
            getView().showLoading();
        }
    }

    private void handleCertificate(ObjectValueParser<SignCertificateBean> parser) throws Exception {
        if (parser.isSuccess()) {
            getView().showCertificate(parser.getValue());
        } else {
            getView().hideLoading();
        }
    }
}
