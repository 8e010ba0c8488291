/*
 * Runs a third-party login inside a WebView and routes the user onward once the login result
 * arrives. onCreate reads the OpenPlatformInterface passed in the intent, clears cookies and
 * registers the activity with CallbackManager. Navigations to the login callback URL are handed to
 * that interface. Results then come back as MessageEvents in onMsg. Event 300 triggers login().
 * Event 10001013 either returns to the caller, opens OpenPlatformRegiste for code 1070107, or
 * shows a retry/cancel dialog. onDestroy releases the CallbackManager key.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.error.ErrorCodes;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.studio.R;

public class OpenPlatformLogin extends Activity implements MessageListener{
    
	private final String TAG = "OpenPlatformLogin";
	
	/**
	 * Intent extra key for the serializable OpenPlatformInterface; onMsg reuses it to pass the
	 * same object to the registration screen.
	 */
	public static final String KEY_OPENPLATFORM_LOGINER = "loginer";
	
	private WebView mWebview;
	
	/**
	 * Key returned by CallbackManager.register; onDestroy unregisters with it so onMsg stops
	 * receiving events after the activity is gone.
	 */
	private String mCallbackKey;
	
	ProgressDialog mProgress;
	
	OpenPlatformInterface mOpenPlatformInterface;

    /**
     * Creates the dialog only on the first call and reuses it afterwards, so onCreate, onMsg and
     * onDestroy all show and dismiss one shared instance.
     */
    private void showProgerss() {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage(getString(R.string.kk_logining));
        }
        
        mProgress.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // requestFeature has to come before setContentView; Android rejects window features
	    // requested after content has been added.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.kk_openpaltform_login);
	    
	    showProgerss();
	    
	    mWebview = (WebView)findViewById(R.id.webview);
	    mCallbackKey = CallbackManager.getInstance().register(this);
	    
	    mWebview.getSettings().setJavaScriptEnabled(true);
	    // Clearing all cookies before the page loads means the web login cannot pick up a session
	    // left over from an earlier sign-in.
	    CookieSyncManager.createInstance(this);
        CookieManager cookieManager= CookieManager.getInstance(); //获取对象
        cookieManager.removeAllCookie(); //清除cookie
	    //进行一系列的设置
        mWebview.setWebViewClient(new OpenPlatformWebViewClient());
        mWebview.setWebChromeClient(new OpenPlatformChromeClient());
        
        mOpenPlatformInterface = (OpenPlatformInterface)getIntent().getSerializableExtra(KEY_OPENPLATFORM_LOGINER);
        if (mOpenPlatformInterface == null) {
            AppUtil.showToast(this, R.string.kk_init_failed);
        }
        
	    mWebview.loadUrl(null);
	    
	    AppUtil.setupStatusBar(this);
	}
	
	
	protected void onDestroy() {
	    super.onDestroy();
	    
	    CallbackManager.getInstance().unregister(mCallbackKey);
	    mCallbackKey = null;
	    // showProgerss in onCreate always builds the dialog, so it is non-null here; dismissing it
	    // keeps it from outliving the window.
	    if (mProgress.isShowing()) {
	        mProgress.dismiss();
	    }
	    mProgress = null;
	    mWebview.clearCache(true);
	    mWebview = null;
	}
	
    /**
     * A URL containing auth/login/callback is parsed and passed to the interface, and its boolean
     * decides whether the WebView skips the load; any other URL returns false and loads normally.
     */
    private class OpenPlatformWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("auth/login/callback")) {
                return mOpenPlatformInterface.handlerCallback(Uri.parse(url));
            }
            
            return false;
        }

    }

    /**
     * Copies each page title into the top bar text view.
     */
    private class OpenPlatformChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((TextView) findViewById(R.id.top_bar_text)).setText(title);
        }
    }
	
    @Override
    public void onMsg(MessageEvent event) {
        Logger.info(TAG, "onMsg->" + event.getWhat());
       
        // Only codes 300 and 10001013 are handled; any other event just produces the log line
        // above.
        switch(event.getWhat()) {
            case 300: {
                // An arg of 0 asks the interface to log in and shows the progress dialog again
                // while waiting for the 10001013 result; any other arg only shows a toast.
                if (event.getArg() == 0) {
                    Logger.debug(TAG, "getUid success and login");
                    
                    mOpenPlatformInterface.login();
                    showProgerss();
                    
                } else {
                    AppUtil.showToast(this, getString(R.string.get_userinfo_failed));
                }
                
                break;
            }
            
            case 10001013: {
                // An arg of 0 means success, and the extras decide where the user goes next.
                if (event.getArg() == 0) {
                    mProgress.dismiss();
                    
                    //登陆成功
                    final String backClassName = getIntent()
                            .getStringExtra("backClass");
                    final String fragment = getIntent()
                            .getStringExtra("Fragment");
                    Intent intent = null;
                    // With no backClass and an empty Fragment, the login screen is closed if it is
                    // still alive. A Fragment name restarts MainActivity with CLEAR_TOP. A
                    // backClass is used as an intent action carrying isLogin=true and roomId. For
                    // example, a backClass with no roomId extra forwards roomId -1.
                    if (backClassName == null) {
                        if (TextUtils.isEmpty(fragment)) {
                            if (UserLogin.instance != null) {
                                UserLogin.instance.finish();
                                UserLogin.instance.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_activity_login_down_out);
                            }
                        } else {
                            intent = new Intent(this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("Fragment", fragment);
                            startActivity(intent);
                        }
                        
                    } else {
                        intent = new Intent();
                        intent.putExtra("isLogin", true);
                        intent.setAction(backClassName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        long roomId = getIntent().getLongExtra("roomId", -1); 
                        Logger.info(TAG, "roomId=" + roomId);
                        intent.putExtra("roomId", roomId);
                        
                        if (UserLogin.instance != null) {
                            UserLogin.instance.finish();
                            UserLogin.instance.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_activity_login_down_out);
                        }
                        startActivity(intent);
                    }
                    // Every success branch ends by finishing this activity.
                    finish();
                    
                } else {
                    int ret = event.getArg();
                    Logger.warn(TAG, "login failed->" + ret);
                    // This code sends the user to registration instead of showing an error. The
                    // intent carries backClass, roomId (default 0 on this path) and the same
                    // interface object. The early return skips the dialog below.
                    if (ret == 1070107) {
                        Logger.debug(TAG, "==>not registed and registe this uid");
                        
                        mProgress.dismiss();
                        
                        Intent intent = new Intent(this, OpenPlatformRegiste.class);
                        String backClass = getIntent().getStringExtra("backClass");
                        long roomId = getIntent().getLongExtra("roomId", 0);
                        
                        intent.putExtra("backClass", backClass);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra(KEY_OPENPLATFORM_LOGINER, mOpenPlatformInterface);
                        
                        // A failed start is only printed, and the activity still finishes.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                        return;
                    }

                    mProgress.dismiss();

                    // Any other non-zero code is mapped to a string resource by ErrorCodes and
                    // shown with retry and cancel buttons.
                    int errorRes = ErrorCodes.getErrorMessageRes(ret);

                    AlertDialogBuilder builder = new AlertDialogBuilder(
                            this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(getString(errorRes));
                    builder.setPositiveButton(R.string.kk_retry,
                            new RetryListener(this));
                    builder.setNegativeButton(R.string.kk_cancel,
                            new QQLoginParams(this));
                    Dialog dlg = builder.create();
                    dlg.show();
                }

                break;
            }
        }
    }
}
