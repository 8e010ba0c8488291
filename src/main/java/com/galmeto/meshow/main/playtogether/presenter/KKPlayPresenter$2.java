package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;

class KKPlayPresenter$2 implements IHttpCallback<ObjectValueParser<CurrentSeasonInfo>> {

    KKPlayPresenter presenter;

    @Override
    public void onResponse(ObjectValueParser<CurrentSeasonInfo> parser) throws Exception {
        // Result code 10001001 still shows the games, just without the season entry, since
        // addCurrentSeason is skipped; any other failure shows nothing.
        CurrentSeasonInfo currentSeasonInfo = parser.getValue();
        if (parser.isSuccess()) {
            presenter.addCurrentSeason(currentSeasonInfo);
            presenter.arrangeGames();
            presenter.getView().showGameList(presenter.sortedGames);
        } else if (parser.getResultCode() == 10001001) {
            presenter.arrangeGames();
            presenter.getView().showGameList(presenter.sortedGames);
        }

    }
}
