/*
 * Shows a web page in a WebView, using the intent's URL, or the fixed game page when the intent's
 * title equals game_title. onCreate picks the URL and first checks whether it is a room link; if
 * so it opens ChatRoom and finishes. Otherwise it builds the views and settings, registers the two
 * JavaScript bridges, fills userinfo and loads the page. ActionWebViewClient sends later room
 * links to ChatRoom the same way and copies each started page's URL into msUrl, so isKKUrl always
 * judges the current page. Pressing back first asks the page through JavaScript, and the page's
 * back-confirm prompt finishes the activity. Events of type 2013 from CallbackManager are
 * forwarded to the page's gameAPIJS.onMessage.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebview extends Activity implements MessageListener {
	/**
	 * Shared by both bridge classes for their log lines.
	 */
	final static String TAG = ActionWebview.class.getSimpleName();
	/**
	 * Intent extra key for the page URL to load.
	 */
	public static final String WEB_URL = "com.galmeto.meshow.main.liveroom.ActionWebview.url";
	/** 网页抬头标题 */
	public static final String WEB_TITLE = "com.galmeto.meshow.main.liveroom.ActionWebview.title";
	/**
	 * Loaded in place of the intent's URL when the intent's title equals game_title.
	 */
	private static final String GAME_URL = "http://www.site1.example/Share/mobile/game/turntable/turntableImages_Final.html";
	private static final String WEB_URL_ROOM_1 = "http://www.site1.example/m/?roomid=";
	/**
	 * Prefix lengths are kept so getRoomId and getMatchId can cut the id that follows a prefix.
	 */
	private static final int WEB_URL_ROOM_1_LENGTH = WEB_URL_ROOM_1.length();
	private static final String WEB_URL_ROOM_2 = "http://www.site1.example/";
	private static final int WEB_URL_ROOM_2_LENGTH = WEB_URL_ROOM_2.length();
	/**
	 * If this text appears anywhere in a first-form room URL, the room id ends at the next "&" and
	 * getMode reads the mode value.
	 */
	private static final String ROOM_MODE = "mode";
	private static final String WEB_URL_MATCH_1 = "http://www.site1.example/m/?matchid=";
	private static final String WEB_URL_MATCH_2 = "http://www.site8.example/m/?matchid=";
	private static final int WEB_URL_MATCH_1_LENGTH = WEB_URL_MATCH_1.length();
	private static final int WEB_URL_MATCH_2_LENGTH = WEB_URL_MATCH_2.length();
	private static final String WEB_URL_PAY = "http://www.site1.example/Pay/Index";
	
	/**
	 * Matches http URLs whose host is a one- to five-word-character subdomain of one of the two
	 * site domains, followed by "/", ":", "?", "#" or the end of the string.
	 */
	public static final String WEB_URL_PATTERN = "^http://\\w{1,5}\\.site[1|8]\\.example([/:?#]|$)";
	/** 后退确认标识 */
	private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";
	
	/** 初始加载的url */
	private String msTempUrl;
	
	/**
	 * JavaScript global name under which GameInterface is exposed.
	 */
	private static final String GAME_SCRIPT_FLAG = "gameAPIJava";
	/** html h5通信的flag */
	private static final String JAVA_SCRIPT_FLAG = "Application";
	
	/**
	 * Keys of userinfo; SetPropertyRunnable compares against the same literal strings "sex",
	 * "nickName" and "currentMoney".
	 */
	private static final String USERID = "userId";
	private static final String TOKEN = "token";
	private static final String SEX = "sex";
	private static final String AVATARURL ="avatarUrl";
	private static final String CURRENTMONEY ="currentMoney";
	private static final String NICKNAME ="nickName";
	private static final String PHONENUMBER = "phoneNumber";

	/** 为了文本、图片分享的  */
	RoomPoper mSharePoper;
	/** 要加载的url */
	String msUrl;
	/** 抬头 */
	String title;
	/**
	 * Holds String keys and String values. resetUserInfo rebuilds it, getJsonUserinfo and
	 * GetPropertyRunnable read it, and SetPropertyRunnable overwrites existing entries.
	 */
	HashMap userinfo = new HashMap();
	
	/**
	 * Handle returned by CallbackManager.register; onDestroy needs it to unregister.
	 */
	private String mCallBack;
	WebView webView;
	ProgressBar mHTopProgressBar;
	private ProgressBar mCenterProgressBar;
	TextView mLoadingText;
	TextView titleTextView;
	private TextView rightTextView;
	private TaskManager taskManager = new TaskManager();
	/** 从其他界面返回时是否刷新页面 */
	boolean mbFlag;
	/** back touch event */
	boolean isBackPressed = false;
    /**
     * Set for the confirm-title page; back then finishes without setting RESULT_OK.
     */
    private boolean isShouldConfirm = false;
    /**
     * Passed to ChatRoom as an extra with each room link.
     */
    private boolean isBuyTicketState = false;

	
	Object lock = new Object();

	// 获取用户信息
	final String getJsonUserinfo() {
		final JSONObject jsonObject = new JSONObject();

		Iterator iter = userinfo.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			try {
				jsonObject.put((String) entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Logger.debug(ActionWebview.TAG, "json info keys=" + jsonObject.names());
		return jsonObject.toString();
	}

	/**
	 * Whatever follows a match prefix must be a whole long: prefix plus "7" gives 7, while prefix
	 * plus "7&x=1" fails to parse, is logged and gives 0. Any other URL also gives 0.
	 */
	private long getMatchId(String url) {
		long result = 0L;
		if (TextUtils.isEmpty(url)) {
			Logger.error(TAG, "url error ==>" + url);
			return result;
		}
		
		try {
			if (url.startsWith(WEB_URL_MATCH_1)) {
				result = Long.valueOf(url.substring(WEB_URL_MATCH_1_LENGTH,
						url.length()));
			} else if (url.startsWith(WEB_URL_MATCH_2)) {
				result = Long.valueOf(url.substring(WEB_URL_MATCH_2_LENGTH,
						url.length()));
			}
		} catch (NumberFormatException e) {
			Logger.debug(TAG, "not match url");
		}
		Logger.debug(TAG, "matchId=" + result);
		
		return result;
	}
		
	// 获取房间id
	private long getRoomId(String url) {
		long result = 0L;
		if (TextUtils.isEmpty(url)) {
			Logger.error(TAG, "url error ==>" + url);
			return result;
		}
		
		try {
			int indexof;
			if (url.startsWith(WEB_URL_ROOM_1)) {
				indexof = url.indexOf(WEB_URL_ROOM_1) + WEB_URL_ROOM_1_LENGTH;
				if(url.contains(ROOM_MODE)) {
					result = Long
							.valueOf(url.substring(indexof, url.indexOf("&", indexof)));
				} else {
					result = Long.valueOf(url.substring(indexof, url.length()));
				}
			} else if (url.startsWith(WEB_URL_ROOM_2)) {
				result = Long.valueOf(url.substring(
						url.indexOf(WEB_URL_ROOM_2) + WEB_URL_ROOM_2_LENGTH,
						url.length()));
			}
		} catch (NumberFormatException e) {
			Logger.debug(TAG, "not room url");
		}
		Logger.debug(TAG, "roomId=" + result);
		
		return result;
	}

	/**
	 * url must be non-null. The value runs from "&mode=" to the next "&" or to the end, so the
	 * first room prefix plus "123&mode=2" gives 2; other URLs give 0.
	 */
	private int getMode(String url) {
		int result = 0;
		if(!url.startsWith(WEB_URL_ROOM_1) || !url.contains(ROOM_MODE))
			return result;
		
		int indexof = url.indexOf("&"+ROOM_MODE+"=");
		int modeEnd = url.indexOf("&", indexof + 1);
		String modeStr = url.substring(indexof + ("&"+ROOM_MODE+"=").length(), modeEnd < 0 ? url.length() : modeEnd);
		if(!TextUtils.isEmpty(modeStr)) {
			result = Integer.valueOf(modeStr);
		} 
		
		return result;
	}
	
	

	/** 进入chat room 是否拦截点击直播间的连接
	 *  return true 表示拦截到点击直播间事件
	 * */
	private boolean goChatRoom(String url) {
		boolean result = true;
		long id = getRoomId(url);
		int mode = getMode(url);
		if (id > 0) {
			Intent intent = new Intent(ActionWebview.this, ChatRoom.class);
			intent.putExtra("roomId", id);
			intent.putExtra("roomMode",mode);
			intent.putExtra("isBuyTicketState", isBuyTicketState);
			intent.putExtra("networkTip", true);
			startActivity(intent);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 进入其他页面
	 * 
	 * @return true 拦截回调
	 */
	final boolean goOtherPage(String url) {
		//判断进入房间
		 return goChatRoom(url);
	}

	// js jumpScheme
	final boolean isSchemeUrl(String url) {
		return url.startsWith("galmeto.meshow") || url.startsWith("galmeto.game") || url.startsWith("galmeto.studio");

	}

	/**
	 * The parameter wins over the code: ("f", "{a:1}", 0) loads javascript:f({a:1}), and ("f", "",
	 * 1) loads javascript:f(1). errorCode + "" is never empty, so an empty parameter always falls
	 * back to the code. An empty function loads nothing, and webView must be non-null.
	 */
	final void loadErrorJsUrl(String errorFunction,
			String errorParameter,int errorCode) {
		String loadUrl = null;
		if (!TextUtils.isEmpty(errorFunction)) {
			if (!TextUtils.isEmpty(errorParameter)) {
				loadUrl = "javascript:" + errorFunction + "("
						+ errorParameter + ")";
			} else if (!TextUtils.isEmpty(errorCode + "")) {
				loadUrl = "javascript:" + errorFunction + "("
						+ errorCode + ")";
			}
		}
		Logger.debug(TAG, "loadErrorJsUrl =" + loadUrl);
		if (!TextUtils.isEmpty(loadUrl)) {
			webView.loadUrl(loadUrl);
		}
	}

	/**
	 * INVISIBLE keeps the page's layout space. The spinner and loading text are only shown when
	 * they were GONE, but the top bar is shown from any other state.
	 */
	final void hideWebView() {
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.INVISIBLE);
		}
		if (mCenterProgressBar.getVisibility() == View.GONE) {
			mCenterProgressBar.setVisibility(View.VISIBLE);
		}
		if (mLoadingText.getVisibility() == View.GONE) {
			mLoadingText.setVisibility(View.VISIBLE);
		}
		if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
			mHTopProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The page is only made visible from INVISIBLE, so a page set to GONE elsewhere stays hidden;
	 * the spinner, text and top bar go to GONE.
	 */
	final void showWebView() {
		if (webView.getVisibility() == View.INVISIBLE) {
			webView.setVisibility(View.VISIBLE);
		}
		if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
			mCenterProgressBar.setVisibility(View.GONE);
		}
		if (mLoadingText.getVisibility() == View.VISIBLE) {
			mLoadingText.setVisibility(View.GONE);
		}
		if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
			mHTopProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after setContentView. The WebView starts invisible, and showWebView reveals it when
	 * a page finishes loading.
	 */
	private void initViews() {
		titleTextView = (TextView) findViewById(IdRes.title_text);
		rightTextView = (TextView) findViewById(IdRes.right_text);
		((ImageView) findViewById(IdRes.back_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(IdRes.right_button).setVisibility(View.INVISIBLE);
		
		mHTopProgressBar = (ProgressBar) findViewById(IdRes.top_progress);
		mCenterProgressBar = (ProgressBar) findViewById(IdRes.center_progress);
		mLoadingText = (TextView) findViewById(IdRes.loading_text);
		
		title = getIntent().getStringExtra(WEB_TITLE);
		
		mSharePoper = new RoomPoper(findViewById(IdRes.root_view));

		webView = (WebView) findViewById(IdRes.web_view);
		webView.setVisibility(View.INVISIBLE);
		
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}

        if (getString(StringRes.confirm_page_title).equals(getIntent().getStringExtra(WEB_TITLE))) {
            isShouldConfirm = true;
            rightTextView.setText(StringRes.right_action_text);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typeof check keeps pages without getUnReadNums from raising a script
                    // error.
                    webView.loadUrl("javascript:if(typeof getUnReadNums != \"undefined\"){getUnReadNums()}");
                }
            });
        }
	}

	/**
	 * Checks msUrl, which onPageStarted replaces with every new page's URL, so the bridge checks
	 * follow navigation. The pattern is compiled on every call.
	 */
	final boolean isKKUrl() {
		return Pattern.compile(WEB_URL_PATTERN).matcher(msUrl).find();
	}

	@Override
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.action_webview);

		mCallBack = CallbackManager.getInstance().register(this);
		
		if (getString(StringRes.game_title).equals(getIntent().getStringExtra(WEB_TITLE))) {
			msUrl = GAME_URL;
		} else {
			msUrl = getIntent().getStringExtra(WEB_URL);
		}

		Logger.debug(TAG, "url=" + msUrl);
		// Without a URL the activity finishes before any view is looked up; the return is needed
		// because webView is still null.
		if (TextUtils.isEmpty(msUrl)) {
			AppUtil.showErrorToast(ActionWebview.this, StringRes.url_empty_tip);
			finish();
			return;
		} 
		
		// Keeps the first URL so onBackPressed can tell whether the WebView is still on its
		// starting page.
		msTempUrl = msUrl;
		// Setup goes on even after finish(), and the isFinishing check below is what stops the
		// page load.
		if (goOtherPage(msUrl)) {
			finish();
		} 
		
		initViews();

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.setDownloadListener(new ActionDownloadListener());
		
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);

		webView.setWebViewClient(new ActionWebViewClient());

        webView.setWebChromeClient(new ActionWebChromeClient());

        webView.addJavascriptInterface(new ActionWebview$JavaScriptInterface(this), JAVA_SCRIPT_FLAG);
        webView.addJavascriptInterface(new ActionWebview$GameInterface(this), GAME_SCRIPT_FLAG);

		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 8 * 1024 * 1024 is 8,388,608 bytes.
		settings.setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE);
		
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		try {
			// The app marker is appended straight after the existing user agent with no separator,
			// so pages can detect the app and its version name.
			String webUA = webView.getSettings().getUserAgentString() + "LiveApp Native/"
 					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			Logger.debug(TAG, "set useragent = " + webUA);
			webView.getSettings().setUserAgentString(webUA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Runs after msUrl is set, because whether the token goes in depends on isKKUrl.
		resetUserInfo();

		if (!isFinishing() && !TextUtils.isEmpty(msUrl)) {
			webView.loadUrl(msUrl);
		}

		AppUtil.registerActivity(this);

	}

	/**
	 * The map is cleared first, so values the user no longer has do not linger. userId goes in
	 * only when positive, and the token only in the test config or when it is non-empty and the
	 * page passes isKKUrl. Sex and money always go in as strings (money 1500 becomes "1500"); the
	 * rest only when non-empty.
	 */
	private void resetUserInfo() {
		userinfo.clear();
		if (UserManager.getInstance().getUserId() > 0) {
			userinfo.put(USERID, String.valueOf(UserManager.getInstance().getUserId()));
		}

		if (AppConfig.isTest || (!TextUtils.isEmpty(UserManager.getInstance().getToken()) && isKKUrl())) {
			userinfo.put(TOKEN, UserManager.getInstance().getToken());
		}

		userinfo.put(SEX, String.valueOf(UserManager.getInstance().getSex()));
		if (!TextUtils.isEmpty(UserManager.getInstance().getAvatarUrl())) {
			userinfo.put(AVATARURL, UserManager.getInstance().getAvatarUrl());
		}
		userinfo.put(CURRENTMONEY, String.valueOf(UserManager.getInstance().getMoney()));
		if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
			userinfo.put(NICKNAME, UserManager.getInstance().getNickName());
		}

		if (!TextUtils.isEmpty(UserManager.getInstance().getPhoneNumber())) {
			userinfo.put(PHONENUMBER, UserManager.getInstance().getPhoneNumber());
		}
	}

	@Override
	public void onBackPressed() {
		if (isBackPressed) {
			isBackPressed = false;
			// The WebView steps back only if historyList has entries, the current URL is not the
			// starting one and the WebView can go back; one entry is then dropped from the list's
			// head.
			if ((webView != null && historyList.size() > 0
					&& !msTempUrl.equals(webView.getUrl())
					&& webView.canGoBack())) {
				webView.goBack();
				
				historyList.remove(0);
				Logger.debug(TAG, "remove url to list");
				return;
			}

            if(!isShouldConfirm) {
                setResult(RESULT_OK);
            }
			finish();
			
		} else {
			
			/** 确认后退 */
			webView.loadUrl("javascript:window.onBackPressed ? onBackPressed() : window.prompt('"
							+ BACK_CONRIRM_STRING + "')");
		}
	}

	List historyList = new ArrayList<String>();
	public static final Long WEB_GAME_CACH_MAX_SIZE = 8 * 1024 * 1024L;

    private void onMessage(String keyCode)  
    {  
    	Logger.debug(TAG, "onMessage =" + keyCode);
		// JSONObject.quote turns the content into one JavaScript string literal, so quotes or
		// newlines in it cannot break the call.
		String loadUrl = "javascript:gameAPIJS.onMessage(" + JSONObject.quote(keyCode) + ")";
		Logger.debug(TAG, "loadJsUrl =" + loadUrl);
		webView.loadUrl(loadUrl);
    }  	
	
	private LoadingDialog mProgress;

	/**
	 * The dialog is built once and reused. A touch outside does not cancel it, but cancelling it
	 * by other means finishes the activity.
	 */
	private void showWaiting() {
		if (mProgress == null) {
			mProgress = new LoadingDialog(this);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		}
		mProgress.setMessage(getString(StringRes.waiting_message));
		mProgress.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {
			// Unregistering below stops CallbackManager from calling onMsg, which would otherwise
			// load script into this destroyed WebView.
			webView.clearCache(true);
			webView.destroy();
		}
		if (mCallBack != null) {
			CallbackManager.getInstance().unregister(mCallBack);
			mCallBack = null;
		}
		if (taskManager != null) {
			taskManager.cancelAll();
			taskManager = null;
		}
		lock = null;
		msTempUrl = null;
		msUrl = null;
		historyList = null;
	}

	@Override
	public void onMsg(MessageEvent msg) {
		Logger.debug(TAG, "onmsg type=" + msg.getType());
		// Only type 2013 is handled; every other type is ignored.
		switch (msg.getType()) {
		case 2013:
			onMessage(msg.getContent());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The refresh runs only when mbFlag is set, for example by startCustomActivity. The game
		// page is fully reloaded; other pages get onResume() only if their window defines it.
		if (webView != null && mbFlag) {
			resetUserInfo();
			String js ;
			if (getString(StringRes.game_title).equals(title)) {
				js = "javascript:location.reload()";
				webView.loadUrl(js);
				Logger.debug(TAG, "load js=" + js);
			} else {
				js = "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)";
				webView.loadUrl(js);
				Logger.debug(TAG, "load js=" + js);
			}
		}
		
		// Cleared on every resume, so one return from another screen triggers at most one refresh.
		mbFlag = false;

		JSONObject param = new JSONObject();
		try {
			param.put("actyUrl", msUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class ActionDownloadListener implements DownloadListener
	{
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are never fetched by the WebView; the URL is handed to whatever app
			// handles ACTION_VIEW for it.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(it);
		}
	}

	private class ActionWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Room links open ChatRoom and close this activity instead of loading.
			if (goOtherPage(url)) {
				finish();
				return true;
			}

			// URLs that are neither app-scheme nor http(s) return true, so nothing loads and
			// nothing else opens them.
			if (!(isSchemeUrl(url))
					&& !(url.startsWith("http")) && !(url.startsWith("https"))) {
				return true;
			}
			// Returning false lets the WebView load the URL itself; onPageStarted then hides the
			// page again until onPageFinished.
			showWebView();

			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// msUrl now follows the page actually being loaded, which isKKUrl and the bridges rely
			// on.
			msUrl = url;
			hideWebView();

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			showWebView();
			super.onPageFinished(view, url);
		}
	}

	private class ActionWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			if (message.startsWith(BACK_CONRIRM_STRING)) {
				finish();
			}
			// Returning true for every prompt means no prompt dialog is ever shown; only the
			// back-confirm message has an effect.
			return true;
		}
	}


}
