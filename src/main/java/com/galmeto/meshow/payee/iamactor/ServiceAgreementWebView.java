/*
 * Shows a service agreement page in a WebView and, once the user confirms it, asks the server to
 * sign the service company and then opens the cash withdrawal screen. onCreate reads the withdraw,
 * verify and bank card data from the launching intent, and initViews then sets up the page; the
 * agreement URL loads only when withdraw data is present. MyWebChromeClient reveals the page and
 * the submit button when loading reaches 100. A tap on submit sends GetsignServiceCompanyReq, and
 * only a successful sign result leads on to goToWithdraw.
 */
package com.galmeto.meshow.payee.iamactor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.WebViewTools;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetsignServiceCompanyReq;
import com.galmeto.meshow.payee.cash.WithdrawCashActivity;
import com.galmeto.meshow.room.struct.UserBindBankCardInfo;
import com.galmeto.meshow.struct.ActorWithdrawInfo;
import com.galmeto.meshow.struct.SignServiceCompany;
import com.galmeto.meshow.struct.UserVerifyInfo;

public class ServiceAgreementWebView extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ServiceAgreementWebView.class.getSimpleName();
	private WebView webView;
	private AnimProgressBar progressBar;
	private TextView agreementText;
	private UserVerifyInfo verifyInfo;
	private UserBindBankCardInfo bankCardInfo;
	private ActorWithdrawInfo withdrawInfo;
	private Button submitButton;


	private void initViews() {
		View backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);


		progressBar = findViewById(R.id.page_loading_progress);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.showLoading();

		agreementText = findViewById(R.id.agreement_text);
		webView = findViewById(R.id.web_view);
		WebViewTools.configureSettings(webView);
		submitButton = findViewById(R.id.submit_btn);
		// The button stays hidden and disabled until the page finishes loading, so the user can't
		// confirm an agreement that hasn't been shown.
		submitButton.setVisibility(View.GONE);
		submitButton.setEnabled(false);

		// Without withdraw data the page is never loaded and no chrome client is installed, so the
		// submit button is never shown; onClick relies on this when it reads
		// withdrawInfo.serviceCompanyId.
		if(withdrawInfo == null){
			return;
		}
		// The company name is put into the agreement label only when it is present; otherwise the
		// layout's default text stays.
		if(!TextUtils.isEmpty(withdrawInfo.serviceCompanyName)){
			agreementText.setText(getString(R.string.transcode_code_service_agreement_recognize, withdrawInfo.serviceCompanyName));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		WebViewTools.configureSettings(webView);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());

		webView.loadUrl(MeshowServerConfig.SERVICE_AGREEMENT.getUrl());

		submitButton.setOnClickListener(this);
	}

	/**
	 * Continues only when both verify and withdraw data exist and idPicStatus is exactly 2; in any
	 * other case a successful sign does nothing more. bankCardInfo is forwarded as it is, even if
	 * null, and finish() removes this screen so going back from the withdrawal screen doesn't
	 * return here.
	 */
	private void goToWithdraw() {
		if (verifyInfo == null || withdrawInfo == null
				|| verifyInfo.idPicStatus != 2) {
			return;
		}

		Intent intent = new Intent(this, WithdrawCashActivity.class);
		intent.putExtra("cardinfo", bankCardInfo);
		intent.putExtra("totalcash", withdrawInfo.kBeans);
		intent.putExtra(UserVerifyInfo.class.getSimpleName(), verifyInfo);
		startActivity(intent);
		finish();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_btn) {

			// The sign request runs asynchronously; the screen changes only if the response
			// succeeds and its signResult is true, so a failed or negative result leaves the user
			// on this page with no message.
			HttpTaskManager.getInstance().enqueueTask(new GetsignServiceCompanyReq(this, withdrawInfo.serviceCompanyId, new IHttpCallback<ObjectValueParser<SignServiceCompany>>() {
				@Override
				public void onResponse(ObjectValueParser<SignServiceCompany> t) throws Exception {
					if (t.isSuccess() && t.getValue().signResult) {
						goToWithdraw();
					}
				}
			}));

		} else if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_service_agreement_activity);
		// Extras are keyed by each class's simple name, and they must be read before initViews,
		// which checks withdrawInfo to decide whether to load the page at all.
		withdrawInfo = (ActorWithdrawInfo) getIntent().getSerializableExtra(ActorWithdrawInfo.class.getSimpleName());
		verifyInfo = (UserVerifyInfo) getIntent().getSerializableExtra(UserVerifyInfo.class.getSimpleName());
		bankCardInfo = (UserBindBankCardInfo) getIntent().getSerializableExtra(UserBindBankCardInfo.class.getSimpleName());
		initViews();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.logTaskMessage(TAG, "onPageStarted...");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.logTaskMessage(TAG, "onReceivedSslError...");
			// On an SSL error the load is cancelled and the WebView hidden, so the page is not
			// shown.
			view.setVisibility(View.GONE);
			handler.cancel();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.logTaskMessage(TAG, "shouldOverrideUrlLoading... url = " + url);
			return false;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.logTaskMessage(TAG, "onProgressChanged... newProgress = " + newProgress);

			// Below 74 the WebView is invisible but keeps its layout space, so a partly drawn page
			// isn't shown. For example, progress 60 hides it and 80 shows it.
			if (newProgress >= 74) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
			// The loading bar is hidden and the submit button made usable only here, so a load
			// that never reaches 100 leaves the button unavailable.
			if (newProgress == 100) {
				progressBar.hideAll();
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setEnabled(true);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
