package com.galmeto.meshow.main.playtogether.presenter;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.ActivityInfo;

import java.util.ArrayList;

class KKPlayPresenter$1 implements IHttpCallback<BannerListParser> {

    KKPlayPresenter presenter;

    @Override
    public void onResponse(BannerListParser bannerListParser) throws Exception {
        // Only result code 0 updates the view; any other code leaves the banner list untouched.
        if (bannerListParser.getResultCode() == 0) {
            ArrayList<ActivityInfo> activityInfos = bannerListParser.banners;
            if (activityInfos != null && activityInfos.size() > 0) {
                presenter.getView().showActivityList(activityInfos);
            } else {
                // An empty or null banner list still reaches the view as an empty list, so stale
                // banners are replaced.
                presenter.getView().showActivityList(new ArrayList<>());
            }
        }
    }
}
