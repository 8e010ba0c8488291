/*
 * Holds a callback that forwards a parsed single sing rank to the attached view, or on failure the
 * response's result code.
 */
package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.ui.BasePresenter;
import com.galmeto.meshow.main.playtogether.view.SingleSingRankView;
import com.galmeto.meshow.room.sns.httpparser.SingleSingRankParser;

public class SingleSingRankPresenter extends BasePresenter<SingleSingRankView> {

    static class SingleSingRankCallback implements IHttpCallback<SingleSingRankParser> {

        /**
         * Must be set before a response arrives; onResponse calls getView() on it unchecked, so a
         * null presenter throws.
         */
        SingleSingRankPresenter presenter;

        @Override
        public void onResponse(SingleSingRankParser singleSingRankParser) throws Exception {
            if (singleSingRankParser.isSuccess()) {
                presenter.getView().showSingleSingRank(singleSingRankParser.getSingleSingRank());
            } else {
                presenter.getView().showError(singleSingRankParser.getResultCode());
            }
        }
    }
}
