/*
 * Shows an H5 page in a non-cancelable dialog sized from H5DialogInfo, and reports page visits.
 * The constructor builds the view only when info is non-null. initView computes the size, creates
 * a WebView, adds the "gameAPIJava" and "Application" bridges, whose close callbacks both dismiss,
 * and loads info.url. Each finished page other than about:blank sends an enter report and stores a
 * leave report in callbacks by URL. onDismissed fires the leave report for the WebView's current
 * URL and then destroys the WebView, while dismiss also notifies the listener passed to the
 * constructor.
 */
package com.galmeto.meshow.room.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.kkcommon.widget.BaseGameInterface;
import com.galmeto.kkcommon.widget.BaseWebInterface;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.struct.H5DialogInfo;

import java.util.HashMap;

public class RoomH5Dialog extends Dialog {


    private H5DialogInfo info;

    private DialogInterface.OnDismissListener dismissListener;

    private Context context;
    private long gameId;
    private int type;

    private Handler handler;

    WebView webView;

    /**
     * Page URL to pending leave report; registerCallback fills it and reportAndUnregister empties
     * it.
     */
    HashMap<String, Callback0> callbacks = new HashMap<>();


    public RoomH5Dialog(@NonNull Context context,
                        H5DialogInfo info,
                        long gameId,
                        int type,
                        OnDismissListener dismissListener) {
        super(context, R.style.room_h5_dialog);
        this.context = context;
        this.info = info;
        this.gameId = gameId;
        this.type = type;
        this.dismissListener = dismissListener;
        if (info != null)
            initView();
        // onDismissed clears anything still queued on this handler.
        handler = new Handler();
    }

    private Callback0 createReportCallback(String url, String tag) {
        if (callbacks.get(url) != null) {
            callbacks.get(url).invoke();
        }
        // The returned enter report ("1") is invoked by onPageFinished; the leave entry gets
        // registered.
        Callback0 callback = () -> MeshowUtilActionEvent.insertFilteredParams("712", "71201", tag, "3", "1");
        registerCallback(url, tag);
        return callback;
    }

    private void registerCallback(String url, String tag) {
        Callback0 callback = () -> reportAndUnregister(tag, url);
        callbacks.put(url, callback);
    }

    /**
     * Same codes as the enter report but with final flag "0"; removing the entry keeps it from
     * firing twice.
     */
    private void reportAndUnregister(String tag, String url) {
        MeshowUtilActionEvent.insertFilteredParams("712", "71201", tag, "3", "0");
        callbacks.remove(url);
    }

    /**
     * Close callback for the gameAPIJava bridge; closeFromWeb does the same for the Application
     * bridge.
     */
    private void closeFromGame() {
        dismiss();
    }

    private void initView() {

        // Back press and outside touches don't close the dialog; closing is left to the close
        // button and the two bridge callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Width is the window width less 50dp, and height starts at 243dp. Height then follows
        // width / ratio, where ratio = info.type / info.priority: with a 930 px width, type 3 and
        // priority 4, the ratio is 0.75 and scaledH is 1240. A zero priority or type leaves ratio
        // at 0 and keeps 243dp.
        int dialogW = Global.windowWidth - Util.dpToPxDensity(50);

        int dialogH = Util.dpToPxDensity(243);
        int maxDiaH = Global.windowHeight - Util.dpToPxDensity(90);
        float ratio = 0;
        if (info.priority != 0) {
            ratio = info.type / (float) info.priority;
        }
        int scaledH;
        if (0 == ratio) {
            // 使用原来的宽高
            scaledH = dialogH;
        } else {
            // The cast truncates, so 1000 / 0.75 = 1333.33 becomes 1333.
            scaledH = (int) (dialogW / ratio);
        }
        // the default height is the minimum; taller pages are capped at maxDiaH
        if (scaledH >= dialogH) {
            if (scaledH > maxDiaH) {
                dialogH = maxDiaH;
            } else {
                dialogH = scaledH;
            }
        }

        RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.room_h5_dialog, null);

        rootLayout.findViewById(R.id.close_btn).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        View gameView = rootLayout.findViewById(R.id.game_content);
        ViewGroup.LayoutParams params = gameView.getLayoutParams();
        params.height = dialogH;
        params.width = dialogW;
        gameView.setLayoutParams(params);

        RelativeLayout webLayout = rootLayout.findViewById(R.id.web_container);
        // The WebView uses the application context, not the dialog's, and is inserted at index 0,
        // beneath the container's other children.
        webView = new WebView(KKCommonApplication.getInstance());
        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLp);
        webLayout.addView(webView, 0);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Mixed-content compatibility mode lets HTTPS pages load some plain-HTTP resources; the
        // setting exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // From API 24 the page renders at 100% scale with no wide viewport; older versions use the
        // wide viewport together with overview mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            webView.setInitialScale(100);
            webView.getSettings().setUseWideViewPort(false);
        } else {
            webView.getSettings().setUseWideViewPort(true);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setDefaultFontSize(16);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Both bridges end in dismiss, so page script can close the dialog through either name.
        WebViewTools.addInterface(webView, new BaseGameInterface(context, webView, gameId, type, () -> closeFromGame()), "gameAPIJava");
        WebViewTools.addInterface(webView, new BaseWebInterface(context, webView, null, () -> closeFromWeb()), "Application");
        WebViewTools.configureSettings(webView);

        // Appends a native marker and the app's version name to the user agent; if the package
        // lookup fails, the default agent stays.
        try {
            String userAgent = webView.getSettings().getUserAgentString();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            userAgent = userAgent + "KKTV Native/" + pinfo.versionName;
            webView.getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With an empty url nothing loads and only a warning is logged, so the dialog shows an
        // empty WebView.
        if (!TextUtils.isEmpty(info.url)) {
            webView.loadUrl(info.url);
        }else {
            Log.logWarning("RoomH5Dialog", "url is null !");
        }

        setContentView(rootLayout);

        // onDismissed is the standard dismiss listener, separate from dismissListener, which
        // dismiss() calls directly.
        setOnDismissListener(this::onDismissed);
    }

    private void closeFromWeb() {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog) {
        // The current URL is read before destroyWebView because the leave report is keyed by it.
        KKNullCheck.ifNotNull(callbacks.get(webView.getUrl()), Callback0::invoke);
        WebViewTools.destroyWebView(webView);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every close path passes through here, so the constructor's listener hears about each
     * dismissal.
     */
    @Override
    public void dismiss() {

        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            // about:blank finishes are not reported.
            if ("about:blank".equals(url))
                return;

            // The title is used as the tag exactly as returned, with no fallback for an empty
            // title.
            String tag = view.getTitle();
            createReportCallback(url, tag).invoke();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // URLs for which isWebPopUrl holds load inside this WebView. All others go through
            // checkUrl and open via WebViewTools, and returning true keeps the WebView from
            // loading them.
            if (UrlChecker.INSTANCE.isWebPopUrl(url))
                return false;
            UrlChecker.INSTANCE.checkUrl(url, null, null, checkedUrl -> WebViewTools.openUrl(view, checkedUrl));
            return true;
        }

    }
}
