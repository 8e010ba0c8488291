/*
 * Hosts a WebView page whose address comes from MeshowSetting's middle URL, and routes its
 * navigations to app intents, SMS or a URL check. onCreateView keeps one root view across view
 * recreations, and onActivityCreated configures the WebView only the first time. The fragment
 * registers with HttpMessageDump so that a matching message reloads the page. The WebViewClient
 * writes currentUrl on every navigation and uses it to update CommonSetting's recharge page. The
 * paySuccess flag links handleUrlResult to doUpdateVisitedHistory.
 */
package com.galmeto.meshow.main.playtogether;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.kkcommon.widget.BaseWebInterface;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;

public class WebViewFragment extends Fragment implements IHttpCallback<Parser> {
    private View rootView;
    private View contentView;

    /**
     * Set when onCreateView reuses an existing rootView, so onActivityCreated does not configure
     * the same WebView twice.
     */
    private boolean viewReattached;

    private ProgressBar progressBar;
    private WebView webView;
    private String currentUrl;
    private Intent activityIntent;

    //是否正在调起微信支付
    private boolean weixinPayLaunched;
    private boolean qqChatLaunched = false;
    private boolean paySuccess;

    //httpmessagedump回调 key
    private String messageDumpKey;

    //记录最后加载的url地址
    private String lastLoadedUrl;

    /**
     * Checks run in order and the first match wins, so a URL containing both "car" and "ticket"
     * gets "108". An empty or null currentUrl leaves the setting unchanged.
     */
    private void updateRechargePage() {
        if (!TextUtils.isEmpty(currentUrl)) {
            if (currentUrl.contains("vip"))
                CommonSetting.getInstance().setRechargePage("106");
            else if (currentUrl.contains("Vip"))
                CommonSetting.getInstance().setRechargePage("106");
            else if (currentUrl.contains("car"))
                CommonSetting.getInstance().setRechargePage("108");
            else if (currentUrl.contains("ticket"))
                CommonSetting.getInstance().setRechargePage("109");
            else if (currentUrl.contains("nobility")) {
                CommonSetting.getInstance().setRechargePage("217");
            } else if (currentUrl.contains("diamond") || currentUrl.contains("h5-game")) {
                // The page code is the game id plus 9000 as a string, so game id 3 gives "9003".
                long gameId = CommonSetting.getInstance().getGameId();
                CommonSetting.getInstance().setRechargePage(gameId + 9000 + "");
            }
        }
    }

