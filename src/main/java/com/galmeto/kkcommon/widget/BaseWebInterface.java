/*
 * Extends the page bridge with user profile, sharing, video playback, routing, toast and
 * completion calls. getUserInfo builds one JSON object, and its private fields are added only when
 * the user is not a visitor and isOwnPage agrees. Share and hardware-layer requests are posted to
 * the main thread, because bridge calls arrive off it. The share popup needs the popStack given at
 * construction, and completion reports to the optional Callback. The JSON form of sharePage saves
 * a base64 image only when getContentView returns a view, which it does not in this class.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.Router;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.compservice.meshowfragment.MeshowFragmentService;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.ImageUtils;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebInterface extends BaseInterface {
    final String TAG = "BaseWebInterface";
    private static final String picDir = Global.pictureCacheDir + "Activity_Pic";

    /**
     * Stack the share popup is pushed onto; when it is null, sharePage shows nothing.
     */
    private RoomPopStack popStack;

    public interface Callback {
        void onComplete();
    }

    /**
     * Optional; complete() calls it after logging, and null means no one is notified.
     */
    private final Callback callback;

    public BaseWebInterface(Context context, WebView webView, RoomPopStack popStack, Callback callback) {
        super(context, webView);
        this.popStack = popStack;
        this.callback = callback;
    }

    private void openWebPage(String url, String title, String parseString) {
        new WebViewBuilder().setContext(mContext)
                .setUrl(url)
                .setTitle(title)
                .open();
    }

    private void checkFragmentService(String picPath, int shareType) {
        MeshowFragmentService meshowFragmentService = (MeshowFragmentService) Router.getInstance().getService(MeshowFragmentService.class.getSimpleName());
        if (meshowFragmentService == null) {

        }
    }

    private void showSharePop(String title, String content, String url, String imageUrl) {
        if (popStack != null) {
            Util.showSharePopInStack(mContext, popStack, title, content, url, imageUrl, 8);
        }
    }

    /**
     * 截图后保存
     */
    private void saveSharedImage(int shareType, String imageBase64) {
        // Requires at least 40 characters, or substring throws. The file name is the eight
        // characters at indexes 32 to 39 of the full string, prefix included.
        final String picName = imageBase64.substring(32, 40) + ".jpg";
        final String picPath = picDir + picName;
        // Splits a data URL such as data:image/jpeg;base64,DATA at commas and keeps the second
        // part; a string with no comma is used whole.
        final String[] base64Buffer = imageBase64.split(",");
        String imageBase64Real;
        if (base64Buffer.length != 1) {
            imageBase64Real = base64Buffer[1];
        } else {
            imageBase64Real = base64Buffer[0];
        }
        ImageUtils.saveBase64ToFile(imageBase64Real, picPath);
        checkFragmentService(picPath, shareType);
    }


    public void playVideo(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        String fileType = "";
        // Extensions are matched case-insensitively, so CLIP.MP4 gives video/mp4; an unlisted
        // extension leaves the type as video/ with an empty subtype.
        final String url_lowercase = url.toLowerCase(Locale.getDefault());
        if (url_lowercase.endsWith(".mp4")) {
            fileType = "mp4";
        } else if (url_lowercase.endsWith(".3gp")) {
            fileType = "3gp";
        } else if (url_lowercase.endsWith(".mov")) {
            fileType = "mov";
        } else if (url_lowercase.endsWith(".wmv")) {
            fileType = "wmv";
        } else if (url_lowercase.endsWith(".m3u8")) {
            fileType = "m3u8";
        }

        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/" + fileType);
        // When no app accepts the intent, startActivity throws and a no-player toast is shown
        // instead.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            Util.showShortToastRes(R.string.kk_no_video_player);
        }
    }

    @JavascriptInterface
    public void complete(boolean doComment) {
        if (doComment) {
            Log.logTaskMessage(TAG, "comment success");
        } else {
            Log.logTaskMessage(TAG, "comment failed//");
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * 返回一个基类用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        try {
            JSONObject userInfoJson = new JSONObject();
            final long contextRoomId = Global.startTime;
            // The value of Global.startTime goes out as roomId, and only when it is positive.
            if (contextRoomId > 0) {
                userInfoJson.put("roomId", contextRoomId);
            }
            // appId and deviceId go to every page; the fields below need a user who is not a
            // visitor and a page on the app's own hosts.
            userInfoJson.put("appId", String.valueOf(ReleaseConfig.channelId));// 适用端的ID

            userInfoJson.put("deviceId", DeviceInfo.getInstance().deviceUid);

            if (!CommonSetting.getInstance().isVisitor() && isOwnPage()) {
                if (CommonSetting.getInstance().getUserId() > 0) {
                    userInfoJson.put("userId", String.valueOf(CommonSetting.getInstance().getUserId()));
                }
                // In debug mode the token key is written even when the token is empty; otherwise
                // it appears only when a token exists.
                if (ReleaseConfig.getDebugMode() || !TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
                    userInfoJson.put("token", CommonSetting.getInstance().getToken());
                }
                userInfoJson.put("sex", String.valueOf(CommonSetting.getInstance().getSex()));
                if (!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl())) {
                    userInfoJson.put("avatarUrl", CommonSetting.getInstance().getAvatarUrl());
                }
                userInfoJson.put("currentMoney", String.valueOf(CommonSetting.getInstance().getMoney()));
                // Stealth users expose their stealth id and stealth name, and the stealth name
                // replaces their own nickname.
                if (CommonSetting.getInstance().isStealth()) {
                    if (CommonSetting.getInstance().getStealthId() > 0) {
                        userInfoJson.put("stealthId", String.valueOf(CommonSetting.getInstance().getStealthId()));
                    }
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getStealthName())) {
                        userInfoJson.put("nickName", CommonSetting.getInstance().getStealthName());
                    }
                } else {
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getNickName())) {
                        userInfoJson.put("nickName", CommonSetting.getInstance().getNickName());
                    }
                }
                if (!TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum())) {
                    userInfoJson.put("phoneNumber", CommonSetting.getInstance().getPhoneNum());
                }
                userInfoJson.put("richLv", String.valueOf(CommonSetting.getInstance().getRicheLv()));
                userInfoJson.put("vipType", String.valueOf(CommonSetting.getInstance().getVip()));

                //判断支持直播
                userInfoJson.put("isActor", String.valueOf(CommonSetting.getInstance().getActorTAG()));
                userInfoJson.put("isStealth", String.valueOf(CommonSetting.getInstance().isStealth()));
                userInfoJson.put("isSuperMys", String.valueOf(CommonSetting.getInstance().isSuperMys()));
                userInfoJson.put("is_runway_enable", CommonSetting.getRunwayEnable(Global.startTime));// 配置信息
            }
            // 日志中不输出 token
            JSONObject logJson = new JSONObject(userInfoJson.toString());
            logJson.remove("token");
            Log.logTaskMessage(TAG, "userInfo==" + logJson);
            return userInfoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSON put or copy fails, so the page receives null.
        return null;
    }

    /**
     * 开启硬件加速
     */
    @JavascriptInterface
    public void openHardware() {
        // Layer changes must run on the view's thread, and bridge methods are called on a
        // background thread, so the change is posted.
        mWebView.post(() -> mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null));
    }

    /**
     * 处理路由，即指定跳转到某个页面中
     */
    @JavascriptInterface
    public void route(String uri) {
        try {
            // Any routing failure is swallowed, and in that case the jump tag is not set.
            UIRouter.getInstance().openUri(mContext, uri, null);
            mWebView.setTag(R.id.webview_jump_tag, true);
        } catch (Exception e) {

        }
    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void sharePage(String title, String content, String url, String imageUrl) {
        Log.logTaskMessage(TAG, "content=" + content + ",shareUrl=" + url + ",title=" + title
                + ",imageUrl=" + imageUrl);

        // Empty content stops here before any popup is requested; title, URL and image may still
        // be empty.
        if (TextUtils.isEmpty(content)) {
            Log.logTaskMessage(TAG, "error share context is empty");
            return;
        }

        //在主线程显示分享弹窗
        Handler handler = new Handler(Looper.getMainLooper());
        // Popup work needs the main thread; once there, showSharePop drops the request if popStack
        // is null.
        handler.post(() -> showSharePop(title, content, url, imageUrl));
    }

    @JavascriptInterface
    public void showToast(String msgContext) {
        try {
            if (!TextUtils.isEmpty(msgContext)) {
                Util.showShortToastAsync(msgContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动web页面
     */
    @JavascriptInterface
    public void startActivityPage(final String title, final String url) {
        Log.logTaskMessage(TAG, "startActivityPage title==" + title + ",url==" + url);
        // Empty URLs are dropped; any other URL goes through UrlChecker, and the page opens from
        // its callback with the title as given.
        if (TextUtils.isEmpty(url)) return;

        UrlChecker.INSTANCE.checkUrl(url, null, null, result -> {
            openWebPage(url, title, result);
        });
    }

    /**
     * 播放视频
     *
     * @param videoAddress 视频地址 支持mp4/3gp/mov/wmv/m3u8 格式视频
     */
    @SuppressLint("DefaultLocale")
    @JavascriptInterface
    public void startVideo(String videoAddress) {
        Log.logTaskMessage(TAG, "startVideo videoAddress = " + videoAddress);
        // Only null is rejected here; an empty string still reaches playVideo.
        if (videoAddress == null)
            return;
        playVideo(videoAddress);
    }

    public View getContentView() {
        // Returns null in this class, which makes sharePage(String) return at once; a subclass has
        // to return a view to enable it.
        return null;
    }

    /**
     * 分享网页
     */
    @JavascriptInterface
    public void sharePage(String content) {
        final View webView = getContentView();
        if (webView == null) return;
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject object = new JSONObject(content);
            // Shift binds before OR, so bit 256 is added to shareType: shareType 3 gives 259, and
            // a missing shareType gives 256.
            final int valueFloatWindow = object.optInt("shareType") | 1 << 8;
            if (object.has("shareLargeBase64")) {
                // The image string goes to saveSharedImage along with the value above; bad JSON or
                // a too-short string ends in the catch below.
                KKNullCheck.ifNotEmpty(object.optString("shareLargeBase64"), base64 -> saveSharedImage(valueFloatWindow, base64));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
