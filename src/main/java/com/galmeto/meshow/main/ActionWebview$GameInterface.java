/*
 * Carries calls from a game page's JavaScript into the activity. Each bridge method that touches
 * the page or its views wraps the work in a small Runnable and posts it with runOnUiThread on the
 * owning ActionWebview. Results go back to the page by loading "javascript:" URLs that call
 * gameAPIJS functions. Outgoing game messages and game registration are handed to CallbackManager
 * as MessageEvents instead. The runnables share the activity's webView, userinfo map and loading
 * views; every one except SetPropertyRunnable returns early when webView is null.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;

import org.json.JSONObject;

class ActionWebview$GameInterface
{
	/**
	 * Only the key is captured here; the userinfo lookup happens later on the UI thread, so a
	 * setProperty posted before this call is already applied when the value is read.
	 */
	@JavascriptInterface
    public void getProperty(final String type)
    {
        activity.runOnUiThread(new GetPropertyRunnable(this, type));
    }

    /**
     * Both strings are passed on unchanged; an empty key or value is dropped inside
     * SetPropertyRunnable, not here.
     */
    @JavascriptInterface
    public void setProperty(String str, String str2)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder()).append("key=").append(str).append(",value=").append(str2).toString());
        activity.runOnUiThread(new SetPropertyRunnable(this, str, str2));
    }

    @JavascriptInterface
    public void alert(String msg, String title, int flag, int enable, String func, String funcParam, String viewParam, String sure,
			String cancel)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder("message = ")).append(msg).append(",title = ").append(title).append(",oneButton = ").append(flag).append(",enabled = ").append(enable).append(",functionString = ").append(func).append(",functionParam = ").append(funcParam).
				append(",sureString = ").append(sure).append(",cancelString = ").append(cancel).toString());
        // A missing title or message only logs an error, so nothing at all appears, not even for
        // the "toast" view, which would show only msg.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(title))
        {
            Logger.error(ActionWebview.TAG, (new StringBuilder("title=")).append(title).append(",message=").append(msg).toString());
        } else
        {
            activity.runOnUiThread(
					new AlertRunnable(this, viewParam, msg, flag, cancel, sure, title, func, funcParam, enable));
        }
    }

    /**
     * Only loadflag and msg are passed on; the visibility changes must happen on the UI thread.
     */
    @JavascriptInterface
    public void loading(int loadflag, String msg, String enable)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder("isLoading=")).append(loadflag).append(",message=").append(msg).toString());
        activity.runOnUiThread(new LoadingRunnable(this, loadflag, msg));
    }

    @JavascriptInterface
    public void sendMessage(String msg)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder("sendMessage = ")).append(msg).toString());
        // A network type of zero or less counts as offline: the page gets
        // gameAPIJS.connectFailed() and no event is sent.
        if (AppUtil.getNetworkType(activity) <= 0)
        {
            activity.runOnUiThread(new SendFailedRunnable(this));
        } else
        {
            // The page's text travels as the content of an event of type 2014; delivery is up to
            // CallbackManager's listeners.
            CallbackManager.getInstance().sendMessage(new MessageEvent(2014, 0, 0, msg, null, null));
        }
    }

    @JavascriptInterface
    public void heartBeatInterval()
    {
        // Nothing is sent when all is well; the call only reports failure. The null check on
        // ChatRoom.instance comes before the cast and isSocketConnect, so a missing room is
        // reported instead of throwing.
        if (AppUtil.getNetworkType(activity) <= 0 || ChatRoom.instance == null || !((ChatRoom)ChatRoom.instance).isSocketConnect())
            activity.runOnUiThread(new HeartBeatFailedRunnable(this));
    }

    @JavascriptInterface
    public void registerGame(int param)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder()).append("registerGame id = ").append(param).toString());
        // The game id travels in the third MessageEvent argument of an event of type 2012, with no
        // content.
        CallbackManager.getInstance().sendMessage(new MessageEvent(2012, 0, param, null, null, null));
    }

    
    /**
     * The activity every runnable reads its WebView, user info and views through; set once in the
     * constructor.
     */
    final ActionWebview activity;
    
	ActionWebview$GameInterface(ActionWebview activity)
    {
        super();
        this.activity = activity;
    }

    /** Hands a user-info value back to the game page through gameAPIJS.dataProperty. */
    static class GetPropertyRunnable implements Runnable
    {
        private final ActionWebview$GameInterface owner;
        private final String key;

        GetPropertyRunnable(ActionWebview$GameInterface owner, String key)
        {
            this.owner = owner;
            this.key = key;
        }

        @Override
        public void run()
        {
            ActionWebview activity = owner.activity;
            // Only keys already in userinfo are answered, and only while the current page passes
            // isKKUrl; other keys get no reply at all.
            if (activity.webView == null || TextUtils.isEmpty(key) || !activity.userinfo.containsKey(key) || !activity.isKKUrl())
                return;
            // The value is quoted into a JSON string, then the whole object text is quoted again,
            // so the page gets one string argument: key "sex" with value "1" gives
            // dataProperty("{\"key\":\"sex\",\"data\":\"1\"}").
            String url = "javascript:gameAPIJS.dataProperty(" + JSONObject.quote("{\"key\":\"" + key + "\",\"data\":"
                    + JSONObject.quote((String) activity.userinfo.get(key)) + "}") + ")";
            Logger.debug(ActionWebview.TAG, "loadJsUrl =" + url);
            activity.webView.loadUrl(url);
        }
    }

    /** Stores a value the game page sets: the user info it reads back, and the user's sex, nickname and money. */
    static class SetPropertyRunnable implements Runnable
    {
        private final ActionWebview$GameInterface owner;
        private final String key;
        private final String value;

        SetPropertyRunnable(ActionWebview$GameInterface owner, String key, String value)
        {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override
        public void run()
        {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                return;
            // The page can only overwrite keys that resetUserInfo put in userinfo, never add new
            // ones; the UserManager update below runs whether or not the key was present.
            if (owner.activity.userinfo.containsKey(key))
                owner.activity.userinfo.put(key, value);
            try
            {
                // sex must parse as an int and currentMoney as a long; "abc" throws, the error is
                // logged and UserManager is left as it was, although userinfo already holds "abc".
                if (key.equals("sex"))
                    UserManager.getInstance().setSex(Integer.parseInt(value));
                else if (key.equals("nickName"))
                    UserManager.getInstance().setNickname(value);
                else if (key.equals("currentMoney"))
                    UserManager.getInstance().setMoney(Long.parseLong(value));
            }
            catch (NumberFormatException e)
            {
                Logger.error(ActionWebview.TAG, "js return value error:" + value);
            }
        }
    }

    /**
     * The game page's alert: a toast for the "toast" view, else a dialog whose sure button calls the
     * page's function with 1 (or closes the page for the "back" view) and whose cancel button calls it
     * with 0; one-button alerts have no cancel button, and enable 1 keeps a touch outside from closing it.
     */
    static class AlertRunnable implements Runnable
    {
        private final ActionWebview$GameInterface owner;
        private final String view;
        private final String msg;
        private final int oneButton;
        private final String cancel;
        private final String sure;
        private final String title;
        private final String func;
        private final String funcParam;
        private final int enable;

        AlertRunnable(ActionWebview$GameInterface owner, String view, String msg, int oneButton, String cancel,
                      String sure, String title, String func, String funcParam, int enable)
        {
            this.owner = owner;
            this.view = view;
            this.msg = msg;
            this.oneButton = oneButton;
            this.cancel = cancel;
            this.sure = sure;
            this.title = title;
            this.func = func;
            this.funcParam = funcParam;
            this.enable = enable;
        }

        @Override
        public void run()
        {
            final ActionWebview activity = owner.activity;
            if (activity.webView == null)
                return;
            // The toast returns before any dialog is built, so the button texts and func are
            // ignored for this view.
            if ("toast".equals(view))
            {
                AppUtil.showToast(activity, msg);
                return;
            }
            String left = TextUtils.isEmpty(sure) ? activity.getString(R.string.dialog_left_default) : sure;
            // title becomes the main message and msg the sub-message of the dialog.
            KKDialog.Builder builder = new KKDialog.Builder(activity).setMessage(title).setSubMessage(msg)
                    .setFirstButtonListener(left, d -> {
                        if ("back".equals(view))
                            activity.finish();
                        else
                            activity.loadErrorJsUrl(func, funcParam, 1);
                    })
                    .setCancelableOnTouchOutside(enable != 1);
            // Any oneButton value other than 1, such as 0 or 2, adds the cancel button, which
            // calls func with 0 in the same way.
            if (oneButton != 1)
                builder.setSecondButton(TextUtils.isEmpty(cancel) ? activity.getString(R.string.dialog_right_default) : cancel,
                        d -> activity.loadErrorJsUrl(func, funcParam, 0));
            builder.create2().show();
        }
    }

    /** loading 1 hides the page behind the loading text; any other value shows the page. */
    static class LoadingRunnable implements Runnable
    {
        private final ActionWebview$GameInterface owner;
        private final int loading;
        private final String msg;

        LoadingRunnable(ActionWebview$GameInterface owner, int loading, String msg)
        {
            this.owner = owner;
            this.loading = loading;
            this.msg = msg;
        }

        @Override
        public void run()
        {
            ActionWebview activity = owner.activity;
            if (activity.webView == null)
                return;
            if (loading == 1)
            {
                // hideWebView also shows the spinner, the loading text and the top bar; without a
                // message the previous loading text stays.
                activity.hideWebView();
                if (!TextUtils.isEmpty(msg))
                    activity.mLoadingText.setText(msg);
            } else
            {
                activity.showWebView();
            }
        }
    }

    /** Tells the game page that its message could not be sent (no network). */
    static class SendFailedRunnable implements Runnable
    {
        private final ActionWebview$GameInterface owner;

        SendFailedRunnable(ActionWebview$GameInterface owner)
        {
            this.owner = owner;
        }

        @Override
        public void run()
        {
            // HeartBeatFailedRunnable reuses this run, so the page sees the same callback for both
            // failures.
            if (owner.activity.webView != null)
                owner.activity.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
        }
    }

    /** Tells the game page that the room connection is lost (no network or room socket), as a failed send does. */
    static class HeartBeatFailedRunnable extends SendFailedRunnable
    {
        HeartBeatFailedRunnable(ActionWebview$GameInterface owner)
        {
            super(owner);
        }
    }
}
