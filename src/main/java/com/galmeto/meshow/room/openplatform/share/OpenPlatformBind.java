/*
 * Binds a share platform through a login web page. onCreate shows a progress dialog, clears every
 * cookie, and loads the login URL of the platform object passed as a Serializable intent extra.
 * While the page loads, the web client intercepts any URL beginning with the platform's success
 * prefix and hands the full URL to handleLoginResult, closing the dialog only when that returns
 * true. The chrome client closes the dialog once progress reaches 100 and treats a page-requested
 * window close as a back press.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.meshow.room.R;

public class OpenPlatformBind extends BaseActivity {
	public static final String TAG = OpenPlatformBind.class.getSimpleName();
	private WebView webView;
	private ProgressDialog progressDialog;
	private OpenPlatFormShareInterface sharePlatform;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_platform_bind);
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(R.string.bind_progress_title);
		this.progressDialog.setMessage(getString(R.string.bind_progress_loading));
		this.progressDialog.show() ;
		this.webView = (WebView) this.findViewById(R.id.bind_webview);
		WebViewTools.configureSettings(this.webView);
		CookieSyncManager.createInstance(this);
		// All cookies are removed before loading, so no earlier login session is sent with the new
		// login page.
		CookieManager.getInstance().removeAllCookie();
		this.webView.setWebViewClient(new MyWebViewClient());
		this.webView.setWebChromeClient(new MyWebChromeClient());
		WebViewTools.configureSettings(this.webView);
		// getSerializableExtra returns null when the extra is absent. An object that does not
		// implement the interface makes this cast throw.
		this.sharePlatform = (OpenPlatFormShareInterface) this.getIntent().getSerializableExtra("com.galmeto.meshow.room.openplatform.share.platform");
		// Without a platform, nothing is loaded; only the error dialog is shown.
		if(this.sharePlatform == null) {
			Util.showErrorDialogRes(this,R.string.bind_platform_missing);
			return;
		}
		webView.loadUrl(this.sharePlatform.getLoginUrl(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * 处理加载完毕事件
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.logNetwork(TAG, "onPageFinished URL: " + url);
			super.onPageFinished(view, url);
		}
		/**
		 * 重载此方法实现自己的加载逻辑，如果返回false则由系统处理，true则由应用程序自己处理
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.logTaskMessage(TAG, "shouldOverrideUrlLoading->" + url);
			// A matching URL is consumed here: returning true stops the WebView from loading it.
			// Its full text is passed as responseData.
			if (url.startsWith(sharePlatform.getSuccessUrlPrefix())) {
				// These two checks ensure the dialog is showing, with the loading message, while
				// the login result is handled.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.setMessage(getString(R.string.bind_progress_loading));
				}
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				Log.logTaskMessage(TAG, "login complete and try to get uid->" + url);
				boolean finish = sharePlatform.handleLoginResult(OpenPlatformBind.this, url);
				// The dialog is dismissed only if the platform returns true; otherwise it stays
				// up.
				if (finish && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return true;
			} else {
				// URLs that do not match the prefix get the default WebView handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load instead of proceeding with the page.
			handler.cancel();
		}
	}


	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onCloseWindow(WebView window) {

			// A window close requested by the page is handled like pressing back.
			onBackPressed();
			super.onCloseWindow(window);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.logTaskMessage(TAG, "onProgressChanged->" + newProgress);
			// Reaching 100 means the page has finished loading, so the dialog is closed if it is
			// still up.
			if (newProgress == 100 && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
	}


}
