/*
 * Exposes Java methods to JavaScript running in a WebView. Through them a page can send
 * statistics, open further web pages or activities, and subscribe to and send socket messages.
 * Socket listening works through one filter and a map from message type to a flag, and listen, the
 * filter callback and removeListener all share them. startCustomActivity first asks isOwnPage,
 * which reads the current page URL on the main thread and checks its host before any activity is
 * launched.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.socket.ISocketMsgFilter;
import com.galmeto.kkcommon.sns.socket.SocketManager;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;

import java.util.HashMap;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 
 *         Web 页面交互方法. 第三方活动,游戏获取个人信息等
 */
public class BaseInterface {
	/**
	 * Web
	 */
	protected WebView mWebView;

	/**
	 * activity
	 */
	protected Context mContext;
	
	/**
	 * Single filter that the first listen call registers with SocketManager; later calls reuse it
	 * and only add entries to tags.
	 */
	ISocketMsgFilter filter;
	
	/**
	 * Maps a message type to whether the filter consumes that message. listen creates it on first
	 * use, and listening to the same type again overwrites its earlier flag.
	 */
	HashMap<Integer, Boolean> tags;
	
	public BaseInterface(Context context, WebView webView) {
		mContext = context;
		mWebView = webView;
	}

	/**
	 * Whether the page shown is on a host of the app's own servers, so that it may have what the
	 * bridges give; the web view is asked on the main thread, as it must be, while a bridge call waits.
	 */
	protected boolean isOwnPage() {
		FutureTask<String> url = new FutureTask<>(mWebView::getUrl);
		// Runs inline when already on the main thread, because posting there and then blocking in
		// get() would wait on a task that can never run.
		if (Looper.myLooper() == Looper.getMainLooper()) url.run();
		else new Handler(Looper.getMainLooper()).post(url);
		try {
			// Any failure while waiting for or reading the URL counts as not own page, so the
			// caller refuses the request.
			return MeshowServerConfig.isOwnHost(url.get());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 上传统计数据
	 */
	@JavascriptInterface
	public void dump(int actionId, String content, int flag) {
		// Action ids -9 and -10 are sent with Integer.MAX_VALUE as their value; every other id
		// goes through the three-argument send.
		if (actionId == -9 || actionId == -10)
			HttpMessageDump.getInstance().sendImmediate(actionId, content, flag, (long) Integer.MAX_VALUE);
		else
			HttpMessageDump.getInstance().sendImmediate(actionId, content, flag);
	}

	@JavascriptInterface
	public void dump(long actionId, String content, int flag, long value) {
		// The long action id is narrowed with a cast, so only its low 32 bits reach the sender.
		HttpMessageDump.getInstance().sendImmediate((int) actionId, content, flag, value);
	}

	@JavascriptInterface
	public void dump(int actionId, String content, int flag, long value) {
		HttpMessageDump.getInstance().sendImmediate(actionId, content, flag, value);
	}

	@JavascriptInterface
	public void dump(int actionId, String content) {
		HttpMessageDump.getInstance().sendImmediate(actionId, content);
	}

	@JavascriptInterface
	public void dump(int actionId, int flag) {
		HttpMessageDump.getInstance().sendImmediate(actionId, flag);
	}

	@JavascriptInterface
	public void dump(int actionId, long value) {
		HttpMessageDump.getInstance().sendImmediate(actionId, value);
	}

	@JavascriptInterface
	public void dump(int actionId) {
		HttpMessageDump.getInstance().sendImmediate(actionId);
	}

	@JavascriptInterface
	public int getVersionCode() {
		return Util.getVersionCode();
	}

	/**
	 * 打开web页面
	 */
	@JavascriptInterface
	public void goToActivityWeb(String title, String url) {
		// A null or empty URL does nothing; otherwise any opening happens only inside the
		// UrlChecker callback, using the default title string when no title is given.
		if (!TextUtils.isEmpty(url)) {
			UrlChecker.INSTANCE.checkUrl(url, null, null, result -> {
				if (!KKCommonApplication.getInstance().getInitialized()) {
					new WebViewBuilder().setContext(mContext)
							.setUrl(url)
							.setTitle(TextUtils.isEmpty(title) ? mContext
					 		.getString(R.string.kk_web_default_title) : title)
							.setOriginalTitle(title).open();
				}
			});
		}

	}

	/**
	 * listen for some type socket message, add a filter to manager, when
	 * response, call js method: onSocketMessage
	 * @param type message id
	 * @param interupt whether the filter consumes the message
	 *
	 */
	@JavascriptInterface
	public void listen(int type, boolean interupt) {
		if (tags == null) {
			tags = new HashMap<Integer, Boolean>();
		}
		// Example: listen(12, true) then listen(12, false) leaves 12 mapped to false, so later
		// type-12 messages still reach the page but are not consumed.
		tags.put(type, interupt);
		if (filter == null) {
			filter = new ISocketMsgFilter() {

				@Override
				public boolean filter(int type, JSONObject msg) {
					// A matching message is passed to the page's onSocketMessage as JSON text, and
					// the stored flag becomes the filter's return value; types not listened to
					// return false.
					for (Integer tag : tags.keySet()) {
						if (tag == type) {
							WebViewTools.callJs(mWebView, "onSocketMessage", msg.toString());
							return tags.get(tag);
						}
					}
					return false;
				}

			};
			// Guarded by the null check above, so each instance adds its filter to the manager at
			// most once.
			SocketManager.getInstance(socketManager -> socketManager.addFilter(filter));
		}
	}
	
	public void removeListener() {
		// Only removes the filter from the manager; tags and the filter field keep their contents.
		SocketManager.getInstance(socketManager -> socketManager.removeFilter(filter));
	}

	@JavascriptInterface
	public void sendSocketMessage(String msg) {
		SocketManager.getInstance(socketManager -> socketManager.sendMessage(msg));
	}

	/**
	 * 打开指定类的Activity, for a page of the app's own servers alone
	 *
	 * @param activityClassName  完整的类名
	 * @param paramNames         参数名
	 * @param paramStringValues  参数值
	 */
	@JavascriptInterface
	public void startCustomActivity(String activityClassName, String[] paramNames, String[] paramStringValues) {
		// Returns silently for pages that are not on the app's own hosts.
		if (!isOwnPage())
			return;
		Activity activity = null;

		// Any class name containing UserLogin starts the login flow through KKService instead of
		// an Intent; this branch needs mContext to be an Activity for runOnUiThread.
		if (activityClassName.contains("UserLogin")) {
			KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
			if (kkService == null) {
				return;
			}
			activity = (Activity) mContext;
			activity.runOnUiThread(() -> {
				kkService.startLogin(mContext, null);
				mWebView.setTag(R.id.webview_jump_tag, true);
			});
		} else {
			Intent intent = null;
			try {
				// A class name that cannot be loaded is logged, and the call ends with nothing
				// opened.
				intent = new Intent(mContext, Class.forName(activityClassName));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Names and values pair by index; a pair is skipped when the value array is shorter or
			// either side is empty.
			if (paramNames != null && paramNames.length > 0 && paramStringValues != null) {
				for (int i = 0; i < paramNames.length; i++) {
					if (i >= paramStringValues.length || TextUtils.isEmpty(paramNames[i])
							|| TextUtils.isEmpty(paramStringValues[i])) {
						continue;
					}
					String longValue = paramStringValues[i];
					try {
						// The suffix picks the extra's type: 42i gives Integer 42, 7l gives Long
						// 7, 100 gives Long 100, and text that fails to parse, such as abc or xi,
						// is stored as the raw String.
						if (longValue.endsWith("i")) {
							Integer value = Integer.valueOf(longValue.substring(0, longValue.length() - 1));
							intent.putExtra(paramNames[i], value);
						} else if (longValue.endsWith("l")) {
							Long value = Long.valueOf(longValue.substring(0, longValue.length() - 1));
							intent.putExtra(paramNames[i], value);
						} else
							intent.putExtra(paramNames[i], Long.valueOf(paramStringValues[i]));
					} catch (Exception ex) {
						intent.putExtra(paramNames[i], paramStringValues[i]);
					}
				}
			}
			// Feedback screens need a logged-in user who is not a visitor; with no token, or as a
			// visitor, a hint toast shows and nothing starts.
			if (!TextUtils.isEmpty(activityClassName) && activityClassName.indexOf("FeedBack") != -1
					&& (TextUtils.isEmpty(CommonSetting.getInstance().getToken()) || CommonSetting.getInstance().isVisitor())) {
				Util.showShortToastAsync(ResourceUtil.getStringByName("login_dialog_hint"));
			} else {
				mContext.startActivity(intent);
				// Marks the web view as having jumped to another screen, the same tag the login
				// branch sets.
				mWebView.setTag(R.id.webview_jump_tag, true);
			}
		}
	}
}
