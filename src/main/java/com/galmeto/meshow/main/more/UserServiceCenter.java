/*
 * Shows a help page in a WebView and keeps it invisible behind a progress bar and an info text
 * until the load progress reaches 74, then swaps them. The progress field is written by the chrome
 * client and read in onResume, so that returning to a half-loaded page shows the loading views
 * again. Lifecycle hooks pause and resume the WebView by reflection, checking its paused state
 * first. The back key walks the WebView history before closing the parent activity.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.studio.R;

public class UserServiceCenter extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private TextView errorInfo;

	/**
	 * Last value from onProgressChanged, 0 until the first callback; only compared against 74.
	 */
	private int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_service_webview);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		progressBar = (ProgressBar) findViewById(com.galmeto.bangim.R.id.progress_center);
		errorInfo = (TextView) findViewById(com.galmeto.bangim.R.id.error_info);

		webView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
		// Starts invisible; ProgressChromeClient reveals it once progress is 74 or more.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);

		webView = (WebView) findViewById(com.galmeto.bangim.R.id.webview);
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		// Links open inside this same view, and progress updates drive the visibility swap.
		webView.setWebViewClient(new PageWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		
		webView.loadUrl("http://www.helpcenter.example/m/help/novice_android.html");
	}

	@Override
	protected void onPause() {
		super.onPause();
		progressBar.setVisibility(View.GONE);
		errorInfo.setVisibility(View.GONE);
		
		// The event is posted only when the activity is paused but stays alive, not when it is
		// closing.
		if(!isFinishing()){
	        AppEvent appEvent = new AppEvent(2000, 0, 0, null, null, null);
	        EventBus.getInstance().post(appEvent);
		}
		
		// isWebViewPaused returns false when reflection fails, so in that case a pause is still
		// attempted.
		if (!isWebViewPaused()) {
			pauseWebView();
		}
	}

	@Override
	protected void onResume() {
		// Example: progress 50 shows the spinner and info text again; 74 or 100 leaves them
		// hidden. Runs before super.onResume.
		if (progress < 74) {
			progressBar.setVisibility(View.VISIBLE);
			errorInfo.setVisibility(View.VISIBLE);
		}
		super.onResume();
		if (isWebViewPaused()) {
			resumeWebView();
		}
		MeshowUtilActionEvent.insertNormalPage(this, "170", "99");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MeshowUtilActionEvent.insertNormalPage(this, "170", "97");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			pauseWebView();
			webView.stopLoading();
		}
	}

	// WebView.isPaused is not public API, so it is called by reflection
	private boolean isWebViewPaused() {
		boolean paused = false;
		Class c = webView.getClass();
		try {
			// Any reflection failure is printed and swallowed, leaving paused as false.
			paused = (Boolean) c.getDeclaredMethod("isPaused").invoke(webView);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		return paused;
	}

	private void pauseWebView() {
		Class c = webView.getClass();
		try {
			// Failures are printed and ignored, so the activity carries on either way.
			c.getDeclaredMethod("onPause").invoke(webView);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	private void resumeWebView() {
		Class c = webView.getClass();
		try {
			c.getDeclaredMethod("onResume").invoke(webView);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// With history, the key is consumed (true) and the WebView goes back one page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			this.webView.goBack();
			bool = true;

		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !this.webView.canGoBack()) {
			// Without history, the parent activity is finished and false is returned, so the key
			// is reported as not handled.
			getParent().finish();
			bool = false;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	private class PageWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Returning true after loading the URL here keeps every clicked link inside this view.
			view.loadUrl(url);
			return true;
		}
	}

	private class ProgressChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progress = newProgress;
			// Example: 80 hides the spinner and info text and shows the page; 60 does the reverse.
			// The isShown checks skip visibility changes that are already in place.
			if (newProgress >= 74) {
				if (progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				if (errorInfo.isShown()) {
					errorInfo.setVisibility(View.GONE);
				}
				if (!webView.isShown()) {
					webView.setVisibility(View.VISIBLE);
				}
			} else{
				if (webView.isShown()) {
					webView.setVisibility(View.INVISIBLE);
				}
				if (!progressBar.isShown()) {
					progressBar.setVisibility(View.VISIBLE);
				}
				if (!errorInfo.isShown()) {
					errorInfo.setVisibility(View.VISIBLE);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
