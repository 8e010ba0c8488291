/*
 * Hosts an in-room H5 game page in a WebView and reports page visits. Page loads go through
 * MyWebViewClient, whose onPageFinished hides the placeholder and loading views and calls
 * createReportCallback. That method returns an enter report to run at once and stores a leave
 * report in callbacks under the page URL. The leave report fires later, when the same URL finishes
 * again or when resetPage runs. Work that must reach the handler's thread goes through MyHandler:
 * MSG_HIDE_LAYOUT resets the page, hides the layout and notifies listeners, and MSG_RE_LAYOUT
 * passes a height from the page's setH5Height bridge call to OnReLayoutListener.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.room.ShowContentListener;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.kkcommon.widget.BaseGameInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RoomH5GameLayout extends RelativeLayout implements OnActivityStateListener {

    private static final String TAG = RoomH5GameLayout.class.getSimpleName();

    private WebView webView;

    private TextView loadingView;

    private ImageView placeholderImage;

    private LayoutVisibilityListener visibilityListener;

    private boolean loaded = false;

    private String currentUrl;

    /**
     * Built during construction with no explicit looper, so messages run on the thread that
     * created the layout.
     */
    private Handler handler = new MyHandler(this);

    private Context context;

    private OnReLayoutListener reLayoutListener;

    /**
     * MSG_HIDE_LAYOUT resets and hides the layout; MSG_RE_LAYOUT carries a new page height in
     * msg.obj.
     */
    private static final int MSG_HIDE_LAYOUT = 1;
    private static final int MSG_RE_LAYOUT = 2;

    private ShowContentListener showContentListener;

    /**
     * Appended to the close event id, so gameType 2 gives "69802".
     */
    private int gameType;

    /**
     * Maps a page URL to its pending leave report, so each URL has at most one; a new registration
     * replaces the old one only after the old one has fired.
     */
    HashMap<String, Callback0> callbacks = new HashMap<>();

    public RoomH5GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoomH5GameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void resetPage() {
        if (webView != null) {
            // The leave report is looked up before currentUrl is cleared, because the lookup needs
            // the URL; a null currentUrl just finds nothing in the HashMap.
            KKNullCheck.ifNotNull(callbacks.get(currentUrl), Callback0::invoke);
            currentUrl = null;
            webView.loadUrl("");
        }
    }

    /**
     * Sends the leave report, whose final flag is "0" where the enter report's is "1", then drops
     * the entry so it cannot fire twice.
     */
    private void reportAndUnregister(String tag, String url) {
        MeshowUtilActionEvent.insertFilteredParams("712", "71201", tag, "2", "0");
        callbacks.remove(url);
    }

    private void notifyContentListener() {
        if (showContentListener != null) {
            showContentListener.onContentChanged();
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Held weakly so that messages still queued after the layout goes away don't keep it in
         * memory.
         */
        private static WeakReference<RoomH5GameLayout> layoutRef;

        public MyHandler(RoomH5GameLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_HIDE_LAYOUT:
                    if (layoutRef.get() != null) {
                        HttpMessageDump.getInstance().sendImmediate(-81);
                        // resetPage runs before setVisibility, so the leave report is sent while
                        // currentUrl still names the page; setVisibility then informs
                        // visibilityListener.
                        layoutRef.get().resetPage();
                        layoutRef.get().setVisibility(GONE);
                        layoutRef.get().notifyContentListener();

                        // 游戏关闭
                        MeshowUtilActionEvent.insertEvent(
                                "698",
                                "6980" + String.valueOf(layoutRef.get().gameType));
                    }
                    break;

                case MSG_RE_LAYOUT:
                    // msg.obj is the Float boxed by setH5Height, unboxed here.
                    float h = (float) msg.obj;
                    if (layoutRef.get().reLayoutListener != null) {
                        layoutRef.get().reLayoutListener.onHeightChanged(h);
                    }
                    break;
            }
        }
    }

    /**
     * Records a recharge page only for URLs containing "diamond" or "h5-game"; the stored text is
     * the game id plus 9000, so game id 15 gives "9015"; empty or null URLs are ignored.
     */
    private void setRechargePage(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("diamond") || url.contains("h5-game")) {
                long gameId = CommonSetting.getInstance().getGameId();
                CommonSetting.getInstance().setRechargePage((gameId + 9000L) + "");
            }
        }

    }

    private class GameInterface extends BaseGameInterface {

        public GameInterface(Context context, WebView webView, long gameId, int roomType, Callback callback) {
            super(context, webView, gameId, roomType, callback);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setH5Height(float h) {

            // JavaScript bridge methods run on a WebView background thread, so the height is
            // posted to handler instead of going to the listener here.
            RoomH5GameLayout.this.handler.obtainMessage(MSG_RE_LAYOUT, h).sendToTarget();

        }

        /**
         * Unlike setH5Height, this forwards straight to listener on the calling thread; nothing
         * happens when no listener is set.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showGoldTask() {
            if (listener != null) {
                listener.onGoldTask();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showGiftTicket() {
            if (listener != null) {
                listener.onGiftTicket();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        RoomH5GameLayout owner;

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            owner.setRechargePage(url);

            // Every navigation is taken over: the URL goes to setRechargePage and then through
            // UrlChecker, and only the checked URL is opened via WebViewTools; returning true
            // stops the WebView from loading the original URL itself.
            UrlChecker.INSTANCE.checkUrl(url, null, null, checkedUrl -> WebViewTools.openUrl(view, checkedUrl));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {

            super.onPageFinished(view, url);

            owner.post(new Runnable() {
                @Override
                public void run() {
                    if (null != owner.webView) {
                        owner.webView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (null != owner.placeholderImage) {
                        owner.placeholderImage.setVisibility(GONE);
                    }
                    if (null != owner.loadingView) {
                        owner.loadingView.setVisibility(GONE);
                    }

                    // The page title becomes the report tag; an empty title is reported as "no
                    // title", and an about:blank title sends nothing.
                    String tag = view.getTitle();
                    if (TextUtils.isEmpty(tag)) {
                        // invoke sends the enter report now; createReportCallback has already
                        // stored the matching leave report.
                        owner.createReportCallback(url, "no title").invoke();
                    } else if (tag.contains("about:blank")) {
                        // ?为第一个页面
                    } else {
                        owner.createReportCallback(url, tag).invoke();
                    }
                }
            });


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.logTaskMessage(TAG, "onReceivedSslError...");
            // Cancelling makes any certificate error abort the load instead of proceeding.
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        RoomH5GameLayout owner;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Hides the loading text once progress passes 10, which can come before
            // onPageFinished; the visibility check skips repeated calls.
            if (newProgress > 10 && owner.loadingView != null && owner.loadingView.getVisibility() == VISIBLE) {
                owner.loadingView.setVisibility(GONE);
            }
        }
    }

    /**
     * Any leave report already stored for this URL fires first, so reloading the same URL closes
     * the earlier visit. It then stores a new leave report and returns the enter report for the
     * caller to invoke.
     */
    private Callback0 createReportCallback(String url, String tag) {
        if (callbacks.get(url) != null) {
            callbacks.get(url).invoke();
        }
        Callback0 callback = () -> MeshowUtilActionEvent.insertFilteredParams("712", "71201", tag, "2", "1");
        registerCallback(url, tag);
        return callback;
    }

    private void registerCallback(String url, String tag) {
        // The lambda captures tag and url, so the leave report carries the same tag as its enter
        // report.
        Callback0 callback = () -> reportAndUnregister(tag, url);
        callbacks.put(url, callback);
    }

    public interface LayoutVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    public void setLayoutVisibilityListener(LayoutVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Receives the gold-task and gift-ticket requests from GameInterface; may be null.
     */
    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onGoldTask();

        void onGiftTicket();
    }

    public void setOnReLayoutListener(OnReLayoutListener reLayoutListener) {
        this.reLayoutListener = reLayoutListener;
    }

    public interface OnReLayoutListener {
        void onHeightChanged(float h);
    }

    public void setShowContentListener(ShowContentListener showContentListener) {
        this.showContentListener = showContentListener;
    }

    /**
     * Every visibility change, including the one made for MSG_HIDE_LAYOUT, goes to
     * visibilityListener after the view itself updates.
     */
    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);
        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }
}
