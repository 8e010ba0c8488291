/*
 * Lets room code react when an activity bar web page finishes loading: the client runs
 * loadedCallback on every finish, sets pageLoaded, then runs pendingCallback once and clears it.
 */
package com.galmeto.meshow;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.kkbasiclib.callbacks.Callback0;

public class RoomActivityBar {
    Callback0 loadedCallback;
    Callback0 pendingCallback;
    boolean pageLoaded;

    static class ActivityBarWebViewClient extends WebViewClient {
        /**
         * Must be assigned before a page finishes, since onPageFinished reads it without a null
         * check.
         */
        RoomActivityBar activityBar;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Callback0 callback = activityBar.loadedCallback;
            if (callback != null)
                callback.invoke();
            activityBar.pageLoaded = true;
            Callback0 pending = activityBar.pendingCallback;
            if (pending != null)
                pending.invoke();

            activityBar.pendingCallback = null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Every link loads in this same view; returning true keeps the WebView from handling
            // the URL itself.
            view.loadUrl(url);
            return true;
        }
    }
}
