package com.galmeto.meshow.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.goldtask.PageWrapper;

/**
 * Hot-post tab that reloads when it is reselected more than three minutes after its last
 * successful load.
 */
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
                // Setting it to 0 makes the data expired, so the next page selection reloads.
                lastRefreshTime = 0L;
                break;
        }
    }

    private boolean isDataExpired() {
        // Expires after 180000 ms, which is 3 minutes.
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
        super.reload();
        if (model != null) {
            model.reload();
        }
    }
    @Override
    protected VideoDynamicUi createUi(View view) {
        // The UI is created once and reused on later calls.
        if (pageUi == null) {
            pageUi = new VideoDynamicUi(context, view);
            pageUi.setPage(this);
        }

        return pageUi;
    }
}
