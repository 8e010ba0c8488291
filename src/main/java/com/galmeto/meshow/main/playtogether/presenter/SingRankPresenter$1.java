package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.meshow.room.sns.httpparser.SingRankParser;

class SingRankPresenter$1 implements IHttpCallback<SingRankParser> {

    SingRankPresenter presenter;

    @Override
    public void onResponse(SingRankParser parser) throws Exception {
        // Success shows the rank; every failure passes its result code to the view.
        if (parser.isSuccess()) {
            presenter.getView().showSingRank(parser.getSingRank());
        } else {
            presenter.getView().showError(parser.getResultCode());
        }
    }
}
