/*
 * Hosts a WebView that loads the address passed in WEB_URL and finishes as soon as the page
 * navigates. The fixed callback addresses just close it, and any other address is parsed by
 * urlToJson and msgHandle before closing. msgHandle recognises a purchase or a cancellation by
 * comparing the callback parameter with the Base64 of WEB_CALLBACK_BUY or WEB_CALLBACK_UNSUB, then
 * writes the resulting state into WirelessPlansStore. On a purchase it also posts
 * WEB_UNI_BUY_SECCESS on EventBus. After each page finishes, injected JavaScript passes the page
 * HTML to InJavaScriptLocalObj, which stores the extracted "mob" value in KKSettings. Progress
 * callbacks post messages that switch between the web view and a progress indicator.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.net.ShareUrls;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通
 */
public class WirelessPlansWebview extends BaseActivity {

    /**
     * Intent extra keys read in init.
     */
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";

    /**
     * Navigating to exactly one of these addresses closes the page without any parsing. The Base64
     * forms of the BUY and UNSUB addresses are also the values msgHandle expects in the callback
     * parameter.
     */
    public static final String WEB_CALLBACK = "http://www.liveapp.example/extra";
    public static final String WEB_CALLBACK_BUY = "http://www.liveapp.example/extra1"; // 回调过来的地址(包月订购)
    public static final String WEB_CALLBACK_UNSUB = "http://www.liveapp.example/extra2"; // 回调过来的地址(取消订购)
    public static final String WEB_CALLBACK_MESSAGE = "http://www.liveapp.example/extra3"; // 查询短信地址
    /**
     * Also a close-only address, built from the same base as the pages that are loaded.
     */
    public static final String WEB_CALLBACK_MS = ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/null";

    /**
     * Event type posted after a successful purchase and handled by
     * UniWirelessPlansActivity.onEvent.
     */
    public static final int WEB_UNI_BUY_SECCESS = 1050770; // 联通包月订购成功

    private static final String TAG = "WirelessPlansWebview";

    private WebView webView;

    private ProgressBar mCenterProgressBar;
    private TextView mLoadingText;

    // 联通特有字段
    // {“httpfix”:”callbackurl?cpid=xxx&cpname=xxx”, ”cpid”:”xxxx” , ”userid”:”xxxxxxxxxxxxxxxx”,”pay”:”x” , ”syncurl”:”xxxxxxxxxxxxxxx”, “mob”:”手机号”, “callback”:”xxxx”, ”closetype”:”x”, “endtime” : “yyyyMMddHHmmss”,”flowwarn”:”x”}
    private static final String UNI_HTTPFIX = "httpfix";
    /**
     * Keys read from the parsed callback query. Their values come from the page, not from this
     * app.
     */
    private static final String UNI_PAY = "pay";
    private static final String UNI_MOB = "mob";
    private static final String UNI_CALLBACK = "callback";
    private static final String UNI_ENDTIME = "endtime";
    private static final String UNI_FLOW = "flowwarn";
    private TextView titleTextView;

    /**
     * Handler what codes. HIDE_WEBVIEW and HIDE_PROGRESSBAR both end in hideWebView.
     */
    public static final int HIDE_WEBVIEW = 17559;
    public static final int SHOW_PROGRESSBAR = 17557;
    public static final int HIDE_PROGRESSBAR = 17558;

