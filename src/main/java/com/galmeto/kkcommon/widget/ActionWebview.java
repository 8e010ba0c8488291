/*
 * Hosts a web page inside a full-screen activity that takes its URL, titles, share data and
 * options from intent extras, or from a "url" query parameter on the launch data. onCreate and
 * onNewIntent call prepareWeb, which reads the intent, builds the title bar through initViews,
 * configures the WebView, registers two JavaScript bridges ("Application" and "gameAPIJava") and
 * loads the page. The nested WebView and chrome clients route special URLs, payments and SMS
 * links, show the page once loading passes a progress threshold, and pick up page titles. The
 * userinfo map is shared state: resetUserInfo fills it from CommonSetting and the game bridge
 * reads and updates it on the main thread. Back handling, finish and the room callback sent in
 * finish depend on the flags and mRc value set along the way.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.gyf.immersionbar.ImmersionBar;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.compservice.meshowfragment.model.IBonusSharePop;
import com.galmeto.downloader.WeakCallback;
import com.galmeto.downloader.WeakDownloadManager;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.ImageUtils;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.StatusBarUtils;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.WebViewTools;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理url的网页页面
 * intent中可附带参数:
 * <br/>boolean WEB_IS_SHOW_H5_TITLE=true 使用网页里提供的title
 * <br/>String WEB_RIGHT_TITLE = 右侧title
 * <br/>String WEB_RIGHT_URL = 右侧点击后加载的url
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi"})
public class ActionWebview extends BaseActivity {

    // Intent extra key; when true, onCreate enables immersive mode and initViews hides the
    // status-bar placeholder view.
    public static final String WEB_IMMERSION_MODEL = "ActionWebview.mImmersionModel";
    public static final String WEB_TITLE = "ActionWebview.title";
    public static final String WEB_SHARE_TITLE = "com.galmeto.meshow.ActionWebview.shareTitle";
    public static final String WEB_SHARE_CONTNET = "com.galmeto.meshow.ActionWebview.shareContent";
    public static final String WEB_SHARE_IMAGE = "com.galmeto.meshow.ActionWebview.shareImageUrl";
    public static final String WEB_SHARE_URL = "com.galmeto.meshow.ActionWebview.shareUrl";
    public static final String WEB_URL = "ActionWebview.url";
    public static final String WEB_IS_SHOW_H5_TITLE = "ActionWebview.isShowH5Title";
    public static final String WEB_RIGHT_TITLE = "ActionWebview.rightTitle";
    public static final String WEB_RIGHT_URL = "ActionWebview.rightUrl";
    public static final String WEB_FROM = "mark_from";
    // Intent extra key read in prepareWeb with a default of true; when true and no custom right
    // title/URL pair is given, the right text becomes a close control instead of a share button.
    public static final String WEB_NEED_RIGHT_BUTTON = "ActionWebview.isShow";
    public static final String STRING_PARAM = "s_param";
    // App cache limit passed to setAppCacheMaxSize: 8388608 bytes is 8 × 1024 × 1024, that is 8
    // MiB.
    public static final Long WEB_GAME_CACH_MAX_SIZE = 8388608L;
    private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";
    // Substring matched in onPageStarted; a page URL containing it starts native room payment.
    private static final String WEB_URL_PAY = "www.pay-site.example/Pay/Index";

    //for resetUserInfo
    public static final String USERID = "userId";
    // Keys used both in the userinfo map and in the JSON returned by getNativeInfo, so pages see
    // the same names from either bridge method.
    public static final String TOKEN = "token";
    public static final String SEX = "sex";
    public static final String AVATARURL = "avatarUrl";
    public static final String CURRENTMONEY = "currentMoney";
    public static final String CURRENTDIAMOND = "currentDiamond";
    public static final String CURRENTGOLD = "currentGold";
    public static final String NICKNAME = "nickName";
    public static final String RICHLV = "richLv";
    public static final String VIPTYPE = "vipType";
    public static final String ISACTOR = "isActor";
    public static final String KEY_ROOM_SOURCE = "roomSource";
    public static final String PHONENUMBER = "phoneNumber";
    public static final String APPID = "appId";


    private static final String TAG = ActionWebview.class.getSimpleName();
    // Current page URL; rewritten in onPageStarted and shouldOverrideUrlLoading, so it follows
    // navigation, unlike msTempUrl.
    private String msUrl;
    // The URL the activity was opened with; isActivityBack compares the WebView's current URL
    // against it and finish compares it with the shop URL.
    private String msTempUrl;
    private Intent mIntent;
    private ProgressBar mHTopProgressBar;
    private ProgressBar mCenterProgressBar;
    private TextView mLoadingText;
    // Created lazily by showProgress and reused for every later call.
    private CustomProgressDialog mProgress;
    private TextView rightText;
    private ImageView rightBtn;
    // Snapshot of user fields the page may read through getProperty; rebuilt by resetUserInfo and
    // partly overwritten by setProperty, all on the main thread through mHandler.
    private HashMap<String, String> userinfo = new HashMap<String, String>();
    // Set to true once the page reports a ticket purchase through onTicketPurchased.
    private boolean isBuyTicketState = false;
    private boolean isShowBack;
    private String rightTitle;
    private String rightUrl;
    private int roomSource;
    private WebView webView;
    // Monitor held while onProgressChanged posts the UI update.
    private Object lock = new Object();
    private String title;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImagUrl;
    // Result code passed to the room message in finish: stays 0 on back or goFinish and becomes -1
    // after a ticket purchase or a live-room start requested by the page.
    private int mRc = 0; //默认是0
    // A value above 0 makes finish send a message carrying mRc.
    private long mRoomId;
    private TextView titleTextView;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    // Handler on the main thread; bridge methods run off the UI thread, so they post view and map
    // work through it, and onDestroy clears its queue.
    private Handler mHandler = new Handler();
    // Set when a chat link was handed to an external app; onResume then steps the WebView back
    // once and clears it.
    private boolean mbGotoQQ = false;
    // One-shot flag read by doUpdateVisitedHistory to clear history after the next history update.
    private boolean needClearHistory;

    private boolean isShowH5Title = false;//web是否使用网页title
    private static final String H5_SHARE_TITLE = "title";
    private static final String H5_SHARE_CONTENT = "content";
    private static final String H5_SHARE_URL = "shareUrl";
    private static final String H5_SHARE_IMAGE = "imgUrl";
    private static final String ROOM_MODE = "mode";

    private boolean mImmersionModel = false;
    private IBonusSharePop mBonusSharePop;

    //分享活动内容图片的静态推广页
    private static final String ACTIVITY_SHARE_IMAGE = "shareLargeImageUrl";
    private static final String ACTIVITY_SHARE_BASE64 = "shareLargeBase64";
    // Prefix for files of downloaded or decoded share images; parseShareInfo appends an extension
    // or a slice of the base64 text to build the full path.
    private static final String PIC_FILE_PREV = Global.pictureCacheDir + "Activity_Pic";//用于保存原生推广页图片的路径
    // Full path of the share image for the share button; set only when the page used the shareInfo
    // bridge call.
    private String PIC_FILE_PATH;
    private String activityImageUrl;
    // Set after launching an external payment intent; onResume reloads the page once and clears
    // it.
    private boolean isWeiXinBack;
    // Set by onBackPressed so that finish skips the room message for a back-initiated close.
    private boolean isBackPressed = false;// 表示是否点击了返回按钮
    // Forces isActivityBack to report true so that goFinish closes the activity instead of
    // stepping back in history.
    private boolean finish = false;
    // Set by onNewIntent; onPageFinished clears the WebView history once so the new page starts
    // without back entries from the previous intent.
    private boolean bOnNewInent = false;
    // Guards the share button: the image share pop is shown only after the image download or
    // base64 decode has finished.
    private boolean isLoadComplete = false;
    // Share type chosen by the last shareInfo call that carried an image; passed to
    // showActivityPop from the share button.
    int shareType = 0;
    protected RoomPopStack mSharePoper;

    public static final String KEY_ROOM_ID = "roomId";

    //上传mark需要的title
    private String markTitle;
    // Sends the page-view event with the given title and the WEB_FROM extra (default 0);
    // onPageFinished sends it with "1", "1" and onDestroy sends the matching event with "1", "0".
    Callback1<String> markWithTitle = msgFrom -> {
        MeshowUtilActionEvent.insertFilteredParams("712", "71201", msgFrom
                , "1", "1", String.valueOf(getIntent().getIntExtra(WEB_FROM, 0)));
    };

    // Copies each userinfo entry into a JSONObject; an entry that fails to insert is logged and
    // skipped, so the result can hold fewer keys than the map.
    private String getJsonUserinfo() {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> entry : userinfo.entrySet()) {
            try {
                result.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.logTaskMessage(TAG, "json info=" + result.toString());
        return result.toString();
    }

    // Puts the screen into loading state: hides the WebView without removing its layout space and
    // shows both progress bars and the loading text; showWebView is the exact reverse.
    private void hideWebView() {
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

    // Turns the right button into a share button whose click picks the image share pop when the
    // page supplied a large share image, and the regular share pop otherwise.
    private void initShareView() {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.kk_webview_share);
        rightBtn.setPadding(0, 0, Util.dpToPxDensity(10), 0);
        rightBtn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(activityImageUrl)) {
                // If the image is still downloading, a toast is shown and no pop opens until
                // isLoadComplete is set.
                if (isLoadComplete)//图片如果在加载中,先不展示弹窗
                    showActivityPop(PIC_FILE_PATH, shareType);
                else Util.showShortToastRes(R.string.share_image_loading);
            } else
                Util.showSharePopInStack(this, mSharePoper, shareTitle, shareContent, shareUrl, shareImagUrl, 8);

            // Picks the analytics event by comparing the current title with two resource strings,
            // so a title changed by the page changes which event is sent.
            if (ResourceUtil.getStringByName("kk_news_bulletin").equals(title)) {
                MeshowUtilActionEvent.insertNormalPage(this, "143", "14303");
            } else if (ResourceUtil.getStringByName("kk_headline_detail_t").equals(title)) {
                MeshowUtilActionEvent.insertFilteredParams("702", "70202", mStringParam);
            } else {
                MeshowUtilActionEvent.insertNormalPage(this, "180", "18002");
            }
        });
    }

    // Builds the title bar from the intent; needs mIntent and isShowBack to be set first, which
    // prepareWeb does before calling it.
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.kk_title_text);
        if (mImmersionModel) {
            View statusPlaceHolder = findViewById(R.id.status_bar_holder);
            statusPlaceHolder.setVisibility(View.GONE);
        }
        titleTextView.getPaint().setFakeBoldText(true);
        ImageView backButton = (ImageView) findViewById(R.id.left_back_btn);
        backButton.setOnClickListener(view -> {
            // Marks the back action as triggered only when this press will leave the activity
            // rather than step back in web history.
            if (isActivityBack()) {
                ((BaseActivityCallback) callback).actionTriggered.set(true);
            }
            onBackPressed();
            if (MeshowServerConfig.BONUS_FRIEND_REWARD.getUrl().equals(msUrl)) {
                MeshowUtilActionEvent.insertNormalPage(this, "612", "61201");
            }
        });
        // A long press closes the activity straight away without going through onBackPressed, so
        // isBackPressed stays false and finish may still send the room message.
        backButton.setOnLongClickListener(view -> {
            finish();
            return false;
        });
        mHTopProgressBar = (ProgressBar) findViewById(R.id.top_progress_bar);
        mCenterProgressBar = (ProgressBar) findViewById(R.id.center_progress_bar);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        title = mIntent.getStringExtra(WEB_TITLE);
        rightTitle = mIntent.getStringExtra(WEB_RIGHT_TITLE);
        rightUrl = mIntent.getStringExtra(WEB_RIGHT_URL);
        mSharePoper = new RoomPopStack(findViewById(R.id.pop_root));//右上角点击回调分享弹窗 - 要放置到布局的最顶层
        webView = (WebView) findViewById(R.id.web_view);
        //webView加载完成才显示，避免白屏
        webView.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(title))//如果title是空,则用默认的
            title = getString(R.string.web_default_title);
        titleTextView.setText(title);//初始设置title为本地提供的
        //指定分享标题和分享URL
        shareTitle = mIntent.getStringExtra(WEB_SHARE_TITLE);
        // Without an explicit share title the page title is used; markTitle is left empty then and
        // onPageFinished fills it from the loaded page.
        if (TextUtils.isEmpty(shareTitle)) {//未指定分享标题就用title
            shareTitle = title;
        } else {//指定标题就用指定的
            markTitle = shareTitle;
        }
        shareContent = mIntent.getStringExtra(WEB_SHARE_CONTNET);
        shareImagUrl = mIntent.getStringExtra(WEB_SHARE_IMAGE);
        shareUrl = mIntent.getStringExtra(WEB_SHARE_URL);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setVisibility(View.GONE);
        // Three right-side layouts: a custom text that loads rightUrl when both extras are
        // present; otherwise a close text when isShowBack is true; otherwise a share button, only
        // if share content exists and the app is in the foreground.
        if (!TextUtils.isEmpty(rightUrl) && !TextUtils.isEmpty(rightTitle)) {//右侧为自定义标题
            rightBtn.setVisibility(View.INVISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(rightTitle);
            rightText.setOnClickListener(v -> {
                // The target URL goes through UrlChecker first; the result is loaded only if it is
                // non-empty and the activity is not finishing.
                UrlChecker.INSTANCE.checkUrl(rightUrl, null, null, resolvedUrl -> {
                    if (!isFinishing() && !TextUtils.isEmpty(resolvedUrl))
                        webView.loadUrl(resolvedUrl);
                });
            });
        } else { //用返回替换分享
            if (isShowBack) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setOnClickListener(v -> {
                    ((BaseActivityCallback) callback).actionTriggered.set(true);
                    // Setting finish before goFinish makes isActivityBack return true, so the
                    // whole activity closes even when the WebView has history.
                    finish = true;
                    goFinish();
                });
            } else {
                rightText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(shareContent) || !KKCommonApplication.getInstance().getForeground())
                    rightBtn.setVisibility(View.INVISIBLE);
                else initShareView();
            }
        }
    }

    //return value:用于判断点击返回按钮时，整个页面的返回逻辑   是true：直接采用Activity的方式返回  是false：调用webview.goback
    private boolean isActivityBack() {
        // Returns false, meaning step back inside the WebView, only when finish is unset, the
        // WebView is on a URL other than the one it was opened with, and it can go back; any other
        // case closes the activity.
        if (finish)
            return true;
        else if (webView != null && !msTempUrl.equals(webView.getUrl()) && webView.canGoBack())
            return false;
        return true;
    }

    // Calls a page function named by the page; a non-empty functionParam is passed verbatim,
    // otherwise the numeric result. Example: functionString "cb", no param, result 1 gives
    // "javascript:cb(1)". An empty function name loads nothing.
    private void loadErrorJsUrl(String functionString, String functionParam, int result) {
        String loadJsUrl = null;
        if (!TextUtils.isEmpty(functionString)) {
            if (!TextUtils.isEmpty(functionParam)) {
                loadJsUrl = "javascript:" + functionString + "(" + functionParam + ")";
            } else {
                loadJsUrl = "javascript:" + functionString + "(" + result + ")";
            }
        }

        Log.logTaskMessage(TAG, "loadErrorJsUrl =" + loadJsUrl);
        if (!TextUtils.isEmpty(loadJsUrl))
            webView.loadUrl(loadJsUrl);
    }

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    // Delivers the file chooser result to the pending callback and then drops it, so each chooser
    // request is answered exactly once; a cancelled chooser or missing data delivers null.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Multiple selections are collected first, but a non-null data string replaces them
            // with a single-item array, so it wins when both are present.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    // Sends a message into the page's game API by wrapping msg in single quotes inside a
    // javascript: URL.
    private void onMessage(String msg) {
        Log.logTaskMessage(TAG, "onMessage =" + msg);
        String loadJsUrl = "javascript:gameAPIJS.onMessage('" + msg + "')";
        Log.logTaskMessage(TAG, "loadJsUrl =" + loadJsUrl);
        webView.loadUrl(loadJsUrl);
    }

    // Opens the system picker limited to video files under the shared chooser request code.
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    // Held as a field so that the weak reference built in parseShareInfo stays reachable while
    // this activity lives.
    private Callback2<String, Integer> shareCallback = this::showActivityPopFromJs;


    // Reads the intent, configures the WebView and loads the URL; runs on create and on every new
    // intent. With no URL from either the extra or the launch data, it shows an error dialog and
    // returns before any view or WebView setup.
    private void prepareWeb() {
        mStringParam = mIntent.getStringExtra(STRING_PARAM);
        msUrl = mIntent.getStringExtra(WEB_URL);
        if (TextUtils.isEmpty(msUrl)) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                if (KKCommonApplication.debugEnabled)
                    ConfigMapDatabase.getInstance().putValue("LaunchUri", uri.toString());
                // Fallback for deep links: the page URL is taken from the "url" query parameter of
                // the launch data.
                msUrl = uri.getQueryParameter("url");
            }
        }
        Log.logTaskMessage(TAG, "url=" + msUrl);
        // Runs before the empty-URL check; setRechargePage ignores an empty URL itself.
        setRechargePage();
        roomSource = mIntent.getIntExtra(KEY_ROOM_SOURCE, 1);
        if (TextUtils.isEmpty(msUrl)) {
            Util.showErrorDialogRes(this, R.string.web_url_empty);
            return;
        }
        mRoomId = mIntent.getLongExtra(KEY_ROOM_ID, 0L);
        isShowBack = mIntent.getBooleanExtra(WEB_NEED_RIGHT_BUTTON, true);
        // Keeps the starting URL separately because msUrl is overwritten on every navigation.
        msTempUrl = msUrl;
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, lets an HTTPS page load some HTTP content in compatibility
            // mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(newWebChrome());
        // Registers the page-facing bridge as "Application"; the close callback passed to
        // BaseWebInterface finishes this activity.
        WebViewTools.addInterface(webView, new BaseWebInterface(this, webView, mSharePoper, () -> {
            finish();
        }) {
            @JavascriptInterface
            public void shareBonus() {
            }

            @JavascriptInterface
            public void inviteFriendRegister(String result) {
                Util.copyToClipboard(result);
            }

            //------兼容新老两个js接口 --------
            @Override
            @JavascriptInterface
            public void sharePage(String resultInfo) {
                // sharePage stores the share data and, once an image is ready, opens the image pop
                // through shareCallback; shareInfo stores the same data plus the image path and
                // type for the share button, without opening anything.
                parseShareInfo(resultInfo, false, shareCallback);
            }

            @JavascriptInterface
            public void shareInfo(String resultInfo) {
                parseShareInfo(resultInfo, true, null);
            }
            //------

            @JavascriptInterface
            public void notify(String resultInfo) {
                Log.logTaskMessage("BaseWebInterface", "resultInfo=" + resultInfo);
            }

            @JavascriptInterface
            public void onTicketPurchased(int OptionID) {
                Log.logInfo("BaseWebInterface", "onTicketPurchased:" + OptionID);
                // Negative values are clamped, e.g. -5 stores 0 as the money value.
                CommonSetting.getInstance().setMoney(Math.max(OptionID, 0));
                isBuyTicketState = true;
                // A result of -1 plus RESULT_OK tells the caller and the room message in finish
                // that a purchase happened.
                mRc = -1;
                ActionWebview.this.setResult(RESULT_OK);
            }

            @JavascriptInterface
            public void startLiveRoom() {
                mRc = -1;
                ActionWebview.this.setResult(RESULT_OK);
                ActionWebview.this.finish();
            }
        }, "Application");
        webView.addJavascriptInterface(new GameInterface(), "gameAPIJava");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        WebViewTools.configureSettings(webView);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE);
        // Consuming every long press suppresses the WebView's default long-press handling.
        webView.setOnLongClickListener(view -> true);
        isShowH5Title = mIntent.getBooleanExtra(WEB_IS_SHOW_H5_TITLE, false);
        try {
            // Appends "LiveApp Native/" and the app version name to the default user agent so the
            // page can detect it is running in this app; a missing package info keeps the default
            // agent.
            String userAgent = webView.getSettings().getUserAgentString() + "LiveApp Native/" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.logTaskMessage(TAG, "set useragent = " + userAgent);
            webView.getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fills userinfo just before loading so the page's first getProperty calls see current
        // values.
        resetUserInfo();
        if (!isFinishing() && !TextUtils.isEmpty(msUrl))
            webView.loadUrl(msUrl);

        //清理上次活动的垃圾图片
        File file = new File(PIC_FILE_PREV);
        if (file.exists()) {
            file.delete();
        }
    }

    // Rebuilds userinfo from CommonSetting; optional fields such as user id, avatar, nickname and
    // phone are left out when empty or zero rather than stored as blanks. Since
    // isKKUrlOrInternalChannel returns true, the token is added in debug mode or whenever it is
    // non-empty.
    private void resetUserInfo() {
        userinfo.clear();
        if (CommonSetting.getInstance().getUserId() > 0) {
            userinfo.put(USERID, String.valueOf(CommonSetting.getInstance().getUserId()));
        }
        if (ReleaseConfig.getDebugMode() || (!TextUtils.isEmpty(CommonSetting.getInstance().getToken()) && isKKUrlOrInternalChannel())) {
            userinfo.put(TOKEN, CommonSetting.getInstance().getToken());
        }
        userinfo.put(SEX, String.valueOf(CommonSetting.getInstance().getSex()));
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl()))
            userinfo.put(AVATARURL, CommonSetting.getInstance().getAvatarUrl());
        userinfo.put(CURRENTMONEY, String.valueOf(CommonSetting.getInstance().getMoney()));
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getNickName()))
            userinfo.put(NICKNAME, CommonSetting.getInstance().getNickName());
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum()))
            userinfo.put(PHONENUMBER, CommonSetting.getInstance().getPhoneNum());
        userinfo.put(RICHLV, String.valueOf(CommonSetting.getInstance().getRicheLv()));
        userinfo.put(VIPTYPE, String.valueOf(CommonSetting.getInstance().getVip()));
        userinfo.put(ISACTOR, String.valueOf(CommonSetting.getInstance().getActorTAG()));
        userinfo.put(APPID, String.valueOf(ReleaseConfig.channelId));
    }

    /**
     * 根据url设置充值场景id
     */
    private void setRechargePage() {
        // Substring checks on the URL in a fixed order, and case-sensitive, which is why "vip" and
        // "Vip" are tested separately; a URL containing both "vip" and "car" gets "106". An
        // unmatched URL leaves the previous recharge page unchanged.
        if (!TextUtils.isEmpty(msUrl)) {
            if (msUrl.contains("vip")) {
                CommonSetting.getInstance().setRechargePage("106");
            } else if (msUrl.contains("Vip")) {
                CommonSetting.getInstance().setRechargePage("106");
            } else if (msUrl.contains("car")) {
                CommonSetting.getInstance().setRechargePage("108");
            } else if (msUrl.contains("ticket")) {
                CommonSetting.getInstance().setRechargePage("109");
            } else if (msUrl.contains("nobility")) {
                CommonSetting.getInstance().setRechargePage("217");
            } else if (msUrl.contains("diamond") || msUrl.contains("h5-game")) {
                // Game pages derive the id from the current game id, e.g. game id 5 gives "9005".
                long gameId = CommonSetting.getInstance().getGameId();
                CommonSetting.getInstance().setRechargePage("" + (gameId + 9000L));
            }
        }
    }

    /**
     * s_param在此窗口流转过程中携带的参数
     */
    private String mStringParam;

    // Looks up the fragment service by its class simple name through the router and returns when
    // it is not registered.
    private void showActivityPop(String pic_file_path, int shareType) {
        MeshowFragmentService activityService = (MeshowFragmentService) Router.getInstance().getService(MeshowFragmentService.class.getSimpleName());
        if (null == activityService) return;
    }

    /**
     * js调用native分享页面时的处理
     */
    private void showActivityPopFromJs(String pic_file_path, Integer shareType) {
        showActivityPop(pic_file_path, shareType);
    }

    /**
     * 解析js传过来的JSONObject数据
     */
    private void parseShareInfo(String resultInfo, boolean myActivity, Callback2<String, Integer> shareCallback) {
        // Copies any share fields present in the page's JSON into this activity, then prepares an
        // optional share image from a URL or from base64 data; any parse, index or I/O exception
        // is logged and the fields set before it keep their new values.
        if (TextUtils.isEmpty(resultInfo)) return;
        // The download callback only gets a weak reference, so a pending download does not keep
        // the callback alive; the base64 branch calls it directly.
        WeakReference<Callback2<String, Integer>> callbackWeakRefrence = new WeakReference<>(shareCallback);
        try {
            JSONObject shareinfo = new JSONObject(resultInfo);
            if (shareinfo != null) {
                if (shareinfo.has(H5_SHARE_TITLE))
                    shareTitle = shareinfo.getString(H5_SHARE_TITLE);
                if (shareinfo.has(H5_SHARE_CONTENT))
                    shareContent = shareinfo.getString(H5_SHARE_CONTENT);
                if (shareinfo.has(H5_SHARE_URL))
                    shareUrl = shareinfo.getString(H5_SHARE_URL);
                if (shareinfo.has(H5_SHARE_IMAGE))
                    shareImagUrl = shareinfo.getString(H5_SHARE_IMAGE);
                // Reads "shareType" (0 when absent) and always sets bit 0x100 on it.
                int requestType = shareinfo.optInt("shareType") | 0x000100;
                //h5需要分享一个图片
                if (shareinfo.has(ACTIVITY_SHARE_IMAGE)) {
                    activityImageUrl = shareinfo.getString(ACTIVITY_SHARE_IMAGE);
                    // The local file keeps the image URL's extension, e.g. ".../a/b.png" becomes
                    // the prefix plus ".png"; a URL with no dot makes substring throw, which the
                    // catch below logs.
                    String pic_path = PIC_FILE_PREV + activityImageUrl.substring(activityImageUrl.lastIndexOf("."));
                    int finalRequestType = requestType;
                    // Only the shareInfo path (myActivity true) updates the path and type used by
                    // the share button.
                    if (myActivity) {
                        PIC_FILE_PATH = pic_path;
                        shareType = requestType;
                    }
                    //开始把图片下载到本地再加载
                    WeakDownloadManager.getInstance().download(activityImageUrl, pic_path, new WeakCallback(picPath -> onImageDownloaded(callbackWeakRefrence, finalRequestType, picPath)));
                    //h5需要分享一个base64类型的图片
                } else if (shareinfo.has(ACTIVITY_SHARE_BASE64)) {
                    // Decoding is synchronous here, so the image is marked ready before it is
                    // written.
                    isLoadComplete = true;
                    KKNullCheck.ifNotNull(shareinfo.optString(ACTIVITY_SHARE_BASE64), base64 -> {
                        // The file name uses characters 32 to 39 of the base64 text plus ".jpg";
                        // text shorter than 40 characters throws.
                        String pic_path = PIC_FILE_PREV + base64.substring(32, 40) + ".jpg";
                        if (myActivity) {
                            PIC_FILE_PATH = pic_path;
                            ActionWebview.this.shareType = requestType;
                        }
                        // Strips a data-URI prefix: "data:image/jpeg;base64,AAAA" splits into two
                        // parts and "AAAA" is decoded, while bare base64 has one part and is used
                        // as is.
                        String[] arrays = base64.split(",");
                        String baseStr;
                        if (arrays.length == 1) {
                            baseStr = arrays[0];
                        } else {
                            baseStr = arrays[1];
                        }
                        ImageUtils.saveBase64ToFile(baseStr, pic_path);

                        if (shareCallback != null)
                            shareCallback.accept(pic_path, requestType);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原生推广页图片本地加载后的回调处理
     *
     * @param picPath     图片本地地址
     */
    private void onImageDownloaded(WeakReference<Callback2<String, Integer>> callbackWeakRefrence, int requestType, String picPath) {
        // Marks the image ready for the share button and then invokes the callback only if it has
        // not been collected.
        isLoadComplete = true;
        KKNullCheck.ifRefNotNull(callbackWeakRefrence, callback -> {
            callback.accept(picPath, requestType);
        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clears history after the update that follows the flag being set, so the new entry
            // becomes the only one.
            if (needClearHistory) {
                needClearHistory = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Takes the page's own title only when the intent asked for it; an empty title, or one
            // containing "http", ".com" or ".cn", returns at once, which also skips the analytics
            // event and the history clear below.
            if (isShowH5Title && titleTextView != null) {
                String title = view.getTitle();
                if (TextUtils.isEmpty(title))
                    return;
                if (TextUtils.indexOf(title, "http") > -1 || TextUtils.indexOf(title, ".com") > -1 || TextUtils.indexOf(title, ".cn") > -1) {
                    return;
                }
                titleTextView.setText(view.getTitle());
                ActionWebview.this.title = view.getTitle();
            }
            // markTitle is filled from the first finished page when no share title was given, and
            // the same value is then reused for later pages.
            if (ActionWebview.this.markWithTitle != null) {
                if (TextUtils.isEmpty(markTitle))
                    markTitle = view.getTitle();
                markWithTitle.accept(markTitle);
            }
            if (bOnNewInent) {
                webView.clearHistory();
                bOnNewInent = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updates the tracked URL and reshows or hides the custom right text, so that text
            // disappears while its own target page is open.
            msUrl = url;
            //右边的并不是一直固定的,需要再从页面url判断出来，确保支持页面跳转跟随URL左右改变是否可以HTML分享
            if (rightUrl != null) {
                if (rightUrl.equals(url) || TextUtils.isEmpty(rightTitle))
                    rightText.setVisibility(View.GONE);
                else {//有自定义标题
                    rightBtn.setVisibility(View.INVISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(rightTitle);
                }
            }
            Log.logTaskMessage(TAG, "onPageStarted...");
            //有些页面是直接加载WEB_URL_PAY的，所以在这处理
            setRechargePage();
            // If native payment cannot be started, returns before the URL check and without
            // calling super.
            if (url != null && url.contains(WEB_URL_PAY)) {
                if (!Util.startPaymentForRoom(ActionWebview.this, -1)) {
                    return;
                }
            }
            // Passes every started URL to UrlChecker and ignores the resolved result.
            UrlChecker.INSTANCE.checkUrl(url, null, null, resolvedUrl -> {
            });
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.logTaskMessage(TAG, "onreceiveerror");
            // Replaces the WebView with the error view for the rest of this activity; nothing
            // shown here restores it.
            webView.setVisibility(View.GONE);
            findViewById(R.id.load_error_view).setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.logTaskMessage(TAG, "onReceivedSslError...");
            // Cancels the request on any certificate error, so such pages do not load.
            handler.cancel();
        }

        /**
         * Returns true to keep the WebView from loading the URL itself, false to let it load. Chat
         * links open an external app, some payment hosts load in the WebView, SMS links go to the
         * messaging app, and other URLs are loaded through UrlChecker and onTitleChecked.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.logTaskMessage(TAG, "shouldOverrideUrlLoading...url=" + url);
            msUrl = url;
            setRechargePage();
            if (url.startsWith("mqqwpa://im/chat")) {
                PackageInfo pi = null;
                try {
                    pi = ActionWebview.this.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Opens the chat link only when that app is installed with versionCode at least
                // 82; either way the WebView does not load the link.
                if (pi != null && pi.versionCode >= 82) {
                    Log.logNetwork(TAG, "is installed");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mbGotoQQ = true;
                    startActivity(intent);
                } else {
                    Log.logNetwork(TAG, "not installed");
                }

                return true;
            }

            if (url.contains("alipay.com")) {
                //支付宝wap支付,交由WebView自行加载
                return false;
            }

            if (url.startsWith("https://activity.partner-site.example")) {
                //活动页地址,交由WebView自行加载
                return false;
            }

            if (url.contains("wx.tenpay.com")) {
                // On Android releases 4.4.3 and 4.4.4 the WebView loads this host itself; on
                // others it is loaded explicitly and the default handling is skipped.
                if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // onResume reloads the page once the user returns from the external payment app.
                isWeiXinBack = true;
                return true;
            }

            if (url.startsWith("https://apk.app-host.example/partner/recharge_success.html")) {
                // A success page finishes the activity with RESULT_OK and is not loaded.
                ActionWebview.this.setResult(RESULT_OK);
                finish();
            } else if (url.startsWith("sms:")) {
                int len = 4;
                if (url.startsWith("sms://"))
                    len = 6;
                int p = url.indexOf("?body=");
                if (p < 0)
                    p = url.length();
                String uids = url.substring(len, p);
                if (TextUtils.isEmpty(uids))
                    return false;
                String body = p < url.length() ? url.substring(p + 6) : null;
                Util.sendSms(ActionWebview.this, uids, body == null ? "" : body);
            } else {
                // A shop link finishes with RESULT_OK, but the URL is still passed to UrlChecker
                // below.
                if (url.toLowerCase().startsWith("kkcomp://meshow/nftshop")) {
                    ActionWebview.this.setResult(RESULT_OK);
                    ActionWebview.this.finish();
                }
                // When the activity was opened on the FAQ URL with "?from=1", every further
                // navigation is swallowed without loading.
                if (msTempUrl.equals(MeshowServerConfig.NFT_FAQ_URL.getUrl() + "?from=1"))
                    return true;
                UrlChecker.INSTANCE.checkUrl(url, null, null, resolvedUrl -> onTitleChecked(view, url, resolvedUrl));
            }
            return true;
        }

        /**
         * Opens the resolved URL in the same WebView when it is non-empty, and swaps one specific
         * title resource for a replacement text in the title bar.
         */
        private void onTitleChecked(WebView view, String url, String resolvedUrl) {
            if (!TextUtils.isEmpty(resolvedUrl))
                WebViewTools.openUrl(view, resolvedUrl);
            if (TextUtils.equals(title, getString(R.string.replaced_title))) {
                titleTextView.setText(R.string.replacement_title);
            }
        }
    }

    // Protected constructor, so subclasses create it through newWebChrome.
    public class MyWebChromeClient extends WebChromeClient {

        protected MyWebChromeClient() {
        }

        /**
         * Runs on the main thread; reaching 74 percent or more reveals the page, anything below
         * puts the screen back into loading state, so the page stays hidden until most of it has
         * loaded.
         */
        private void updateProgress(int progress) {
            Log.logTaskMessage(TAG, "onProgressChanged->" + progress);
            if (ActionWebview.this.webView == null) return;
            if (null != mHTopProgressBar) {
                mHTopProgressBar.setProgress(progress);
                mHTopProgressBar.invalidate();
            }

            if (progress >= 74) {
                showWebView();
            } else {
                hideWebView();
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            synchronized (lock) {
                // Posted because progress callbacks may arrive while views are changing;
                // updateProgress checks for a destroyed WebView.
                mHandler.post(() -> {
                    updateProgress(newProgress);
                });
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }


        @Override
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stores the callback for onActivityResultAboveL and opens the picker for the first
            // accepted MIME type only; returning true tells the WebView the request is being
            // handled.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity(fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Hands download URLs to whatever app handles ACTION_VIEW; with no such app the
            // exception is logged and nothing happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    // Bridge exposed to the page as "gameAPIJava"; its methods run off the UI thread, so
    // everything that touches views or userinfo is posted through mHandler.
    private class GameInterface {
        @JavascriptInterface
        public void heartBeatInterval() {
        }

        @JavascriptInterface
        public void sendMessage(String msg) {
            Log.logTaskMessage(TAG, "sendMessage = " + msg);
            // Only a missing network gets a reply: the page's connectFailed is called; the message
            // itself is only logged.
            if (Util.getNetworkStatus(ActionWebview.this) <= 0) {
                mHandler.post(() -> {
                    if (webView == null) return;
                    webView.loadUrl("javascript:gameAPIJS.connectFailed()");
                });
            }
        }

        @JavascriptInterface
        public String getNativeInfo() {
            JSONObject userinfo = new JSONObject();
            try {
                if (!CommonSetting.getInstance().isVisitor() && MeshowServerConfig.isOwnHost(msUrl)) {
                    if (CommonSetting.getInstance().getUserId() > 0) {
                        userinfo.put(USERID, String.valueOf(CommonSetting.getInstance().getUserId()));
                    }
                    if (ReleaseConfig.getDebugMode() || !TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
                        userinfo.put(TOKEN, CommonSetting.getInstance().getToken());
                    }
                    userinfo.put(SEX, String.valueOf(CommonSetting.getInstance().getSex()));
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl()))
                        userinfo.put(AVATARURL, CommonSetting.getInstance().getAvatarUrl());
                    userinfo.put(CURRENTMONEY, CommonSetting.getInstance().getMoney());

                    if (CommonSetting.getInstance().isStealth()) {
                        if (!TextUtils.isEmpty(CommonSetting.getInstance().getStealthName())) {
                            userinfo.put(NICKNAME, CommonSetting.getInstance().getStealthName());
                        }
                    } else {
                        if (!TextUtils.isEmpty(CommonSetting.getInstance().getNickName()))
                            userinfo.put(NICKNAME, CommonSetting.getInstance().getNickName());
                    }
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum()))
                        userinfo.put(PHONENUMBER, CommonSetting.getInstance().getPhoneNum());

                    userinfo.put(RICHLV, String.valueOf(CommonSetting.getInstance().getRicheLv()));
                    userinfo.put(VIPTYPE, String.valueOf(CommonSetting.getInstance().getVip()));
                    userinfo.put(ISACTOR, CommonSetting.getInstance().getActorTAG());
                }
                userinfo.put(APPID, String.valueOf(ReleaseConfig.channelId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userinfo.toString();
        }

        @JavascriptInterface
        public void setProperty(String key, String value) {
            Log.logTaskMessage(TAG, "key=" + key + ",value=" + value);
            mHandler.post(() -> {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                    return;
                if (userinfo.containsKey(key)) {
                    userinfo.remove(key);
                    userinfo.put(key, value);
                }

                if (key.equals("sex")) {
                    try {
                        CommonSetting.getInstance().setSex(Integer.valueOf(value));
                    } catch (Exception e) {
                        Log.logTaskMessage(TAG, "js return value error:" + value);
                    }
                }

                if (key.equals("nickName")) {
                    CommonSetting.getInstance().setNickName(value);
                }

                if (key.equals(CURRENTMONEY)) {
                    try {
                        CommonSetting.getInstance().setMoney(Long.valueOf(value));
                        // A money change is followed by an immediate message so other parts of the
                        // app refresh the balance.
                        HttpMessageDump.getInstance().sendImmediate(10091);
                    } catch (Exception e) {
                        Log.logTaskMessage(TAG, "js return value error:" + value);
                    }
                }

                key.equals(CURRENTDIAMOND);

                if (key.equals(CURRENTGOLD)) {
                    try {
                        CommonSetting.getInstance().setGold(Long.valueOf(value));
                    } catch (Exception e) {
                        Log.logTaskMessage(TAG, "js return value error:" + value);
                    }
                }

                if (key.equals(RICHLV)) {
                    try {
                        CommonSetting.getInstance().setRicheLv(Integer.valueOf(value));
                    } catch (Exception e) {
                        Log.logTaskMessage(TAG, "js return value error:" + value);
                    }
                }
                if (key.equals(VIPTYPE)) {
                    try {
                        CommonSetting.getInstance().setVip(Integer.valueOf(value));
                    } catch (Exception e) {
                        Log.logTaskMessage(TAG, "js return value error:" + value);
                    }
                }
            });
        }

        @JavascriptInterface
        public void registerGame(int id) {
            Log.logTaskMessage(TAG, "registerGame id = " + id);
        }

        @JavascriptInterface
        public void loading(int setLoading, String content, String bottom) {
            Log.logTaskMessage(TAG, "isLoading=" + setLoading + ",message=" + content);
            mHandler.post(() -> {
                if (webView == null) return;
                if (1 == setLoading) {
                    hideWebView();
                    if (!TextUtils.isEmpty(content)) {
                        mLoadingText.setText(content);
                    }
                } else {
                    showWebView();
                }
            });
        }

        @JavascriptInterface
        public void alert(String content, String tips, int hideLeftBtn, int touchOutSideToClose, String successJs, String successParam, String kind, String leftBtnText, String rightBtnText) {
            Log.logTaskMessage(TAG, "message = " + content + ",title = " + tips + ",oneButton = " + hideLeftBtn + ",enabled = " + touchOutSideToClose + ",functionString = " + successJs
                    + ",functionParam = " + successParam + ",sureString = " + leftBtnText + ",cancelString = " + rightBtnText);
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tips)) {
                Log.logWarning(TAG, "title=" + tips + ",message=" + content);
                return;
            }
            //touchOutSideToClose: 1不允许点击弹窗外关闭
            //kind: toast 只弹出提示; back 点击左按钮关闭当前页面
            mHandler.post(() -> {
                if (webView == null) return;
                if (!TextUtils.isEmpty(kind) && kind.equals("toast")) {
                    if (!TextUtils.isEmpty(content))
                        Util.showShortToastAsync(content);
                } else {
                    KKDialog.Builder dialogBuild = new KKDialog.Builder(ActionWebview.this);
                    // An empty label for either button falls back to a default string resource.
                    String right = 1 == hideLeftBtn ? null : rightBtnText;
                    String left = leftBtnText;
                    if (TextUtils.isEmpty(left))
                        left = getString(R.string.dialog_left_default);
                    if (TextUtils.isEmpty(right))
                        right = getString(R.string.dialog_right_default);
                    Dialog dialog = dialogBuild.setMessage(tips).setSubMessage(content).setFirstButtonListener(left, (d) -> {
                        if (!TextUtils.isEmpty(kind) && kind.equals("back")) {
                            finish();
                        } else {
                            loadErrorJsUrl(successJs, successParam, 1);//左按钮则callBack为1
                        }
                    }).setSecondButton(right, (d) -> {
                        loadErrorJsUrl(successJs, successParam, 0);//右按钮则callBack为0
                    }).create2();
                    // A value of 1 keeps the dialog open on outside touches; any other value
                    // allows closing that way.
                    if (1 == touchOutSideToClose) {
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        dialog.setCanceledOnTouchOutside(true);
                    }
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void getProperty(String key) {
            mHandler.post(() -> {
                if (webView == null) return;
                Log.logTaskMessage(TAG, "key=" + key);
                if (TextUtils.isEmpty(key) || !MeshowServerConfig.isOwnHost(msUrl))
                    return;
                if (!userinfo.containsKey(key))
                    return;
                String info = "javascript:gameAPIJS.dataProperty(" + JSONObject.quote("{" + "\"key\":" + "\"" + key + "\"," + "\"data\":" + JSONObject.quote(userinfo.get(key)) + "}") + ")";
                Log.logTaskMessage(TAG, "loadJsUrl =" + info);
                webView.loadUrl(info);
            });
        }
    }

    // Factory for the chrome client so subclasses can supply their own.
    @NonNull
    protected MyWebChromeClient newWebChrome() {
        return new MyWebChromeClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the chooser request code while a callback is pending; the Lollipop-style
        // callback takes precedence over the single-URI one.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && !(uploadMessage == null && uploadMessageAboveL == null)) {
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

    }

    protected void dismissProgress() {
        if (this.mProgress != null) {
            this.mProgress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity with RESULT_CANCELED when isActivityBack allows, otherwise steps
        // back inside the page.
        isBackPressed = true;
        if (isActivityBack()) {
            mRc = 0;
            this.setResult(RESULT_CANCELED);
            super.onBackPressed();
        } else
            webView.goBack();
    }

    // Requests a cancelled close; called with finish already set, onBackPressed then closes the
    // activity instead of stepping back.
    public void goFinish() {
        mRc = 0;
        this.setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (CommonSetting.getInstance().isVisitor())
            return;
        if (isBackPressed) return;
        if (MeshowServerConfig.KK_SHOP_VIP_URL.getUrl().equals(msTempUrl)) {
            CommonSetting.getInstance().isVisitor();
        }

        if (mRoomId > 0) {
            HttpMessageDump.getInstance().sendImmediate(2043,
                    new Number[]{1L, mRc});
        }
    }

    // Subclasses can override the layout, which must contain the view ids looked up in initViews
    // and onReceivedError.
    protected int getLayout() {
        return R.layout.action_webview;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // mIntent must be set before prepareWeb because every later read of extras goes through
        // it.
        mIntent = getIntent();
        mImmersionModel = mIntent.getBooleanExtra(WEB_IMMERSION_MODEL, false);
        //如果是沉浸webview
        if (mImmersionModel) {
            ImmersionBar.with(this).init();
        }
        else {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        }
        prepareWeb();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and nulls it so posted bridge tasks, which check for null, do
        // nothing; the closing analytics event is sent only once, here.
        if (null != webView) {
            WebViewTools.destroyWebView(webView);
            webView = null;
            MeshowUtilActionEvent.insertFilteredParams("712", "71201"
                    , markTitle, "1", "0",
                    String.valueOf(getIntent().getIntExtra(WEB_FROM, 0)));
        }
        // Drops pending progress and bridge tasks so none run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        msTempUrl = null;
        msUrl = null;
        isWeiXinBack = false;
        needClearHistory = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same activity for a new URL; bOnNewInent makes the next finished page clear
        // history.
        mIntent = intent;
        bOnNewInent = true;
        prepareWeb();
    }

    // Reveals the page and hides every loading indicator; the visibility checks avoid redundant
    // updates.
    private void showWebView() {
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


    @Override
    protected void onResume() {
        // Page id is set before super.onResume so the base callback sees it.
        BaseActivityCallback.pageId = "180";
        super.onResume();

        if ((null != webView)) {
            // Some other code can tag the WebView to request a refresh; when the tag is true, user
            // info is rebuilt and the page either reloads fully (for one title) or has its own
            // onResume function called if it defines one. The tag is reset to false every time.
            Object isVisitor = webView.getTag(R.id.tag_refresh_on_resume);
            if (null != webView && isVisitor != null && (Boolean) isVisitor) {
                resetUserInfo();
                final String loadJs;
                if (TextUtils.equals(ActionWebview.this.title, ActionWebview.this.getString(R.string.reload_on_resume_title))) {
                    loadJs = "javascript:location.reload()";
                } else {
                    loadJs = "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)";
                }
                webView.loadUrl(loadJs);
                Log.logTaskMessage(TAG, "load js=" + loadJs);
            }
            webView.setTag(R.id.tag_refresh_on_resume, false);
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("actyUrl", msUrl);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // After returning from the chat app, steps the WebView back once.
        if (mbGotoQQ) {
            webView.goBack();
            mbGotoQQ = false;
        }

        if (null != webView) {
            if (isWeiXinBack) {//从微信支付回来
                webView.reload();
                isWeiXinBack = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Reuses one dialog; cancelling it runs the normal back handling.
    protected void showProgress() {
        if (mProgress == null) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnCancelListener(dialog -> onBackPressed());
        }
        mProgress.setMessage(getString(R.string.loading_progress));
        mProgress.show();
    }


    // Opens the system picker limited to the given MIME type, under the same request code that
    // onActivityResult checks.
    private void openImageChooserActivity(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    // Always true, so the token rule in resetUserInfo depends only on debug mode and a non-empty
    // token.
    private boolean isKKUrlOrInternalChannel() {
        return true;
    }


}
