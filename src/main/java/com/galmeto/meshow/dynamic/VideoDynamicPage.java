/*
 * A pager page that ties VideoDynamicModel to VideoDynamicUi and reloads when it is selected with
 * no data or data older than three minutes. As an HTTP callback, it reloads on code -65501 and
 * marks the data stale on -65516. ModelCallback forwards model results to the page's UI and
 * records the refresh time only when items arrive.
 */
package com.galmeto.meshow.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.goldtask.PageWrapper;

import java.util.List;

public class VideoDynamicPage extends PageWrapper<VideoDynamicModel, VideoDynamicUi> implements IHttpCallback {
    /**
     * A boxed Long that starts as null; isDataExpired treats null as expired before unboxing it.
     */
    Long lastRefreshTime;
    @Override
    public void onResponse(Parser parser) throws Exception {
        final int expectedCode = parser.getExpectedCode();
        switch (expectedCode) {
            case -65501:
                reload();
                break;
            case -65516:
                // A time of 0 makes the data count as expired, so the next selection reloads.
                lastRefreshTime = 0L;
                break;
        }
    }

    private boolean isDataExpired() {
        // 3 × 60 × 1000 = 180000 ms; data at least that old is reloaded.
        return lastRefreshTime == null || (System.currentTimeMillis() - lastRefreshTime > 3 * 60 * 1000L);
    }

    @Override
    public void onPageSelected() {
        Log.logNetwork("VideoDynamicPage", "hotdynamic onPageSelected + " + isDataExpired());
        if (isDataExpired()) {
            reload();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493251, null);
    }
    @Override
    public void reload() {
        // Runs the wrapper's reload before asking the model to fetch page 0 again.
        super.reload();
        if (model != null) {
            model.reload();
        }
    }
    @Override
    protected VideoDynamicUi createUi(View view) {
        // The UI is built once; later calls return the same instance.
        if (pageUi == null) {
            pageUi = new VideoDynamicUi(context, view);
            pageUi.setPage(this);
        }

        return pageUi;
    }

    static class ModelCallback implements VideoDynamicModel.IVideoDynamicModelCallback {
        /**
         * Must be assigned before any callback arrives, because each method dereferences it.
         */
        VideoDynamicPage page;
        @Override
        public void onItemsLoaded(List<DynamicItemT> items, boolean isMore) {
            VideoDynamicUi pageUi = page.pageUi;
            pageUi.onItemsLoaded(items, isMore);
            // A null or empty result leaves the timestamp unchanged, so the next selection tries
            // again.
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
}
