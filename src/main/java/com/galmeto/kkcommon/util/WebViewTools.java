/*
 * Helpers for WebView lifecycle and navigation. addInterface exposes a Java object to page
 * JavaScript and records it, both in a static map and in an id list tagged on the WebView.
 * destroyWebView later uses that list to detach the interfaces' listeners before tearing the view
 * down. openUrl and BaseWebViewClient keep http URLs inside the WebView and pass every other URL
 * to an external ACTION_VIEW activity. callJs URL-encodes an argument and calls a named page
 * function. configureSettings disables file access and removes several built-in JavaScript bridge
 * names.
 */
package com.galmeto.kkcommon.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.BaseInterface;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebViewTools {
    /**
     * Shared by all WebViews; ids from every view live together in this one map.
     */
    static HashMap<String, BaseInterface> interfaceMap = new HashMap<>();
    static int idCounter = 0;

    public static void addInterface(WebView webView, BaseInterface baseInterface, String key) {
        webView.addJavascriptInterface(baseInterface, key);
        // The counter prefix keeps ids unique when the same key is registered more than once, for
        // example "1bridge" and then "2bridge".
        String id = ++idCounter + key;
        int tagId = R.id.webview_js_interfaces;
        Object o = webView.getTag(tagId);
        List<String> ids;
        if (o == null) {
            ids = new ArrayList<>();
            ids.add(id);
        } else {
            // The tag list is appended to in place, so every interface added to this view is
            // remembered for destroyWebView.
            ids = (List<String>) o;
            ids.add(id);
        }
        webView.setTag(tagId, ids);
        interfaceMap.put(id, baseInterface);
    }

    public static void openUrl(WebView webView, String url) {
        String startTag = "action.view";
        // Anything starting with "http", which includes https, loads in place.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
            return;
        }
        // A leading "action.view:" is removed, so the rest is opened as an ordinary URI by an
        // external app.
        if (url.startsWith(startTag)) {
            url = url.replace("action.view:", "");
        }

        try {
            webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {

        }
    }

    public static void callJs(final WebView webView, final String methodName, final String argument) {
        String execJs = null;
        try {
            // Both the method name and the argument must be non-empty, otherwise nothing is sent.
            if (!TextUtils.isEmpty(methodName) && !TextUtils.isEmpty(argument)) {
                String arg = URLEncoder.encode(argument, "utf-8");
                // URLEncoder turns spaces into '+', which is rewritten to %20. For example, "a
                // b&c" becomes "a%20b%26c", so the page function receives an encoded string that
                // it must decode.
                arg = arg.replaceAll("\\+", "%20");
                execJs = "javascript:" + methodName + "('" + arg + "')";
            }
            if (!TextUtils.isEmpty(execJs)) {
                final String js = execJs;
                MeshowUtilActionEvent.insertFilteredParams("740", "74001", js, "before eval js");

                // Evaluation is posted to the WebView's thread, and the result is recorded when it
                // arrives.
                webView.post(() -> {
                    webView.evaluateJavascript(js, result -> MeshowUtilActionEvent.insertFilteredParams("740", "74001", js, "after eval js,result=" + result));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroyWebView(WebView webView) {
        try {
            Object o = webView.getTag(R.id.webview_js_interfaces);
            if (o != null) {
                List<String> ids = (List<String>) o;
                KKCollection.forEach(ids, id -> {
                    BaseInterface inf = interfaceMap.get(id);
                    KKNullCheck.ifNotNull(inf, myInf -> myInf.removeListener());
                });
            }
            // The whole shared map is cleared, dropping the records of every WebView, not just
            // this one.
            interfaceMap.clear();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.clearCache(true);
            webView.stopLoading();
            webView.clearFormData();
            webView.clearAnimation();
            webView.clearDisappearingChildren();
            webView.clearView();
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.freeMemory();
            webView.loadUrl("");
            webView.destroy();
        } catch (Exception e) {

        }
    }

    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewTools.openUrl(view, url);
            // Returning true stops the WebView's own navigation; openUrl either loads http URLs
            // explicitly or hands the URL off.
            return true;
        }
    }

    public static void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);

        // The file-URL access settings exist only from API 16 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }


        // Removes these bridge names from the WebView so pages cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
