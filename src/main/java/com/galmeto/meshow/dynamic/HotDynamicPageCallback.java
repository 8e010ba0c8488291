/*
 * Forwards model results to the page's UI when the UI exists, and records when a non-empty item
 * load finished. The page field must be assigned before any callback fires, because every method
 * reads page.pageUi. onLoadStart is a no-op.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.struct.NewsComment;

import java.util.List;

class HotDynamicPageCallback implements HotDynamicModel.IHotDynamicModelCallback {
    HotDynamicPage page;

    @Override
    public void onHotComments(List<NewsComment> hotComments) {
        if (page.pageUi != null) {
            page.pageUi.onHotComments(hotComments);
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onUnfollowed(long followId) {
        if (page.pageUi != null) {
            page.pageUi.onUnfollowed(followId);
        }
    }

    @Override
    public void onFollowed(long followId) {
        if (page.pageUi != null) {
            page.pageUi.onFollowed(followId);
        }
    }

    @Override
    public void onItemsLoaded(int type, List<DynamicItemT> items) {
        if (items != null && !items.isEmpty()) {
            // Empty or null results leave the refresh time alone, so the page stays expired and
            // the next selection loads again.
            page.lastRefreshTime = System.currentTimeMillis();
        }
        if (page.pageUi != null) {
            page.pageUi.onItemsLoaded(type, items);
        }
    }

    @Override
    public void onHotNewsLoaded(List<DynamicItemT> records) {
        if (page.pageUi != null) {
            page.pageUi.onHotNewsLoaded(records);
        }
    }
}
