/*
 * Serves the page's "Application" bridge object, registered in onCreate. It lets the page log a
 * result, switch the WebView to a hardware layer, close the activity, read the user-info JSON,
 * open the share popup, play a video in another app, and start an app activity by class name with
 * extras. None of these methods posts to the UI thread. The only state they share is the activity
 * reference, through which they read webView, the isKKUrl check on the current page, the share
 * popup and mbFlag.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;

class ActionWebview$JavaScriptInterface
{
	@JavascriptInterface
    public void notify(String resultInfo)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder("resultInfo=")).append(resultInfo).toString());
    }

    @JavascriptInterface
    public void openHardware()
    {
        // setLayerType exists only from Honeycomb on; older releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Logger.debug(ActionWebview.TAG, "close hardware");
            activity.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

	@JavascriptInterface
	public void startLiveRoom()
	{
		// Only closes this activity; nothing here opens a room.
		activity.finish();
	}

    @JavascriptInterface
    public String getUserInfo()
    {
        String s = null;
        // Visitors and pages whose current URL fails isKKUrl get null; others get the JSON text of
        // userinfo, and the log records only whether it was returned.
        if (!UserManager.getInstance().isVisitor() && activity.isKKUrl())
            s = activity.getJsonUserinfo();
        Logger.debug(ActionWebview.TAG, (new StringBuilder("userInfo loaded=")).append(s != null).toString());
        return s;
    }

	@JavascriptInterface
	public void complete(boolean succeeded)
	{
		// Success and failure both close the activity; only the log line differs.
		if(succeeded)
			Logger.debug(ActionWebview.TAG,"comment success");
		else
			Logger.debug(ActionWebview.TAG,"comment failed//");

		activity.finish();
	}


    @JavascriptInterface
    public void sharePage(String sharetitle,String str, String url, String imageUrl)
    {
        Logger.debug(ActionWebview.TAG, (new StringBuilder("content=")).append(str).append(",shareUrl=").append(url).append(",title=").append(sharetitle).append(",imageUrl=").append(imageUrl).toString());
        // An empty content string cancels the share; otherwise the popup gets the title and image
        // URL.
        if (TextUtils.isEmpty(str))
            Logger.debug(ActionWebview.TAG, "error share context is empty");
        else
			AppUtil.showSharePop(activity, activity.mSharePoper, sharetitle, imageUrl);
    }

	@JavascriptInterface
	@SuppressLint({"DefaultLocale"})
	public void startVideo(String videoAddress)
	{
		Logger.debug(ActionWebview.TAG, (new StringBuilder("startVideo videoAddress = ")).append(videoAddress).toString());
		if(videoAddress != null)
		{

			Intent intent = new Intent("android.intent.action.VIEW");
			String type = "";
			// The MIME subtype comes from the extension, ignoring case: "clip.MP4" gives
			// "video/mp4", while an unknown extension leaves "video/" with an empty subtype.
			if(videoAddress.toLowerCase().endsWith(".mp4"))
				type = "mp4";
			else
					if(videoAddress.toLowerCase().endsWith(".3gp"))
						type = "3gp";
					else
						if(videoAddress.toLowerCase().endsWith(".mov"))
							type = "mov";
						else
							if(videoAddress.toLowerCase().endsWith(".wmv"))
								type = "wmv";
			intent.setDataAndType(Uri.parse(videoAddress), (new StringBuilder("video/")).append(type).toString());
			// If no installed app can play the video, the exception is caught and a toast is shown
			// instead.
			try
			{
				activity.startActivity(intent);
			}
			catch(Exception exception)
			{
				AppUtil.showToast(activity, StringRes.video_play_failed);
			}
		}
	}

	@JavascriptInterface
    public void startCustomActivity(String className, String keys[], String values[])
    {
        if (!activity.isKKUrl())
            return;
        Intent it = null;
        try
        {
            // The class name must resolve with Class.forName; otherwise the stack trace is printed
            // and nothing starts.
            it = new Intent(activity, Class.forName(className));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        // Keys and values are paired by index up to the shorter array; a pair with an empty key or
        // value is skipped.
        if(keys != null && keys.length > 0 && values != null)
        {
            for(int i = 0; i < keys.length; i++)
                if(i >= values.length)
                {
                    break;
                } else
                {
                    if(TextUtils.isEmpty(keys[i]) || TextUtils.isEmpty(values[i]))
                        continue;
                    try
                    {
                        // Values that parse as a long go in as Long extras, others as Strings:
                        // "42" becomes 42L, while "4.2" and "abc" stay Strings.
                        it.putExtra(keys[i], Long.valueOf(values[i]));
                    }
					catch (Exception exception)
                    {
						it.putExtra(keys[i], values[i]);
					}
                }
			}
		activity.startActivity(it);
		// Setting mbFlag makes onResume refresh userinfo and the page when the user comes back.
		activity.mbFlag = true;
	}

    final ActionWebview activity;

	ActionWebview$JavaScriptInterface(ActionWebview activity)
    {
        super();
        this.activity = activity;
    }
}
