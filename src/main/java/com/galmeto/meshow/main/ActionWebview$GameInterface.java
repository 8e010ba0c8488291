package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;

class ActionWebview$GameInterface
{
	@JavascriptInterface
    public void getProperty(final String type)
    {
        activity.runOnUiThread(new GetPropertyRunnable(this, type));
    }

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
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(title))
        {
            Logger.error(ActionWebview.TAG, (new StringBuilder("title=")).append(title).append(",message=").append(msg).toString());
        } else
        {
            activity.runOnUiThread(
					new AlertRunnable(this, viewParam, msg, flag, cancel, sure, title, func, funcParam, enable));
        }
    }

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
        if (AppUtil.getNetworkType(activity) <= 0)
        {
            activity.runOnUiThread(new SendFailedRunnable(this));
        } else
        {
            CallbackManager.getInstance().sendMessage(new MessageEvent(2014, 0, 0, msg, null, null));
        }
    }

    @JavascriptInterface
    public void heartBeatInterval()
    {
        if (AppUtil.getNetworkType(activity) <= 0 || ChatRoom.instance == null || !((ChatRoom)ChatRoom.instance).isSocketConnect())
            activity.runOnUiThread(new HeartBeatFailedRunnable(this));
    }

    @JavascriptInterface
    public void registerGame(int param)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder()).append("registerGame id = ").append(param).toString());
        CallbackManager.getInstance().sendMessage(new MessageEvent(2012, 0, param, null, null, null));
    }

    
    final ActionWebview activity;
    
	ActionWebview$GameInterface(ActionWebview activity)
    {
        super();
        this.activity = activity;
    }
}
