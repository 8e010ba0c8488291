/*
 * Bridges a game page in a WebView to native state. Page script calls the annotated methods to
 * read the signed-in user's profile and the room identity as JSON strings, to push back a new coin
 * balance, to open more web pages or send a payment request, and to ask the host to close through
 * Callback. roomId and roomSource come from the constructor and can be replaced by setters, so
 * each JSON read shows the latest values. Profile fields are read from the CommonSetting singleton
 * on every call, not cached here.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseGameInterface extends BaseInterface {

    final String TAG = "BaseGameInterface";

    /**
     * Host-side hook that closePage forwards to, so the host decides how the page is torn down.
     */
    public interface Callback {
        void onClose();
    }

    /**
     * Room identity served to scripts by getNativeInfo and getRoomInfo; startPaymentPage also
     * passes roomId in its request.
     */
    private long roomId;
    private int roomSource;

    private Callback callback;

    private final static String USERID = "userId";
    private final static String TOKEN = "token";
    private final static String CURRENTMONEY = "currentMoney";
    private final static String CURRENTDIAMOND = "currentDiamond";
    private final static String NICKNAME = "nickName";
    private final static String SEX = "sex";
    private final static String AVATARURL = "avatarUrl";
    private final static String RICHLV = "richLv";
    private final static String VIPTYPE = "vipType";
    private final static String ISACTOR = "isActor";
    private final static String ROOMID = "roomId";
    private final static String ROOMSOURCE = "roomSource";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String APPID = "appId";
    private static final String DEVICE_ID = "deviceId";
    //隐身
    private static final String IS_STEALTH = "isStealth";
    private static final String STEALTH_ID = "stealthId";
    //跑道接口
    private static final String IS_RUNWAY_ENABLE = "is_runway_enable";

    public BaseGameInterface(Context context, WebView webview, long roomId, int roomSource, Callback c) {
        super(context, webview);
        callback = c;
        this.roomId = roomId;
        this.roomSource = roomSource;
    }

    @JavascriptInterface
    public void closePage() {
        // With no callback set, a close request from the page does nothing.
        if (callback != null)
            callback.onClose();
    }

    @JavascriptInterface
    public String getNativeInfo() {
        JSONObject object = new JSONObject();
        try {
            // Visitors, and pages that isOwnPage rejects, get none of the profile fields, only
            // roomId, appId and deviceId added after this block.
            if (!CommonSetting.getInstance().isVisitor() && isOwnPage()) {
                if (CommonSetting.getInstance().getUserId() > 0)
                    object.put(USERID, String.valueOf(CommonSetting.getInstance().getUserId()));

                // In debug mode the token key is written even when the token is empty; otherwise
                // an empty token is left out.
                if (ReleaseConfig.getDebugMode() || !TextUtils.isEmpty(CommonSetting.getInstance().getToken())) {
                    object.put(TOKEN, CommonSetting.getInstance().getToken());
                }


                object.put(SEX, String.valueOf(CommonSetting.getInstance().getSex()));

                if (!TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl()))
                    object.put(AVATARURL, CommonSetting.getInstance().getAvatarUrl());

                object.put(CURRENTMONEY, CommonSetting.getInstance().getMoney());

                // While stealthed, nickName comes from the stealth name, and an empty stealth name
                // leaves nickName out entirely rather than falling back to the real nickname.
                if (CommonSetting.getInstance().isStealth()) {
                    if (CommonSetting.getInstance().getStealthId() > 0)
                        object.put(STEALTH_ID, String.valueOf(CommonSetting.getInstance().getStealthId()));
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getStealthName()))
                        object.put(NICKNAME, CommonSetting.getInstance().getStealthName());
                } else {
                    if (!TextUtils.isEmpty(CommonSetting.getInstance().getNickName()))
                        object.put(NICKNAME, CommonSetting.getInstance().getNickName());
                }

                if (!TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum()))
                    object.put(PHONENUMBER, CommonSetting.getInstance().getPhoneNum());

                // Levels and vip type are sent as strings, while currentMoney and roomId stay JSON
                // numbers.
                object.put(RICHLV, String.valueOf(CommonSetting.getInstance().getRicheLv()));

                object.put(VIPTYPE, String.valueOf(CommonSetting.getInstance().getVip()));

                object.put(ISACTOR, CommonSetting.getInstance().getActorTAG());

                object.put(IS_STEALTH, String.valueOf(CommonSetting.getInstance().isStealth()));

                object.put(IS_RUNWAY_ENABLE, CommonSetting.getInstance().getRunwayEnable(Global.startTime));
            }
            // These three keys are written for every caller, visitor or not.
            object.put(ROOMID, roomId);
            object.put(APPID, String.valueOf(ReleaseConfig.channelId));
            object.put(DEVICE_ID, DeviceInfo.getInstance().deviceUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @JavascriptInterface
    public String getRoomInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put(ROOMID, roomId);
            object.put(ROOMSOURCE, roomSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    @JavascriptInterface
    public void setProperty(String key, String value) {
        // Only currentMoney is handled, and any other key is ignored. For example, "1500" sets
        // money to 1500 and then sends message 10091. A non-numeric or null value makes
        // Long.valueOf throw, which is only logged, so neither the balance is set nor the message
        // sent.
        if (CURRENTMONEY.equals(key)) {
            try {
                CommonSetting.getInstance().setMoney(Long.valueOf(value));
                HttpMessageDump.getInstance().sendImmediate(10091);
            } catch (Exception e) {
                Log.i(TAG, "js return value error:" + value);
            }
        }
    }

    /**
     * Later getNativeInfo and getRoomInfo calls report the new room; the page is not notified of
     * the change.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    @JavascriptInterface
    public void startActivityPage(String title, String url) {
        Log.i(TAG, "startActivityPage title==" + title + ",url==" + url);
        // A null or empty url opens nothing. The title is passed through unchecked.
        if (TextUtils.isEmpty(url)) return;
        new WebViewBuilder()
                .setContext(mContext)
                .setUrl(url)
                .setTitle(title)
                .start();
    }

    @JavascriptInterface
    public void startPaymentPage() {
        // Sends the current roomId as the only element of the argument array.
        HttpMessageDump.getInstance().sendImmediate(-11, new Long[]{roomId});
    }
}
