/*
 * Forwards each model load result unchanged to the page's UI; page and its pageUi must be set
 * before a result arrives.
 */
package com.galmeto.meshow.dynamic;

import java.util.List;

class AttentionDynamicPageCallback implements AttentionDynamicModel.IAttentionModelCallback {
    AttentionDynamicPage page;


    @Override
    public void onNewsLoaded(long rc, int total, List<DynamicItemT> userNews, boolean isLoadMore, boolean isLastPage) {
        page.pageUi.onNewsLoaded(rc, total, userNews, isLoadMore, isLastPage);
    }

}