    /**
     * The first call, or a call after the configured URL changes, loads that URL; a repeat call
     * with the same URL reloads the current page instead. An empty configured URL makes this do
     * nothing.
     */
    private void loadCurrentUrl() {
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getConfigMiddleUrl())) {
            if (!MeshowSetting.getInstance().getConfigMiddleUrl().equals(lastLoadedUrl)) {
                lastLoadedUrl = MeshowSetting.getInstance().getConfigMiddleUrl();
                webView.loadUrl(lastLoadedUrl);
            } else {
                webView.reload();
            }
        }
    }

    @Override
    public void onResponse(Parser object) throws Exception {
        // Only an AppMsgParser carrying expected code -40 triggers a reload; every other parser or
        // code is ignored.
        if (object instanceof AppMsgParser && object.getExpectedCode() == -40) {
            loadCurrentUrl();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views and WebView were already configured on the first pass, and redoing it would
        // add the JavaScript interface and clients again.
        if (viewReattached) {
            return;
        }
        // Registers only once, so a second onActivityCreated does not leave a duplicate callback;
        // the key is released in onDestroy.
        if (messageDumpKey == null)
            messageDumpKey = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "MeFragment");
        webView = rootView.findViewById(R.id.webView);
        contentView = rootView.findViewById(R.id.content_main);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Without an attached activity an empty Intent is used, so activityIntent is never null
        // after this point.
        if (getActivity() != null) {
            activityIntent = getActivity().getIntent();
        } else {
            activityIntent = new Intent();
        }

        //适配Android5.0的webview
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the WebView blocks mixed HTTP content by default; compatibility mode
            // lets HTTPS pages load some HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // The page's JavaScript reaches this object as "Application"; getContentView is overridden
        // to return the content_main view found above.
        webView.addJavascriptInterface(new BaseWebInterface(getContext(), webView, null, null) {
            @Override
            public View getContentView() {
                return contentView;
            }
        }, "Application");

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener((v) -> {
            return true; //禁止长按
        });
        WebViewTools.configureSettings(webView);

        // The app version name is appended to the default user agent after "KKTV Native/"; if the
        // package lookup fails, the default agent is kept.
        try {
            String
                    userAgent =
                    webView.getSettings().getUserAgentString()
                            + "KKTV Native/"
                            + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        loadCurrentUrl();
    }

    protected class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and it is shown again as soon as a later load reports
            // lower progress.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Opens the URL that the check returned, but tests the pre-check URL for the
         * payment-success page. The flag it sets is consumed by the next doUpdateVisitedHistory.
         */
        private void handleUrlResult(WebView view, String originUrl, String url) {
            WebViewTools.openUrl(view, url);

            if (originUrl.startsWith("https://mobile.pay-partner.example/h5/common/paysuccess.html")) {
                paySuccess = true;
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // After the success page is recorded, history is cleared once so that going back
            // cannot return to the earlier pages; resetting the flag keeps later navigations
            // untouched.
            if (paySuccess) {
                paySuccess = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // currentUrl is refreshed here as well as in shouldOverrideUrlLoading, so loads that
            // bypass override still update the recharge page.
            currentUrl = url;
            Log.logTaskMessage("WebviewFragment", "onPageStarted...");
            updateRechargePage();
            // When the pay page opens and Util.checkLogin returns false, the method returns before
            // the URL check and without calling super.
            if (url != null && url.contains("www.live-portal.example/Pay/Index") && !Util.checkLogin(getContext(), -1L)) {
                return;
            }
            // The URL is checked, but the callback result is ignored here; only overridden
            // navigations act on it.
            UrlChecker.INSTANCE.checkUrl(url, null, null, callback -> {
            });
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.logTaskMessage("WebviewFragment", "onreceiveerror");
            // The WebView is hidden and the null_viewstyle view is shown in its place; both are
            // null-checked because the callback can arrive after onDestroy clears webView.
            if (webView != null)
                webView.setVisibility(View.GONE);
            if (rootView != null) {
                rootView.findViewById(R.id.null_viewstyle).setVisibility(View.VISIBLE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.logTaskMessage("WebviewFragment", "onReceivedSslError...");
            // Cancelling makes every certificate error abort the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.logTaskMessage("WebviewFragment", "shouldOverrideUrlLoading...url=" + url);
            currentUrl = url;
            updateRechargePage();
            if (url.startsWith("mqqwpa://im/chat")) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getContext().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The chat intent is started only when the mqqwpa target package is installed with
                // versionCode 82 or higher. In both cases true is returned, so the WebView never
                // loads this scheme.
                if (packageInfo != null && packageInfo.versionCode >= 82) {
                    Log.logNetwork("WebviewFragment", "is installed");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    qqChatLaunched = true;
                    startActivity(intent);
                } else {
                    Log.logNetwork("WebviewFragment", "not installed");
                }
                return true;
            } else if (url.contains("alipay.com")) {
                return false;
            } else if (url.startsWith("https://static-test.example")) {
                return false;
            } else if (url.contains("wx.tenpay.com")) {
                String version = Build.VERSION.RELEASE;
                // On Android releases 4.4.3 and 4.4.4 the WebView loads this URL itself; on every
                // other release it is loaded explicitly and reported as handled.
                if ("4.4.3".equals(version) || "4.4.4".equals(version)) {
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            } else if (url.startsWith("weixin://wap/pay?")) { // 微信支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                weixinPayLaunched = true;
                return true;
            } else if (url.startsWith("https://apk.live-download.example/pay/recharge_success.html")) {
                return true;
            } else if (url.startsWith("sms:")) {
                // The number sits between the scheme prefix and "?body=". For "sms:12345?body=hi"
                // the prefix is 4 and the suffix is 9, so the number is "12345" and the body
                // starts at 15, giving "hi".
                int strPrefix = 4;
                if (url.startsWith("sms://")) {
                    strPrefix = 6;
                }
                int strSuffix = url.indexOf("?body=");
                if (strSuffix < 0) {
                    // Without "?body=" the number runs to the end of the URL, and because suffix
                    // plus 6 exceeds the length, the body becomes "".
                    strSuffix = url.length();
                }
                String phoneNum = url.substring(strPrefix, strSuffix);
                if (TextUtils.isEmpty(phoneNum)) { // 没有号码
                    return false;
                } else { // 有号码就发短信
                    String body = strSuffix + 6 <= url.length() ? url.substring(strSuffix + 6) : "";
                    Util.sendSms(getContext(), phoneNum, body == null ? "" : body);
                    return true;
                }
            } else {
                // The check runs before any load, and the WebView navigates only when the callback
                // calls handleUrlResult; the true below stops the WebView from loading the URL
                // directly.
                UrlChecker.INSTANCE.checkUrl(url, null, null, callback -> handleUrlResult(view, url, callback));
            }
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView still attached to an old parent is detached and reused, so the WebView keeps
        // its page across view recreations.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            viewReattached = true;
        } else {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, and the fields are reset so that
        // no payment state survives into a new instance.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
        messageDumpKey = null;
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.clearCache(true);
            webView.loadUrl("");
            webView.destroy();
            webView = null;
        }
        currentUrl = null;
        weixinPayLaunched = false;
        paySuccess = false;
    }
}
