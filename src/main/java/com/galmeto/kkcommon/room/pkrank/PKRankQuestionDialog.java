/*
 * Dialog opened from the question icon of PKRankActivity. It shows the page at
 * MeshowServerConfig.PK_RANK_QUESTION_URL in a WebView, and its close icon dismisses it. The
 * constructor sets the layout before initWebView, because that method looks up the WebView and the
 * close icon in it.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.WebViewTools;

public class PKRankQuestionDialog extends Dialog {
    public PKRankQuestionDialog(@NonNull Context context) {
        super(context, R.style.〇O);
        setContentView(R.layout.〇8OOO);
        initWebView();
    }

    private void initWebView() {
        WebView questionWebView = findViewById(R.id.Oo8O80〇〇8);
        // Mixed content mode exists only from API 21 (LOLLIPOP), so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            questionWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        questionWebView.setVerticalScrollBarEnabled(false);
        questionWebView.setClickable(true);  //可点击
        // A wide viewport with overview mode fits the page to the screen width; zoom is supported,
        // but the built-in zoom buttons stay hidden.
        questionWebView.getSettings().setUseWideViewPort(true);
        questionWebView.getSettings().setLoadWithOverviewMode(true);
        questionWebView.getSettings().setBuiltInZoomControls(false);
        questionWebView.getSettings().setSupportZoom(true);
        questionWebView.getSettings().setDomStorageEnabled(true);
        questionWebView.getSettings().setAppCacheEnabled(true);
        // Runs after the local settings, so any setting WebViewTools.configureSettings applies
        // overrides those above.
        WebViewTools.configureSettings(questionWebView);
        questionWebView.loadUrl(MeshowServerConfig.PK_RANK_QUESTION_URL.getUrl());

        ImageView closeImage = findViewById(R.id.Oo〇);
        closeImage.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
