package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.UserNews;

import java.util.List;

/**
 * Passes model results on to the page's UI and records when a load last returned rows.
 */
class VideoDynamicPage$1 implements VideoDynamicModel.IVideoDynamicModelCallback {
    VideoDynamicPage page;
    @Override
    public void onItemsLoaded(List<DynamicItemT> items, boolean isMore) {
        VideoDynamicUi pageUi = page.pageUi;
        pageUi.onItemsLoaded(items, isMore);
        // Only a non-empty result updates the refresh time, so a failed load leaves the data
        // marked as expired.
        if (items != null && items.size() > 0) {
            page.lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onNewsList(List<UserNews> items, boolean isMore) {
        VideoDynamicUi pageUi = page.pageUi;
        pageUi.onNewsList(items, isMore);
    }

    @Override
    public void onNoMoreChanged(boolean noMore) {
        VideoDynamicUi pageUi = page.pageUi;
        pageUi.onNoMoreChanged(noMore);
    }
}
