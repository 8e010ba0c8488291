/*
 * Loads the two records the payee screen needs, one after the other. The verify info request runs
 * first, and the bank card request starts only if it succeeds. The verify result is kept in a
 * field between the two callbacks and is handed to the view together with the bank card result. A
 * failure at either step calls onRequestFailed, so the view never gets only part of the data.
 */
package com.galmeto.meshow.payee.payee;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.http.GetUserVerifyInfoReq;
import com.galmeto.meshow.room.sns.req.GetUserBindBankCardInfo;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

public class PayeePresenter extends BasePresenter<PayeeView> {

    /**
     * Holds the latest verify result until the bank card request finishes; each loadVerifyInfo
     * call overwrites it.
     */
    private UserVerifyInfo verifyInfo;

    /**
     * Called only from the verify callback after a success, so verifyInfo is already set when this
     * reports to the view.
     */
    private void loadBankCardInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserBindBankCardInfo(Util.getAppContext(), new IHttpCallback<ObjectValueParser<UserBindBankCardInfo>>() {

            @Override
            public void onResponse(ObjectValueParser<UserBindBankCardInfo> t) throws Exception {
                if (t.isSuccess()) {
                    UserBindBankCardInfo bankCardInfo = t.getValue();
                    getView().onInfoLoaded(verifyInfo, bankCardInfo);
                } else {
                    getView().onRequestFailed();
                }
            }
        }));
    }


    void loadVerifyInfo() {
        HttpTaskManager.getInstance().enqueueTask(
                new GetUserVerifyInfoReq(Util.getAppContext(),
                        new IHttpCallback<ObjectValueParser<UserVerifyInfo>>() {

                            @Override
                            public void onResponse(ObjectValueParser<UserVerifyInfo> t) throws Exception {
                                if (t.isSuccess()) {
                                    verifyInfo = t.getValue();
                                    loadBankCardInfo();
                                } else {
                                    getView().onRequestFailed();
                                }
                            }

                        }));

    }

}
