/*
 * Holds a callback that forwards a parsed sing rank to the view on success, or its result code on
 * failure.
 */
package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.SingRankView;
import com.galmeto.meshow.room.sns.httpparser.SingRankParser;

public class SingRankPresenter extends BasePresenter<SingRankView> {

    static class SingRankCallback implements IHttpCallback<SingRankParser> {

        /**
         * Must be assigned before a response arrives, since onResponse dereferences it without a
         * check.
         */
        SingRankPresenter presenter;

        @Override
        public void onResponse(SingRankParser parser) throws Exception {
            if (parser.isSuccess()) {
                presenter.getView().showSingRank(parser.getSingRank());
            } else {
                presenter.getView().showError(parser.getResultCode());
            }
        }
    }
}