    /**
     * Cleared once the number page starts. From then on showWebView hides the progress views but
     * leaves the web view invisible.
     */
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_wirelessplans_3gnet_webviw);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        titleTextView = ((TextView) findViewById(R.id.kk_title_text));
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View rightButton = findViewById(R.id.right_bt);
        rightButton.setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra(WEB_TITLE);
        String webUrl = getIntent().getStringExtra(WEB_URL);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        mCenterProgressBar = (ProgressBar) findViewById(R.id.progress_center);
        mLoadingText = (TextView) findViewById(R.id.error_info);
        webView = (WebView) findViewById(R.id.webview);

        // Starts invisible and becomes visible only once progress reaches 74 (see ChromeClient).
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes InJavaScriptLocalObj to page scripts as window.local_obj. The script in
        // onPageFinished depends on this name.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setClickable(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        WebViewClient client = new PageClient();
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new ChromeClient());
        // With a missing or empty address nothing is loaded.
        if (!isFinishing() && !TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    private JSONObject urlToJson(String urlMsg) {
        String[] msgs = urlMsg.substring((urlMsg.indexOf("?") + 1)).split("&");
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < msgs.length; i++) {
            String[] strings = msgs[i].split("=");
            if (strings != null && strings.length == 2) {
                try {
                    jsonObject.put(strings[0], strings[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            jsonObject.put(UNI_HTTPFIX, urlMsg.substring(0, urlMsg.indexOf("?")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 处理返回的信息
    private void msgHandle(String url) {
        // Purchase: pay 1 sets state 1 and posts the success event, any other pay value shows a
        // failure toast, and a missing pay does nothing. Cancellation: pay 3 sets state 0 if
        // endtime has passed and 2 otherwise, or 2 when endtime is absent. getInt accepts the
        // string "1" because org.json converts numeric strings.
        JSONObject jsonObject = urlToJson(url);
        try {
            if (jsonObject.has(UNI_CALLBACK)) {
                if (jsonObject.getString(UNI_CALLBACK).equals(getBase64encode(WirelessPlansWebview.WEB_CALLBACK_BUY))) {
                    if (jsonObject.has(UNI_PAY)) {
                        if (jsonObject.getInt(UNI_PAY) == 1) {
                            WirelessPlansStore.getInstance(this).setState(1);
                            EventBus.getInstance().post(new AppEvent(WEB_UNI_BUY_SECCESS, 0, 0, null, null, null));
                        } else {
                            ToastUtil.showToast(this, R.string.uni3gnet_buy_failure);
                        }
                    }
                }

                if (jsonObject.getString(UNI_CALLBACK).equals(getBase64encode(WirelessPlansWebview.WEB_CALLBACK_UNSUB))) {
                    if (jsonObject.has(UNI_PAY)) {
                        if (jsonObject.getInt(UNI_PAY) == 3) {
                            if (jsonObject.has(UNI_ENDTIME)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                long endtime;
                                // Parsed in the device's default time zone. A parse failure jumps
                                // to the outer catch, which skips both setState and the toast.
                                endtime = sdf.parse(jsonObject.getString(UNI_ENDTIME)).getTime();
                                if (System.currentTimeMillis() > endtime) {
                                    // 过期时间已到
                                    WirelessPlansStore.getInstance(this).setState(0);
                                } else {
                                    WirelessPlansStore.getInstance(this).setState(2);
                                }
                            } else {
                                WirelessPlansStore.getInstance(this).setState(2);
                            }
                            ToastUtil.showToast(this, R.string.uni3gnet_sub_success);
                        } else {
                            ToastUtil.showToast(this, R.string.uni3gnet_sub_failure);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed; shouldOverrideUrlLoading still finishes the activity
            // afterwards.
            e.printStackTrace();
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("uni==", url);
            if (url.equals(WEB_CALLBACK) || url.equals(WEB_CALLBACK_BUY) || url.equals(WEB_CALLBACK_UNSUB)
                    || url.equals(WEB_CALLBACK_MESSAGE) || url.equals(WEB_CALLBACK_MS)) {
                finish();
            } else {
                msgHandle(url);
                finish();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log(TAG, "onPageStarted url=" + url);
            // Compared exactly, with no query part.
            if (url.equals(ShareUrls.HTTP_UNI3GNET_URL.getUrl() + "/smsNumber.do")) {
                WirelessPlansWebview.this.handler.sendEmptyMessage(HIDE_WEBVIEW);
                isShow = false;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error the web view leaves the layout and the error image is shown.
            webView.setVisibility(View.GONE);
            findViewById(R.id.web_error_image).setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page finishes, the injected script sends the page HTML to
            // local_obj.showSource, which may finish the activity.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            super.onPageFinished(view, url);
        }

    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.log(TAG, "onProgressChanged->" + newProgress);
            // At 74 percent or more the page is shown; below that the loading views are shown. The
            // callback fires repeatedly, so the display can switch back when a new page starts
            // loading.
            if (newProgress >= 74) {
                handler.sendEmptyMessage(SHOW_PROGRESSBAR);
            } else {
                handler.sendEmptyMessage(HIDE_PROGRESSBAR);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Takes the text between mob":" and the next ", sequence. Example:
            // ...mob":"X123","cpid... stores "X123". An empty value or "null" clears the stored
            // number. When no closing ", follows, end is -1 and nothing changes.
            if (!TextUtils.isEmpty(html) && html.contains(UNI_MOB + "\":\"")) {
                int start = html.indexOf(UNI_MOB + "\":\"") + (UNI_MOB + "\":\"").length();
                int end = html.indexOf("\",", start);
                if (end >= start) {
                    String mob = html.substring(start, end);
                    if (!TextUtils.isEmpty(mob) && !mob.equals("null")) {
                        KKSettings.getInstance().setUniPhoneNumber(mob);
                        ToastUtil.showToast(WirelessPlansWebview.this, R.string.uni3gnet_check_success);
                    } else {
                        KKSettings.getInstance().setUniPhoneNumber(null);
                        ToastUtil.showToast(WirelessPlansWebview.this, R.string.uni3gnet_check_failure);
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Created with the activity on its thread's looper. It receives messages posted from the
     * WebView callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_PROGRESSBAR:
                showWebView();
                break;
            case HIDE_PROGRESSBAR:
                hideWebView();
                break;
            case HIDE_WEBVIEW:
                hideWebView();
            default:
                break;
            }
        };
    };

    /**
     * Both progress views are always hidden here, even when isShow keeps the web view invisible.
     */
    private void showWebView() {
        if (isShow) {
            webView.setVisibility(View.VISIBLE);
        }
        mCenterProgressBar.setVisibility(View.GONE);
        mLoadingText.setVisibility(View.GONE);
    }

    private void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
        mCenterProgressBar.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Must produce the same output as UniWirelessPlansActivity.encodeBase64, because msgHandle
     * compares its result with the callback the page returns.
     */
    private String getBase64encode(String str) {
        Base64Encoder encoder = null;
        try {
            encoder = new Base64Encoder();
            return encoder.encode(str.getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true argument also clears disk cache files. The WebView must not be used after
        // destroy.
        webView.clearCache(true);
        webView.destroy();
    }
}
