/*
 * Connects the hot-dynamic model to its UI inside a pager. The page loads its data again when it
 * is selected and its last refresh is older than three minutes. It also reacts to two response
 * codes, one by forcing the next selection to reload and one by reloading at once. It forwards
 * selection changes and comment and news loads to the UI and the model.
 */
package com.galmeto.meshow.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.R;
import com.galmeto.meshow.goldtask.PageWrapper;

public class HotDynamicPage extends PageWrapper<HotDynamicModel, HotDynamicUi> implements IHttpCallback {
    /**
     * Stays null until the first successful hot media load or a -65516 response; while null the
     * refresh is treated as expired, so the first selection loads the page.
     */
    Long lastRefreshTime;

    private boolean isRefreshExpired() {
        // 3 * 60 * 1000 = 180000 ms, so the refresh counts as expired three minutes after the last
        // successful load.
        return lastRefreshTime == null || System.currentTimeMillis() - lastRefreshTime > 3 * 60 * 1000;
    }

    public void loadNewsPage(int page, int pageSize) {
        if (model != null) {
            model.loadHotNews(page, pageSize);
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case -65516:
                // Setting 0 makes the elapsed time equal to the current epoch millis, so the next
                // onPageSelected reloads.
                lastRefreshTime = 0L; //清除最后刷新时间
                break;
            case -65501:
                reload();
                break;
        }
    }

    public void refreshHotComments() {
        if (model != null) {
            model.loadHotComments();
        }
    }

    @Override
    public void onPageSelected() {
        Log.logNetwork("devlog","hotdynamic onPageSelected + " + isRefreshExpired());
        if (isRefreshExpired()) {
            reload();
        }
    }

    @Override
    public void setPageSelected(boolean pageSelected, boolean changed) {
        super.setPageSelected(pageSelected, changed);
        // Acts only on an actual change of selection. Leaving the page refreshes the items, and
        // returning to it notifies the visible adapter.
        if (changed && pageUi != null) {
            if (!pageSelected) {
                pageUi.refreshItems();
            }else {
                pageUi.notifyVisibleAdapter();
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.kk_hot_dynamic_page_layout, null);
    }

    @Override
    protected HotDynamicUi createUi(View view) {
        // The first UI is cached, so later calls return the same instance and keep its page link.
        if (pageUi == null) {
            pageUi = new HotDynamicUi(context, view);
            pageUi.setPage(this);
        }
        return pageUi;
    }

    @Override
    public void reload() {
        // The base reload runs first, then the hot media request is enqueued.
        super.reload();
        if (model != null) {
            model.loadHotMedia();
        }
    }
}
