/*
 * Shows a modal bottom popup with a close button, a title and a WebView that loads the training
 * instruction page at the URL from MeshowServerConfig. getView builds and loads everything on its
 * first call and returns the same root view after that. Because of this, the page is fetched once
 * per popup instance, and reopening the popup shows the WebView in whatever state it was left.
 * Closing only dismisses the popup window.
 */
package com.galmeto.meshow.goldtask.traintask.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.meshow.room.R;

public class TrainInstructionPop extends RoomPopableWithWindow {
    private Context context;
    private int screenWidth;
    private View rootView;
    private WebView webView;

    public TrainInstructionPop(Context activity) {
        context = activity;
        screenWidth = (int) (Util.getStatusBarHeightFromActivity((Activity) context) * Global.displayDensity);
    }

    @Override
    public View getView() {
        // The early return skips loadUrl, so the page is never reloaded on later showings.
        if (rootView != null) return rootView;

        rootView = LayoutInflater.from(context).inflate(R.layout.pop_train_instruction, null);
        // 顶部菜单栏
        rootView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        TextView menuTitle = rootView.findViewById(R.id.tv_title);
        menuTitle.setText(R.string.train_instruction_title);
        webView = rootView.findViewById(R.id.web_view);

        WebViewTools.configureSettings(webView);
        // Giving the WebView a WebViewClient keeps link navigation inside it rather than handing
        // the link to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        WebViewTools.configureSettings(webView);
        // Runs only on the first build, after the settings and clients are in place, so the first
        // request already uses them.
        webView.loadUrl(MeshowServerConfig.TRAIN_INSTRUCTION.getUrl());

        return rootView;
    }

    private void onCloseClicked(View view) {
        // Dismisses only when a window exists, and a missing window makes the click do nothing.
        if (getPopWindow() != null) getPopWindow().dismiss();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getHeight() {
        return Util.dpToPxDensity(392.0F);
    }

    @Override
    public int getOffsetX() {
        return R.style.train_pop_style;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        // A transparent drawable, so the popup shows no visible icon.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public String getTag() {
        return "630";
    }

}
