package com.galmeto.meshow.main.search.presenter;

import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

/**
 * Callback that delivers result lists or error text only while the presenter still has a view
 * attached.
 */
class SearchResultPresenter$1 implements IHttpCallback<RoomParser> {
    SearchResultPresenter presenter;
    @Override
    public void onResponse(RoomParser more) {
        if (more.isSuccess()) {
            if (presenter.isViewAttached()) {
                presenter.getView().showResultList(SearchResultPresenter.toInterestBeans(more.getRoomNodes()));
            }
        } else {
            if (presenter.isViewAttached()) {
                presenter.getView().showResultError(ErrorCode.getErrorMessage(more.getResultCode()));
            }
        }
    }
}
