/*
 * Runs the WeChat SDK round trip for login, four kinds of sharing and mini-program recharge.
 * onCreate reads the loginType extra and sends one request; WeChat's answer comes back through
 * onNewIntent, then handleIntent, then onResp. Login answers are checked against the static
 * authState and forwarded as message 2110. Share answers record statistics and post 10083 or
 * 10084. The pay path asks the server for a key, launches a mini program with it, and confirms
 * payment from the mini program's extMsg or, on a later onResume, by refreshing the balance.
 * Fields set while sending (share, shareTarget, payType, orderId) are what onResp and onResume
 * read afterwards, so both halves must run in the same instance.
 */
package com.galmeto.studio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.http.parser.RefreshMoneyParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetShortUrlReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.RefreshMoneyReq;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.util.ImageUtils;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.studio.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transparent bridge activity that both sends SDK requests and receives their answers as the
 * IWXAPIEventHandler.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private String logTag = WXEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;
    /**
     * Scope sent with every SendAuth login request.
     */
    private final String scope = "snsapi_userinfo";
    /**
     * Chosen flow from the intent extra. A null value closes the screen at once, and an
     * unrecognised value sends nothing in onCreate.
     */
    private String loginType;
    // state of the pending authorization request, compared with the one WeChat echoes back
    private static String authState;
    /**
     * Share payload read from the intent. onResp ignores SendMessageToWX answers while this is
     * null, which includes any answer arriving after onDestroy clears it.
     */
    private Share share;
    /**
     * Set to "circle" for the timeline or "weixin" for chat. The mini-program share never sets it,
     * so its answers take the non-circle branches in onResp.
     */
    private String shareTarget;
    /**
     * Filled only from the mini program's extMsg. While it is empty, onResume may still confirm
     * the payment, and finishUnconfirmed treats empty as an outright failure.
     */
    private String orderId;
    private long payMoney;
    /**
     * Room id from the PaymentMethods.roomid extra, 0 when absent. It is sent as referrerId only
     * when positive and is reused for the balance refresh.
     */
    private long referrerRoomId;
    /**
     * Read from the intent with default 22, sent to the server and echoed back in the success
     * result.
     */
    private int paymentMode;
    /**
     * Only affects the title chosen for the mini-program share.
     */
    private boolean isLiveBuyShare = false;

    private final int thumbWidth = 320;// 缩略图宽
    /**
     * Thumbnail decoded from share.bannerUrl or taken from the default drawable; each instance
     * runs only one share path, so it is filled once.
     */
    private Bitmap thumbBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Signature checking is off, and the app is registered before any sendReq call in the flow
        // methods below.
        wxApi = WXAPIFactory.createWXAPI(this, getAppId(), false);
        wxApi.registerApp(getAppId());

        Intent intent = getIntent();
        loginType = intent.getStringExtra("loginType");      //app自己标识做区分的类型（分享等）
        isLiveBuyShare = intent.getBooleanExtra("isLiveBuyShare",false);
        Log.logTaskMessage(logTag, "WXEntryActivity loginType = " + loginType);
        // An intent without loginType is closed without being passed to handleIntent. onCreate
        // hands its own intent to the SDK only on the login path.
        if (loginType == null) {
            onBackPressed();
        } else if (TextUtils.equals(loginType, "wechat_login")) {
            loginWeChat();
        } else if (TextUtils.equals(loginType, "wechat_share")) {
            shareWebpage();
        } else if (TextUtils.equals(loginType, "wechat_imgshare")) {
            shareImage();
        } else if (TextUtils.equals(loginType, "wechat_music_share")) {
            shareMusic();
        } else if (TextUtils.equals(loginType, "wechat_mini_program")) {
            shareMiniProgram();
        } else if (TextUtils.equals(loginType, "wechat_pay")) {
            requestPayUrl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wxApi) {
            wxApi.unregisterApp();
            wxApi = null;
        }
        share = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.logTaskMessage(logTag, "onNewIntent");

        // Registers again, then replaces the stored intent so later getIntent calls see this one.
        // handleIntent then parses the SDK payload and calls onReq or onResp on this handler.
        wxApi.registerApp(getAppId());
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 当前应用从微信拉取到请求或消息时回调该函数
     */
    @Override
    public void onReq(BaseReq req) {
        Log.logTaskMessage(logTag, "onReq");
    }

    /**
     * 当前应用发送消息给微信/从微信回来后会回调到这里
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.logTaskMessage(logTag, "onResp");

        if (resp != null && resp instanceof WXLaunchMiniProgram.Resp) {
            // 小程序支付回调
            String extData = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(extData)) {
                try {
                    JSONObject jsonExt = new JSONObject(extData);
                    // Only status 1 counts as paid. Any other status, an empty extMsg or malformed
                    // JSON falls through to the failure toast and result code -100.
                    int status = jsonExt.optInt("status");
                    orderId = jsonExt.optString("orderId");
                    if (status == 1) {
                        isSuccess = true;
                        // With payType 0 the payment is confirmed by a balance refresh rather than
                        // by the status alone. Other pay types finish with success directly.
                        if(payType == 0){
                            refreshMoney(referrerRoomId);
                        }else{
                            finishWithResult(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!isSuccess) {
                Util.showShortToastAsync(getString(R.string.kk_pay_failure));
                finishWithResult(false);
            }
        }

        if (resp != null && resp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) resp;
            Log.logTaskMessage(logTag, "onResp instanceof SendAuth");
            // A missing stored state, or one that differs from the echoed state, closes the screen
            // without forwarding the response.
            if (authState == null || !authState.equals(newResp.state)) {
                Log.logTaskMessage(logTag, "onResp state mismatch");
                onBackPressed();
                return;
            }
            // Cleared after a match so that a second response carrying the same state is rejected.
            authState = null;

            if (newResp.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.logTaskMessage(logTag, "onResp ok");
            }
            // Forwarded as message 2110 whatever errCode is. Only ERR_OK is logged separately, so
            // receivers must read errCode themselves.
            HttpMessageDump.getInstance().sendImmediate(2110, resp);

            onBackPressed();
        }

        if (resp != null && resp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp newResp = (SendMessageToWX.Resp) resp;
            Log.logTaskMessage(logTag, "onResp instanceof SendMessageToWX");

            // Without a share payload the screen stays open here. Login and pay answers have
            // already been handled above.
            if (null == share) {
                return;
            }
            switch (newResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToastAsync(ResourceUtil.getStringByName("kk_room_share_weixin")
                                    + ResourceUtil.getStringByName("kk_room_share_success"));
                        }
                    });

                    // An extra page statistic is recorded only when the current page resolves to
                    // "84".
                    if("84".equals(MeshowUtilActionEvent.resolvePageName(null))){
                        MeshowUtilActionEvent.insertNormalPage(this, "84","8402");
                    }

                    // A positive cached bonus count takes priority as the remark for both targets.
                    // For example, a cached 3 gives remark "3" even when shareType is 16.
                    Integer bonus_red_number = (Integer) KKCommonApplication.getInstance().getCache("key_bonus_red_packet");

                    // For the timeline, shareType 16 gives remark "11" and 17 gives remark "12".
                    // An image share gives "9", and everything else records page "2111" without
                    // params.
                    if (TextUtils.equals(shareTarget, "circle")) {
                        if (bonus_red_number != null && bonus_red_number > 0) {
                            MeshowUtilActionEvent.insertParams("21", "2111", "remark", String.valueOf(bonus_red_number));
                        } else if (share.shareType == 16) {
                            MeshowUtilActionEvent.insertParams("21", "2111", "remark", "11");
                        } else if (share.shareType == 17) {
                            MeshowUtilActionEvent.insertParams("21", "2111", "remark", "12");
                        } else {
                            if (TextUtils.equals("wechat_imgshare", loginType)) {
                                MeshowUtilActionEvent.insertParams("21", "2111", "remark", "9");
                            } else {
                                MeshowUtilActionEvent.insertNormalPage(this, "21", "2111");
                            }
                        }

                        // A successful share posts 0L together with the share object. The cancel
                        // and failure branches below post -1L without it.
                        HttpMessageDump.getInstance().sendNow(10084, 0L, share.shareType, share);
                    } else {
                        // For chat, no shareType check is made. An image share gives remark "9";
                        // otherwise page "2110" is recorded.
                        if (bonus_red_number != null && bonus_red_number > 0) {
                            MeshowUtilActionEvent.insertParams("21", "2111", "remark", String.valueOf(bonus_red_number));
                        } else {
                            if (TextUtils.equals("wechat_imgshare", loginType)) {
                                MeshowUtilActionEvent.insertParams("21", "2111", "remark", "9");
                            } else {
                                MeshowUtilActionEvent.insertNormalPage(this, "21", "2110");
                            }
                        }

                        HttpMessageDump.getInstance().sendNow(10083, 0L, share.shareType, share);
                    }
                    Log.logTaskMessage(logTag, "onResp ok");

                    onBackPressed();
                    break;
                // A cancel notifies listeners with -1L, using the same message id split as
                // success, before the toast.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.logTaskMessage(logTag, "onResp cancel");

                    if (TextUtils.equals(shareTarget, "circle")) {
                        HttpMessageDump.getInstance().sendNow(10084, -1L, share.shareType);
                    } else {
                        HttpMessageDump.getInstance().sendNow(10083, -1L, share.shareType);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToastAsync(ResourceUtil.getStringByName("kk_room_share_weixin")
                                    + ResourceUtil.getStringByName("kk_room_share_cancel"));
                        }
                    });
                    onBackPressed();
                    break;
                // Denied, send failure and generic error all share one failure path with the same
                // -1L notification.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                    Log.logTaskMessage(logTag, "onResp denied");

                    if (TextUtils.equals(shareTarget, "circle")) {
                        HttpMessageDump.getInstance().sendNow(10084, -1L, share.shareType);
                    } else {
                        HttpMessageDump.getInstance().sendNow(10083, -1L, share.shareType);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showShortToastAsync(ResourceUtil.getStringByName("kk_room_share_weixin")
                                    + ResourceUtil.getStringByName("kk_room_share_failed"));
                        }
                    });
                    onBackPressed();
                    break;
                // Any other error code just closes the screen without notifying or showing a
                // toast.
                default:
                    onBackPressed();
                    break;
            }
        }
    }


    /**
     * The first onResume follows onCreate directly and is ignored. Only a later resume, after
     * control returns from WeChat, acts.
     */
    private boolean skipNextResume = true;
    /**
     * Set from the pay_type extra in requestPayUrl. 0 selects confirmation by balance refresh.
     */
    private int payType;
    private int defaultCode = 119;
    @Override
    protected void onResume() {
        super.onResume();

        Log.logTaskMessage(logTag, "onResume");

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (TextUtils.equals(loginType, "wechat_pay")) {
            // Acts only when onResp has not yet recorded an order id. With payType 0 the balance
            // decides the result; any other type reports success without further checks.
            if (TextUtils.isEmpty(orderId)) {
                if (payType == 0)
                    refreshMoney(referrerRoomId);
                else {
                    Util.showShortToastRes(R.string.kk_pay_succeeded);
                    finishWithResult(true);
                }
            }
        } else {
            // 非支付流程再次回到前台时退出
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Enqueues a RefreshMoneyReq for the given room. Its parsed response is handled by
     * handleRefreshMoney.
     */
    private void refreshMoney(long roomId) {
        HttpTaskManager.getInstance().enqueueTask(new RefreshMoneyReq(new IHttpCallback<RefreshMoneyParser>() {
            @Override
            public void onResponse(RefreshMoneyParser refreshMoneyParser) throws Exception {
                handleRefreshMoney(refreshMoneyParser);
            }
        }, roomId));
    }

    /**
     * Payment counts as confirmed only when the server balance is strictly above the stored one.
     * For example, stored 500 and server "800" gives success and stores 800; server "500" or an
     * unparsable value goes to finishUnconfirmed.
     */
    private void handleRefreshMoney(RefreshMoneyParser refreshMoneyParser) {
        if (refreshMoneyParser.getResultCode() == 0) {
            boolean success = false;
            if (!TextUtils.isEmpty(refreshMoneyParser.money)) {
                try {
                    long newMoney = Long.parseLong(refreshMoneyParser.money);
                    long oldMoney = CommonSetting.getInstance().getMoney();
                    if (newMoney > oldMoney) {
                        CommonSetting.getInstance().setMoney(newMoney);
                        Util.showShortToastRes(R.string.kk_pay_succeeded);
                        success = true;
                        // The result is set and finish requested before the new balance is
                        // broadcast as message 10005030, together with the referrer room id.
                        finishWithResult(true);
                        //刷新余额
                        HttpMessageDump.getInstance().sendImmediate(10005030, refreshMoneyParser.money, referrerRoomId);
                    }
                } catch (NumberFormatException e) {
                    Log.logWarning(logTag, e.getMessage());
                }
            }
            // Also covers an empty money field, a balance that did not grow and a number format
            // error.
            if (!success) finishUnconfirmed();
        } else {
            finishUnconfirmed();
        }

    }


    /** The balance did not confirm the payment: a failure without an order, else no verdict. */
    private void finishUnconfirmed() {
        // With an order id present, finish runs without setResult, so the caller gets the result
        // set earlier, which is RESULT_CANCELED by default.
        if (TextUtils.isEmpty(orderId)) finishWithResult(false);
        else finish();
    }

    /**
     * On success, returns the order id, amount and payment mode as extras with RESULT_OK; on
     * failure, only the result code -100.
     */
    private void finishWithResult(boolean success) {
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("order_id", orderId);
            intent.putExtra("money", payMoney);
            intent.putExtra("paymentMode", paymentMode);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(-100);
        }
        finish();
    }

    private void requestPayUrl() {
        // For visitors, nothing is sent and the screen stays open.
        if (CommonSetting.getInstance().isVisitor()) return;
        JSONObject http = new JSONObject();
        try {
            Intent intent = getIntent();
            // Platform, channel, source, version and the user's id and token go into every pay
            // request.
            http.put("platform", 2);
            http.put("a", ReleaseConfig.channelId);
            http.put("c", CommonSetting.getInstance().getSourceCode());
            http.put("v", Util.getVersionCode());
            http.put("userId", CommonSetting.getInstance().getUserId());
            http.put("token", CommonSetting.getInstance().getToken());
            paymentMode = intent.getIntExtra("paymentMode", 22);
            http.put("paymentMode", paymentMode);
            http.put("payMoney", payMoney);
            referrerRoomId = intent.getLongExtra("PaymentMethods.roomid", 0);
            if(referrerRoomId > 0)
                http.put("referrerId",referrerRoomId);
            // payType is read here, before the request goes out, so onResp and onResume see the
            // same value. It is sent to the server as the "appId" string.
            payType = intent.getIntExtra("pay_type",0);
            http.put("appId", String.valueOf(payType));
            String stringExtra = intent.getStringExtra("good_id");
            // Goods parameters are added only when the good_id extra is non-empty.
            if(!TextUtils.isEmpty(stringExtra)){
                http.put("params",stringExtra);
            }
            // The server returns a single value, which launchMiniProgramRecharge puts into the
            // mini-program path.
            HttpTaskManager.getInstance().enqueueTask(new GetShortUrlReq(this, http.toString(), this::launchMiniProgramRecharge));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉起小程序
     *
     * @param parser SingleValueParser
     * @throws Exception 异常
     */
    private void launchMiniProgramRecharge(SingleValueParser parser) throws Exception {
        // On failure nothing is launched and the screen stays open until the next resume decides
        // the result.
        if (parser.isSuccess()) {
            String mini_program = (String) parser.getValue();
            // A separate API instance on the application context sends this request instead of
            // wxApi. Its answer still comes back through onResp as a WXLaunchMiniProgram.Resp.
            IWXAPI api = WXAPIFactory.createWXAPI(KKCommonApplication.getInstance(), getAppId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 小程序原始id
            // The server value becomes the k query parameter. s is "beta" when statistics are
            // enabled, checked first, then "debug" for pre-release, else "release".
            req.path = "pages/newRecharge/index?k=" + mini_program + "&s=" + (ReleaseConfig.isStatEnabled ? "beta" : (ReleaseConfig.isPreRelease ? "debug" : "release"));                  // 拉起小程序页面的可带参路径
            Log.logInfo(logTag, "mini_program = " + req.path);
            // Type 2 is used in pre-release builds and 0 otherwise, the same rule used in
            // shareMiniProgram.
            if (ReleaseConfig.isPreRelease) {
                req.miniprogramType = 2;
            } else {
                req.miniprogramType = 0;
            }
            api.sendReq(req);

        }
    }

    private void loginWeChat() {
        Log.logTaskMessage(logTag, "weChatLogin");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        // A random suffix such as "kk0.42…" makes each login request's state unpredictable and
        // distinct from the last one.
        req.state = "kk" + new SecureRandom().nextDouble();
        // Stored in the static field so that onResp can compare it even if the response arrives in
        // another instance within the same process.
        authState = req.state;
        wxApi.sendReq(req);
        // The launching intent holds only app extras here, so this call does not produce an onResp
        // by itself; the real answer comes through onNewIntent.
        wxApi.handleIntent(getIntent(), this);
    }

    private String buildTransaction(final String type) {
        // Yields the type followed by the current milliseconds, or the milliseconds alone when
        // type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private void shareMiniProgram() {
        Log.logTaskMessage(logTag, "weChatMiniProgramShare");

        share = (Share) getIntent().getSerializableExtra("share");
        if (null == share) {
            Log.logTaskMessage(logTag, "weChatShare share is null");
            onBackPressed();
            return;
        }
        try {
            // bannerUrl is treated as a local file path. If it is null, the File constructor
            // throws, and the catch below also skips the default drawable, so no thumbnail is
            // attached.
            String fileBitmap = share.bannerUrl;
            File file = new File(fileBitmap);
            if (file.exists()) {
                try {
                    // An out-of-memory decode leaves thumbBitmap null, and the default drawable is
                    // then used instead.
                    thumbBitmap = BitmapFactory.decodeFile(fileBitmap);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            if (thumbBitmap == null) {
                // The cast assumes the named resource is a bitmap drawable; any other kind throws
                // and lands in the catch below.
                BitmapDrawable drawable = (BitmapDrawable) ResourceUtil.getDrawableByName("kk_share_pic_tumb");
                thumbBitmap = drawable.getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = Share.buildRoomShareUrl(share);      //低版本微信打开链接，则显示 webpageUrl
        if (ReleaseConfig.isPreRelease) {
            miniProgramObj.miniprogramType = 2;
        } else {
            miniProgramObj.miniprogramType = 0;
        }
        miniProgramObj.userName = share.description;     // 小程序原始id
        miniProgramObj.path = share.subTitle;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title is directUrl unless this is a live-buy share or directUrl is empty; otherwise
        // prefixText is used.
        if (!isLiveBuyShare && !TextUtils.isEmpty(share.directUrl)) {
            msg.title = share.directUrl;
        } else {
            msg.title = share.prefixText;
        }
        msg.description = Share.getShareContent(this, share);

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            // Mini-program covers get the larger 128*800 = 102400-byte limit, and their bytes are
            // produced by compressToJpegBytes instead of setThumbImage.
            Bitmap backupBimap = WXEntryActivity.this.compressThumb(thumbBitmap, true); //小程序消息封面图片
            if (backupBimap != null) {
                msg.thumbData = Util.compressToJpegBytes(backupBimap, true);
            }
        }
        if (null != msg.thumbData) {
            Log.logTaskMessage(logTag, "weChatMiniProgramShare msg.thumbData.length = " + msg.thumbData.length);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This path's answer in onResp uses the chat branch, because shareTarget stays unset.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        // 调用api接口发送数据到微信
        boolean sendRet;
        sendRet = wxApi.sendReq(req);
        Log.logTaskMessage(logTag, "WeChat MiniProgramShare send ret = " + sendRet);
    }

    private void shareWebpage() {
        Log.logTaskMessage(logTag, "weChatShare");

        share = (Share) getIntent().getSerializableExtra("share");
        if (null == share) {
            Log.logTaskMessage(logTag, "weChatShare share is null");
            onBackPressed();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Share.buildRoomShareUrl(share);
        Log.logTaskMessage("TAG", "url = " + webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        try {
            String fileBitmap = share.bannerUrl;
            File file = new File(fileBitmap);
            if (file.exists()) {
                try {
                    thumbBitmap = BitmapFactory.decodeFile(fileBitmap);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            if (thumbBitmap == null) {
                BitmapDrawable drawable = (BitmapDrawable) ResourceUtil.getDrawableByName("kk_share_pic_tumb");
                thumbBitmap = drawable.getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            msg.setThumbImage(WXEntryActivity.this.compressThumb(thumbBitmap, false));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        // isToCircle picks both shareTarget, for later use by onResp, and the scene below.
        shareTarget = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";
        if (getIntent().getBooleanExtra("isToCircle", false)) {
            // Timeline posts get the share content as title and no description.
            msg.title = Share.getShareContent(this, share);
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        } else {
            msg.description = Share.getShareContent(this, share);
            // In chat, coverUrl wins as title. Otherwise the title is prefixText, then the app
            // name.
            if (!TextUtils.isEmpty(share.coverUrl)) {
                msg.title = share.coverUrl;
            } else {
                if (!TextUtils.isEmpty(share.prefixText)) {
                    msg.title = share.prefixText;
                } else {
                    msg.title = ResourceUtil.getAppName();
                }
                // The host title replaces that fallback only for shareType 4 in the current user's
                // own room, and only when coverUrl is empty.
                if (share.shareType == 4 && Util.isCurrentUser(share.roomId)) {
                    msg.title = ResourceUtil.getStringByName("kk_share_bang_host_title");
                }
            }
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // 调用api接口发送数据到微信
        boolean sendRet = wxApi.sendReq(req);
        Log.logTaskMessage(logTag, "WeChat share send ret = " + sendRet);
    }

    private void shareImage() {
        Log.logTaskMessage(logTag, "weChatShare");

        share = (Share) getIntent().getSerializableExtra("share");
        if (null == share) {
            Log.logTaskMessage(logTag, "weChatShare share is null");
            onBackPressed();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = Share.buildRoomShareUrl(share);
        Log.logTaskMessage("TAG", "url = " + webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        try {
            String fileBitmap = share.bannerUrl;
            File file = new File(fileBitmap);
            if (file.exists()) {
                try {
                    thumbBitmap = BitmapFactory.decodeFile(fileBitmap);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            if (thumbBitmap == null) {
                BitmapDrawable drawable = (BitmapDrawable) ResourceUtil.getDrawableByName("kk_share_pic_tumb");
                thumbBitmap = drawable.getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            // The compressed thumbnail becomes the preview. The image object is then built from
            // the full decoded bitmap, not the compressed one.
            msg.setThumbImage(WXEntryActivity.this.compressThumb(thumbBitmap, false));
            Log.logTaskMessage("TAG", "imgObj bmp length = " + (msg.thumbData != null ? msg.thumbData.length : null));
            final WXImageObject imgObj = new WXImageObject(thumbBitmap);
            Log.logTaskMessage("TAG", "imgObj bmp length = " + (imgObj.imageData != null ? imgObj.imageData.length : null));
            // This replaces the webpage object, so the URL is dropped. Without a bitmap, the
            // message stays a webpage share.
            msg.mediaObject = imgObj;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(null);
        req.message = msg;
        shareTarget = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";
        if (getIntent().getBooleanExtra("isToCircle", false)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // 调用api接口发送数据到微信
        boolean sendRet = wxApi.sendReq(req);
        Log.logTaskMessage(logTag, "WeChat share send ret = " + sendRet);
    }

    private void shareMusic() {
        Log.logTaskMessage(logTag, "weChatMusicShare");

        share = (Share) getIntent().getSerializableExtra("share");
        if (null == share) {
            Log.logTaskMessage(logTag, "weChatShare share is null");
            onBackPressed();
            return;
        }

        WXMusicObject music = new WXMusicObject();
        music.musicUrl = Share.buildRoomShareUrl(share);
        // shareTipTitle is used as the stream address and the room share URL as the music page.
        music.musicDataUrl = share.shareTipTitle;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        if (!TextUtils.isEmpty(share.coverUrl)) {
            // The title is coverUrl when present, otherwise prefixText.
            msg.title = share.coverUrl;
        } else {
            msg.title = share.prefixText;
        }
        msg.description = Share.getShareContent(this, share);

        try {
            String fileBitmap = share.bannerUrl;
            File file = new File(fileBitmap);
            if (file.exists()) {
                try {
                    thumbBitmap = BitmapFactory.decodeFile(fileBitmap);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            if (thumbBitmap == null) {
                BitmapDrawable drawable = (BitmapDrawable) ResourceUtil.getDrawableByName("kk_share_pic_tumb");
                thumbBitmap = drawable.getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            Bitmap thumbImage = compressThumb(thumbBitmap, false);
            msg.setThumbImage(thumbImage);
            if (thumbImage != null) {
                // The thumbnail set just above is overwritten with a blurred copy of the
                // compressed image, encoded as JPEG.
                Bitmap blur = ImageUtils.blurBitmap(thumbImage);
                msg.thumbData = Util.compressToJpegBytes(blur, true);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Like the other share paths, the chat or timeline scene follows isToCircle, and onResp
        // later reads shareTarget.
        req.transaction = buildTransaction("music");
        req.message = msg;
        shareTarget = getIntent().getBooleanExtra("isToCircle", false) ? "circle" : "weixin";
        if (getIntent().getBooleanExtra("isToCircle", false)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        // 调用api接口发送数据到微信
        boolean sendRet = wxApi.sendReq(req);
        Log.logTaskMessage(logTag, "WeChat share send ret = " + sendRet);
    }

    /**
     * Scales the bitmap down so its JPEG, at quality 100, fits either 102400 bytes or 32767 bytes.
     * Each side is divided by the same whole factor.
     */
    private Bitmap compressThumb(Bitmap bitmap, boolean isLimit128k) {
        double limit = isLimit128k ? 128 * 800 : 32 * 1024 - 1;  // 缩略图字节上限
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] bytes = out.toByteArray();

        if (bytes.length > limit) {
            // For example, 131068 bytes against the limit 32767 gives ratio 4.0, square root 2.0
            // and depth 2, so a 640x480 image becomes 320x240. Byte size falls roughly with area,
            // hence the square root.
            double ratio = bytes.length / limit;
            double sqrt = Math.sqrt(ratio);
            // Rounding up keeps the divisor whole; ratio 5.0 gives a square root of about 2.24 and
            // depth 3.
            double depth = Math.ceil(sqrt);
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / depth, bitmap.getHeight() / depth);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bytes = out.toByteArray();
        if (bytes.length > limit) {
            android.util.Log.e("hsw", "wechat share fail(image too large)");
        }
        return bitmap;
    }

    /**
     * Produces a copy of the whole source scaled to the requested width and height with filtering.
     * The sizes are truncated to whole pixels by createBitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / oldWidth, (float) height / oldHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) (oldWidth), (int) (oldHeight), matrix, true);
    }

    /**
     * The same id is used by createWXAPI, registerApp and the mini-program launch, so all of them
     * must match the registered app.
     */
    private String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
