/*
 * Loads the wallet screen's data for IamActorActivity, one network request per method, each
 * enqueued on HttpTaskManager with the view's context. Each response is handled in its own
 * callback: success hands the parsed value to the matching show method on the view. For verify,
 * bank card and withdraw data, a failure passes the result code to showError. The loads are
 * independent and may finish in any order; the activity starts them from refreshData on each
 * resume.
 */
package com.galmeto.meshow.payee.iamactor;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.GetActorWithdrawInfoReq;
import com.galmeto.meshow.http.GetUserVerifyInfoReq;
import com.galmeto.meshow.room.sns.req.GetUserBindBankCardInfo;
import com.galmeto.meshow.room.sns.req.ViewPostersReq;
import com.galmeto.meshow.room.struct.Poster;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.room.struct.UserPosters;
import com.galmeto.meshow.struct.ActorWithdrawInfo;
import com.galmeto.meshow.struct.UserVerifyInfo;

public class IamActorPresenter extends BasePresenter<IamActorViewImp> {

    public void loadVerifyInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserVerifyInfoReq(getContext(),
                new IHttpCallback<ObjectValueParser<UserVerifyInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserVerifyInfo> parser) throws Exception {
                        if (parser.isSuccess()) {
                            // The value may be null, which showVerifyInfo ignores.
                            getView().showVerifyInfo(parser.getValue());
                        } else {
                            getView().showError(parser.getResultCode(), true);
                        }
                    }
                }));
    }

    public void loadPosters() {
        HttpTaskManager.getInstance().enqueueTask(new ViewPostersReq(getContext(),
                new IHttpCallback<ObjectValueParser<UserPosters>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserPosters> parser) throws Exception {
                        // A failed poster request is silent, unlike the other loads, and a null
                        // list sends nothing to the view.
                        if (parser.isSuccess()) {
                            UserPosters posters = parser.getValue();
                            if (null != posters && null != posters.posterList) {
                                boolean dot = false;
                                // The dot is wanted as soon as any poster has state 3.
                                for (Poster poster : posters.posterList) {
                                    if (poster.state == 3) {
                                        dot = true;
                                        break;
                                    }
                                }
                                // Once the guide flag is cleared, which the activity does when
                                // posters are opened, the dot is always hidden.
                                if (MeshowSetting.getInstance().canShowGuide()) {
                                    getView().showPostersDot(dot);
                                } else {
                                    getView().showPostersDot(false);
                                }
                            }
                        }
                    }
                }));
    }

    public void loadBankCardInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserBindBankCardInfo(getContext(),
                new IHttpCallback<ObjectValueParser<UserBindBankCardInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserBindBankCardInfo> parser) throws Exception {
                        if (parser.isSuccess()) {
                            getView().showBankCardInfo(parser.getValue());
                        } else {
                            getView().showError(parser.getResultCode(), true);
                        }
                    }
                }));
    }

    public void loadWithdrawInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetActorWithdrawInfoReq(getContext(),
                new IHttpCallback<ObjectValueParser<ActorWithdrawInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<ActorWithdrawInfo> parser) throws Exception {
                        if (parser.isSuccess()) {
                            getView().showWithdrawInfo(parser.getValue());
                        } else {
                            getView().showError(parser.getResultCode(), true);
                        }
                    }
                }));
    }

    /**
     * Empty body; calling it leaves queued requests running.
     */
    public void release() {

    }
    
}
