/*
 * Drives the account-security settings screen. It shows binding rows for QQ (platform 1), Weibo
 * (2) and WeChat (20), the identity phone, the password label and the verification status, and
 * handles taps on them. Each time a non-visitor returns to the screen, refreshBindStatus repaints
 * the binding flags from MeshowSetting and starts a request for the verification state. The
 * activity registers itself with HttpMessageDump under the alias "BindActivity", and onResponse
 * routes the parsers it receives by expected code; this carries the WeChat flow from the SDK
 * authorization response through token exchange and user-info lookup to the bind request. Bind
 * results go to rcParser, which reads the shared pendingAction field, so that field must be set
 * before a bind result arrives.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.SingleValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.OtherAppInstallChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.GetConfCertificationRewardReq;
import com.galmeto.meshow.http.GetUnbindAccountAllReq;
import com.galmeto.meshow.http.GetUserVerifyInfoReq;
import com.galmeto.meshow.http.WeChatLoginReq;
import com.galmeto.meshow.http.WeChatUserInfoReq;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.sns.httpparser.WeChatLoginParser;
import com.galmeto.meshow.room.sns.httpparser.WeChatUserInfoParser;
import com.galmeto.meshow.room.sns.req.GetBindAccountAllReq;
import com.galmeto.meshow.room.struct.WeChatLoginEntity;
import com.galmeto.meshow.struct.UserVerifyInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

@Route(desc = "设置-账号安全", path = "/SettingSafe")
@SuppressLint("ResourceAsColor")
public class BindActivity extends BaseActivity implements View.OnClickListener,
        IHttpCallback<Parser> {

    private static final String TAG = BindActivity.class.getSimpleName();
    /**
     * Row containers; the phone, QQ, WeChat, Weibo and password rows are click targets wired up in
     * initViews and dispatched in onClick.
     */
    private LinearLayout qqBindLayout, weixinBindLayout, weiboBindLayout, phoneLayout, passwordLayout;
    private TextView qqStatusText, wechatStatusText, weiboStatusText, phoneStatusText, verifyStatusText;
    /**
     * Each platform has a status text and a progress bar that are swapped: while a request runs
     * the bar shows and the text hides, and the response handlers reverse this.
     */
    private ProgressBar qqProgress, wechatProgress, weiboProgress, phoneProgress, verifyProgress;
    private ImageView phoneArrow;
    private View accountRow, weiboRow, wechatRow;
    /**
     * Non-null only while an unbind request's progress dialog is up; dismissLoading dismisses it
     * and clears the field.
     */
    private CustomProgressDialog mLoadingDialog;
    /**
     * Last verification info from a successful load; it is replaced on each successful response.
     */
    private UserVerifyInfo userVerifyInfo;
    /**
     * Its isShowing state is used only to block WeChat binding while the popup is open.
     */
    private RoomPoper mRoomPoper;

    /**
     * In-memory flags that decide between the bind and unbind paths on tap. refreshBindStatus only
     * ever sets the three platform flags to true, and only a successful unbind sets one back to
     * false. mHasPhone is set both ways on each refresh.
     */
    private boolean mHasQQBind, mHasWeixinBind, mHasWeiboBound, mHasPhone;
    /**
     * Widgets of the WeChat login row. showWechatLoading swaps the text and the spinner, and
     * refreshBindStatus shows the arrow only while WeChat is unbound.
     */
    private ImageView wechatArrow;
    private TextView wechatText;
    private ProgressBar wechatRowProgress;

    /**
     * The result goes to onVerifyInfoLoaded. The caller, refreshBindStatus, shows the verify
     * spinner first.
     */
    private void requestVerifyInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetUserVerifyInfoReq(this, this::onVerifyInfoLoaded));
    }

    // 绑定结果回调：1 为 QQ，2 为微博，20 为微信
    private IHttpCallback<RcParser> rcParser = new IHttpCallback<RcParser>() {
        @Override
        public void onResponse(RcParser parser) {
            // pendingAction selects which platform row this result updates; while it is -1 or any
            // other unlisted value, nothing happens. On failure, result code 1090102 shows the
            // already-bound message and clears that platform's stored data, and any other code
            // shows the generic bind-failed toast.
            switch (pendingAction) {
                case 2:
                    weiboProgress.setVisibility(View.GONE);
                    weiboStatusText.setVisibility(View.VISIBLE);
                    // Success marks the platform bound both in memory and in MeshowSetting, so the
                    // next refreshBindStatus keeps showing it as bound.
                    if (parser.isSuccess()) {
                        mHasWeiboBound = true;
                        MeshowSetting.getInstance().setWeiboBind(true);
                        weiboStatusText.setText(R.string.kk_binding);
                        Util.showShortToastRes(R.string.kk_safe_bind_success);
                    } else {
                        if (parser.getResultCode() == 1090102L) {
                            Util.showShortToastRes(R.string.kk_bind_account_has);
                            MeshowSetting.getInstance().clearWeiboData(false);
                        } else {
                            Util.showShortToastRes(R.string.kk_safe_bind_failed);
                        }
                    }
                    break;
                case 1:
                    qqProgress.setVisibility(View.GONE);
                    qqStatusText.setVisibility(View.VISIBLE);
                    if (parser.isSuccess()) {
                        mHasQQBind = true;
                        MeshowSetting.getInstance().setQqBind(true);
                        qqStatusText.setText(R.string.kk_binding);
                        Util.showShortToastRes(R.string.kk_safe_qq_bind_success);
                    } else {
                        if (parser.getResultCode() == 1090102L) {
                            Util.showShortToastRes(R.string.kk_bind_account_has);
                            MeshowSetting.getInstance().clearQQData(false);
                        } else {
                            Util.showShortToastRes(R.string.kk_safe_bind_failed);
                        }
                    }
                    break;
                case 20:
                    wechatProgress.setVisibility(View.GONE);
                    wechatStatusText.setVisibility(View.VISIBLE);
                    if (parser.isSuccess()) {
                        mHasWeixinBind = true;
                        MeshowSetting.getInstance().setWeixinBind(true);
                        wechatStatusText.setText(R.string.kk_binding);
                        Util.showShortToastRes(R.string.kk_wechat_bind_success);
                    } else {
                        if (parser.getResultCode() == 1090102L) {
                            Util.showShortToastRes(R.string.kk_bind_account_has);
                            MeshowSetting.getInstance().clearWeixinData(false);
                        } else {
                            Util.showShortToastRes(R.string.kk_safe_bind_failed);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Key returned by the HttpMessageDump registration; onDestroy uses it to unregister.
     */
    private String messageDumpId;


    /**
     * Opens the WeChat entry activity, loaded by class name, to ask for authorization; the SDK
     * result later reaches onResponse as code 2110. pendingAction is set to 20 first so rcParser
     * routes the final bind result to the WeChat row. When isWechatInstalled returns false the
     * method returns at once and pendingAction is unchanged. If the class cannot be found, the
     * exception is only printed and pendingAction stays 20.
     */
    private void startWechatLogin() {
        if (!isWechatInstalled()) return;
        pendingAction = 20;
        try {
            Intent intent = new Intent(this, Class.forName("com.galmeto.studio.wxapi.WXEntryActivity"));
            intent.putExtra("loginType", "wechat_login");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the WeChat login row's spinner and hides its text; false does the reverse. Only
     * the certification-reward response calls this.
     */
    private void showWechatLoading(boolean pendingOrIdle) {
        wechatRowProgress.setVisibility(pendingOrIdle ? View.VISIBLE : View.GONE);
        wechatText.setVisibility(pendingOrIdle ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up views and attaches click listeners. It must run before refreshBindStatus, which
     * uses these fields, so onCreate calls it and onResume does the refresh.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_middle)).setText(R.string.kk_account_safe);
        ((ImageView) findViewById(R.id.kk_goback_btn)).setOnClickListener(this::onBackClick);
        findViewById(R.id.kk_title_right).setVisibility(View.INVISIBLE);
        qqStatusText = findViewById(R.id.meshow_meshow_setting_account_binding_qqweibo_status);
        wechatStatusText = findViewById(R.id.meshow_meshow_setting_account_binding_wechat_status);
        weiboStatusText = findViewById(R.id.meshow_meshow_setting_account_binding_weibo_status);

        qqProgress = findViewById(R.id.meshow_meshow_setting_account_binding_qqweibo_progress);
        weiboProgress = findViewById(R.id.meshow_meshow_setting_account_binding_weibo_progress);
        wechatProgress = findViewById(R.id.meshow_meshow_setting_account_binding_wechat_progress);
        // Popup over the fullscreen layout; onWeixinBind checks whether it is showing.
        mRoomPoper = new RoomPoper(findViewById(R.id.kk_fullscreen_room_layout));
        phoneStatusText = findViewById(R.id.meshow_meshow_setting_account_binding_phonenum_status);
        phoneProgress = findViewById(R.id.meshow_meshow_setting_account_binding_phonenum_progress);
        phoneLayout = findViewById(R.id.meshow_setting_account_safe_identify_phone_news);
        phoneLayout.setOnClickListener(BindActivity.this);

        qqBindLayout = findViewById(R.id.meshow_setting_account_binding_qqweibo_news);
        qqBindLayout.setOnClickListener(this);
        weixinBindLayout = findViewById(R.id.meshow_setting_account_binding_wechat_news);
        weixinBindLayout.setOnClickListener(this);
        weiboBindLayout = findViewById(R.id.meshow_setting_account_binding_weibo_news);
        weiboBindLayout.setOnClickListener(this);
        findViewById(R.id.tv_safe_login_device_manager).setOnClickListener(this);
        passwordLayout = findViewById(R.id.meshow_meshow_setting_account_binding_password);
        passwordLayout.setOnClickListener(this);
        accountRow = findViewById(R.id.meshow_setting_account_identification_news);
        accountRow.setOnClickListener(this);
        verifyStatusText = findViewById(R.id.meshow_meshow_setting_account_verify_status);
        verifyProgress = findViewById(R.id.meshow_meshow_setting_account_verify_progress);
        wechatRow = findViewById(R.id.meshow_setting_account_binding_wechat_login_news);
        weiboRow = findViewById(R.id.meshow_setting_account_binding_weibo_login_news);
        weiboRow.setOnClickListener(this);
        wechatText = findViewById(R.id.meshow_meshow_setting_account_login_wechat_status_text);
        wechatRowProgress = findViewById(R.id.meshow_meshow_setting_account_login_wechat_status);
        findViewById(R.id.iv_safe_register_description).setOnClickListener(this);
        phoneArrow = findViewById(R.id.meshow_meshow_setting_account_binding_phonenum_right);
        wechatArrow = findViewById(R.id.meshow_setting_account_login_wechat_status_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_setting_safe);
        // Registers this activity as the callback for the alias "BindActivity", so messages sent
        // to that alias, such as code 100890 from onResponse, reach onResponse. The null check
        // prevents a second registration.
        if (messageDumpId == null) {
            messageDumpId = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "BindActivity");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the stored key and clears it, so this activity stops receiving messages
        // once destroyed.
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpId);
        messageDumpId = null;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.logInfo(TAG, ">>>>>>>>>>>>>>>>>>onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Platform of the bind in progress: 1 QQ, 2 Weibo, 20 WeChat, -1 none. The start helpers set
     * it and rcParser reads it. Nothing resets it after a result, so a later result still uses the
     * last value.
     */
    private int pendingAction = -1;
    /**
     * Count of outstanding responses with codes 10001043 and 10005001; the loading dialog is
     * dismissed once it reaches zero.
     */
    private int pendingRequests;

    // 关闭Activity
    private void finishActivity() {
        finish();
    }

    /**
     * Marks Weibo as the pending platform so rcParser updates the Weibo row. No request is sent
     * from here.
     */
    private void setWeiboPending() {
        pendingAction = 2;
    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen. The reward request is sent first. Visitors are then
        // finished without a repaint, and everyone else gets a full refresh, so binding changes
        // made in other screens show up. Page event 162/99 is logged in both cases.
        super.onResume();
        requestCertificationReward();
        if (CommonSetting.getInstance().isVisitor())
            finish();
        else refreshBindStatus();
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "99");
    }

    private void requestCertificationReward() {
        HttpTaskManager.getInstance().enqueueTask(new GetConfCertificationRewardReq(this::onRewardCertification));
    }

    /**
     * The WeChat row spinner shows only when the request succeeds and its value is Boolean true;
     * any other result hides it and shows the text.
     */
    private void onRewardCertification(SingleValueParser parser) throws Exception {
        showWechatLoading(parser.isSuccess() && (Boolean) parser.getValue());
    }


    /**
     * Repaints every row from MeshowSetting and starts the verification request. Platform spinners
     * are set INVISIBLE so their space stays reserved. The verify spinner stays visible until
     * onVerifyInfoLoaded succeeds. onResponse also calls this after a successful 10001043 or
     * 10005001 response.
     */
    @SuppressLint("ResourceAsColor")
    private void refreshBindStatus() {
        weiboProgress.setVisibility(View.INVISIBLE);
        weiboStatusText.setVisibility(View.VISIBLE);
        qqProgress.setVisibility(View.INVISIBLE);
        qqStatusText.setVisibility(View.VISIBLE);
        wechatProgress.setVisibility(View.INVISIBLE);
        wechatStatusText.setVisibility(View.VISIBLE);

        verifyProgress.setVisibility(View.VISIBLE);
        verifyStatusText.setVisibility(View.GONE);
        requestVerifyInfo();
        if (MeshowSetting.getInstance().isWeibobind()) {
            mHasWeiboBound = true;
            weiboStatusText.setText(R.string.kk_binding);
        } else {
            weiboStatusText.setText(R.string.kk_bind_change);
        }
        if (MeshowSetting.getInstance().isWeixinBind()) {
            wechatStatusText.setText(R.string.kk_binding);
            mHasWeixinBind = true;
            // The arrow is hidden once WeChat is bound because onWeixinBind only binds, so tapping
            // the row then does nothing.
            wechatArrow.setVisibility(View.GONE);
        } else {
            wechatStatusText.setText(R.string.kk_bind_change);
            wechatArrow.setVisibility(View.VISIBLE);
        }
        if (MeshowSetting.getInstance().isQQBind()) {
            mHasQQBind = true;
            qqStatusText.setText(R.string.kk_binding);
        } else {
            qqStatusText.setText(R.string.kk_bind_change);
        }
        phoneProgress.setVisibility(View.INVISIBLE);
        phoneStatusText.setVisibility(View.VISIBLE);
        // identifyPhone is cached for onClick, which opens phone verification only while it is
        // empty; a missing user profile counts as no phone.
        identifyPhone = MeshowSetting.getInstance().getUserProfile() != null ? MeshowSetting.getInstance().getUserProfile().getIdentifyPhone() : null;
        // Example: a null or empty identity phone gives the red prompt text and a visible arrow; a
        // stored one shows the getShowIdentifyPhone value in light gray with the arrow hidden.
        if (TextUtils.isEmpty(identifyPhone)) {
            mHasPhone = false;
            phoneStatusText.setText(R.string.kk_account_safe_identify_phone);
            phoneStatusText.setTextColor(getResources().getColor(R.color.kk_common_red));
            phoneLayout.setClickable(true);
            phoneArrow.setVisibility(View.VISIBLE);
        } else {
            mHasPhone = true;
            phoneStatusText.setTextColor(getResources().getColor(R.color.kk_common_gray_light));
            phoneStatusText.setText(MeshowSetting.getInstance().getShowIdentifyPhone());
            phoneLayout.setClickable(true);
            phoneArrow.setVisibility(View.GONE);
        }
        // The password label offers to modify only when a password exists and is not the default
        // one; otherwise it offers to set one. This matches the screens onClick opens for the same
        // two cases.
        if (!MeshowSetting.getInstance().isVisitor()) {
            Log.logTaskMessage(TAG, "godeye !!hasPassWord=" + MeshowSetting.getInstance().hasPassword());
            if (MeshowSetting.getInstance().hasPassword() && !MeshowSetting.getInstance().getDefPassword()) {
                ((TextView) findViewById(R.id.meshow_meshow_setting_account_binding_password_status)).setText(R.string.kk_modify_pw);
            } else {
                ((TextView) findViewById(R.id.meshow_meshow_setting_account_binding_password_status)).setText(R.string.kk_bind_password);
            }
        }
    }

    // 解除绑定
    private void unbindAccount(int i, KKDialog dialog) {
        // Shows a progress dialog, then sends the unbind request for platform i. The callback
        // dismisses the dialog before it looks at the result.
        mLoadingDialog = Util.showProgressDialog(BindActivity.this, null, getString(R.string.kk_setting_account_unbinding_dialog_hint),
                false, false);
        HttpTaskManager.getInstance().enqueueTask(new GetUnbindAccountAllReq(this, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                dismissLoading();
                // On success each case restores the status text, clears that platform's stored
                // data, calls a helper that may re-point the stored uid, and marks the platform
                // unbound in memory and in settings.
                if (parser.isSuccess()) {
                    switch (i) {
                        case 20:
                            wechatStatusText.setVisibility(View.VISIBLE);
                            wechatProgress.setVisibility(View.INVISIBLE);
                            MeshowSetting.getInstance().clearWeixinData(false);
                            // After WeChat is unbound, switchRemainingAccount sets the stored uid
                            // to the WeChat uid with platform 20, unless the open platform is -1,
                            // 1 or 2.
                            switchRemainingAccount();
                            mHasWeixinBind = false;
                            MeshowSetting.getInstance().setWeixinBind(false);
                            wechatStatusText.setText(R.string.kk_setting_account_unbound);
                            Util.showShortToastAsync(getString(R.string.kk_weixin_unbind_success));
                            break;
                        case 2:
                            weiboStatusText.setVisibility(View.VISIBLE);
                            weiboProgress.setVisibility(View.INVISIBLE);
                            MeshowSetting.getInstance().clearWeiboData(false);
                            // After Weibo is unbound, unbindQqAccount sets the stored uid to the
                            // QQ open id with platform 1, unless the open platform is -1, 20 or 2.
                            unbindQqAccount();
                            mHasWeiboBound = false;
                            MeshowSetting.getInstance().setWeiboBind(false);
                            weiboStatusText.setText(R.string.kk_setting_account_unbound);
                            Util.showShortToastAsync(getString(R.string.kk_weixin_unbind_success));
                            break;
                        case 1:
                            qqStatusText.setVisibility(View.VISIBLE);
                            qqProgress.setVisibility(View.INVISIBLE);
                            MeshowSetting.getInstance().clearQQData(false);
                            // After QQ is unbound, unbindWeiboAccount sets the stored uid to the
                            // Weibo uid with platform 2, unless the open platform is -1, 20 or 1.
                            unbindWeiboAccount();
                            mHasQQBind = false;
                            MeshowSetting.getInstance().setQqBind(false);
                            qqStatusText.setText(R.string.kk_bind_change);
                            Util.showShortToastAsync(getString(R.string.kk_weixin_unbind_success));
                            break;
                    }
                } else {
                    // Result codes 1100102 and 1100103 show the same hint the tap handlers show
                    // when the canUse checks refuse; other failures show the generic unbind-failed
                    // message.
                    if (parser.getResultCode() == 1100102L || parser.getResultCode() == 1100103L)
                        Util.showShortToastRes(R.string.kk_setting_account_unbind_hint);
                    else
                        Util.showShortToastRes(R.string.kk_setting_account_unbind_failed_hint);
                }
            }
        }, i));
    }

    /**
     * Clears the field after dismissing, so a repeated call does nothing. Exceptions from dismiss
     * are printed and swallowed.
     */
    private void dismissLoading() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unbindWeiboAccount() {
        // Example: with open platform 1 it returns at once; with open platform 2 and a stored
        // Weibo uid it calls setUid(uid, 2); with no Weibo uid it only logs a warning.
        int openPlatform = MeshowSetting.getInstance().getOpenPlatform();
        if (openPlatform == -1 || openPlatform == 20 || openPlatform == 1)
            return;

        String weiboUid = MeshowSetting.getInstance().getWeiboUid();
        if (weiboUid != null) {
            MeshowSetting.getInstance().setUid(weiboUid, 2);// 微博账号登录
        } else {
            Log.logWarning(TAG, "just one usable account unbind....");
        }
    }

    private void switchRemainingAccount() {
        // Example: with open platform 20 and a stored WeChat uid, setUid(uid, 20) runs; with
        // platform -1, 1 or 2 nothing changes.
        int openPlatform = MeshowSetting.getInstance().getOpenPlatform();
        if (openPlatform == -1 || openPlatform == 1 || openPlatform == 2)
            return;

        // 切换到未解绑的平台账号
        String weiXinUID = MeshowSetting.getInstance().getWeixinUid();
        if (weiXinUID != null) {
            MeshowSetting.getInstance().setUid(weiXinUID, 20);
        } else {
            Log.logWarning(TAG, "just one usable account unbind....");
        }
    }

    private void unbindQqAccount() {
        // Example: with open platform 1 and a stored QQ open id, setUid(openId, 1) runs; with
        // platform -1, 20 or 2 nothing changes.
        int openPlatform = MeshowSetting.getInstance().getOpenPlatform();
        if (openPlatform == -1 || openPlatform == 20 || openPlatform == 2)
            return;

        String qqOpenId = MeshowSetting.getInstance().getQqOpenId();
        if (qqOpenId != null) {
            MeshowSetting.getInstance().setUid(qqOpenId, 1);
        } else {
            Log.logWarning(TAG, "just one usable account unbind....");
        }

    }

    // =============================== 第三方登录 ==============================

    /**
     * 判断QQ是否可以解绑，条件：保留其他已绑定的第三方账号或手机号码
     */
    private boolean canUseQqBind() {
        // Worked cases: QQ bound with open platform -1 gives true. QQ bound with platform 1, plus
        // WeChat bound with a non-empty union id, gives true. QQ bound with no other usable
        // platform and an empty phone number gives false. When QQ is not bound only a non-empty
        // phone number decides, though onQQBind calls this only for a bound QQ.
        int openPlatform = MeshowSetting.getInstance().getOpenPlatform();
        if (mHasQQBind) {
            if (openPlatform == -1)
                return true;
            if ((mHasWeiboBound && !TextUtils.isEmpty(MeshowSetting.getInstance().getWeiboUid())) || (mHasWeixinBind && !TextUtils.isEmpty(MeshowSetting.getInstance().getWeChatUnionId())))
                return true;
            return !TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum());
        }
        return !TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum());
    }

    /**
     * 是否可以解绑微博，条件和QQ解除绑定条件一样
     */
    private boolean canUseWeiboBind() {
        // Same decision with the platforms swapped: other usable accounts are a bound QQ with an
        // open id or a bound WeChat with a union id. Otherwise a non-empty phone number is needed.
        int openPlatform = MeshowSetting.getInstance().getOpenPlatform();
        if (mHasWeiboBound) {
            if (openPlatform == -1)
                return true;
            if ((mHasQQBind && !TextUtils.isEmpty(MeshowSetting.getInstance().getQqOpenId())) || (mHasWeixinBind && !TextUtils.isEmpty(MeshowSetting.getInstance().getWeChatUnionId())))
                return true;
            return !TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum());
        }
        return !TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum());
    }

    /**
     * On failure nothing changes, so the verify spinner shown by refreshBindStatus stays up and
     * the text stays hidden. Status 0 and 3 read as not verified, 2 as in progress, and every
     * other value as verified.
     */
    private void onVerifyInfoLoaded(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            userVerifyInfo = (UserVerifyInfo) parser.getValue();
            verifyProgress.setVisibility(View.GONE);
            verifyStatusText.setVisibility(View.VISIBLE);
            int verifyStatus = userVerifyInfo.verifyStatus;
            switch (verifyStatus) {
                case 0:
                case 3:
                    verifyStatusText.setText(getString(R.string.kk_account_verify_not));
                    break;
                case 2:
                    verifyStatusText.setText(getString(R.string.kk_account_verify_ing));
                    break;
                default:
                    verifyStatusText.setText(getString(R.string.kk_account_verify_has));
            }
        }
    }

    /**
     * Title-bar back button: finishes and logs page event 162/98, separate from 97, which is
     * logged for the system back key.
     */
    private void onBackClick(View view) {
        finish();
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "98");
    }

    /**
     * Posted to the UI thread by onWechatLoginResult when the token exchange fails; it puts the
     * WeChat status text back and shows the auth-error toast.
     */
    private void showWechatAuthError() {
        wechatProgress.setVisibility(View.GONE);
        wechatStatusText.setVisibility(View.VISIBLE);
        Util.showShortToastAsync(getString(R.string.kk_wechat_auth_error));
    }

    /**
     * Runs on a KKThreadPool thread from the 2109 case of onResponse and passes the entity name
     * with platform 20. The result goes to rcParser, which depends on pendingAction still being
     * 20.
     */
    private void bindWechatAccount(WeChatLoginEntity weChatLoginEntity) {
        HttpTaskManager.getInstance().enqueueTask(new GetBindAccountAllReq(BindActivity.this, rcParser, weChatLoginEntity.name, 20));
    }

    /**
     * 微信登陆是否可用
     */
    public boolean isWechatInstalled() {
        // startWechatLogin does nothing further when this returns false.
        return OtherAppInstallChecker.INSTANCE.checkWeChatOrTip(this);
    }


    /**
     * Callback for WeChatLoginReq. On success with an entity, the access token and open id are
     * saved through CommonSetting, and a user-info request is sent with them; that request is
     * built without a callback argument. A success with a null entity does nothing.
     */
    private void onWechatLoginResult(WeChatLoginParser weChatLoginParser) throws Exception {
        if (weChatLoginParser.isSuccess()) {
            if (weChatLoginParser.loginEntity != null) {
                Log.logTaskMessage(TAG, "wechatEntiy = " + weChatLoginParser.loginEntity.toString());
                CommonSetting.getInstance().saveWeixinInfo(weChatLoginParser.loginEntity.accessToken, weChatLoginParser.loginEntity.openId, weChatLoginParser.loginEntity.accessToken, weChatLoginParser.loginEntity.expiresIn2);
                HttpTaskManager.getInstance().enqueueTask(new WeChatUserInfoReq(weChatLoginParser.loginEntity.openId, weChatLoginParser.loginEntity.accessToken));
            }
        } else {
            // 微信授权失败
            runOnUiThread(this::showWechatAuthError);
        }
    }

    /**
     * Maps platform 20, 2 or 1 to its prompt and button texts; any other value leaves dialogTips
     * at 0 and returns without a dialog. The dialog's first button starts unbindAccount with the
     * same platform.
     */
    public void showUnbindDialog(int action) {
        int dialogTips = 0;
        int buttonTips = 0;
        switch (action) {
            case 20:
                dialogTips = R.string.kk_setting_account_unbind_weixin_account_hint;
                buttonTips = R.string.kk_setting_account_unbind_weixin_account_tips;
                break;
            case 2:
                dialogTips = R.string.kk_setting_account_unbind_weibo_account_hint;
                buttonTips = R.string.kk_setting_account_unbind_weibo_account_tips;
                break;
            case 1:
                dialogTips = R.string.kk_setting_account_unbind_qq_account_hint;
                buttonTips = R.string.kk_setting_account_unbind_qq_account_tips;
                break;
        }
        if (dialogTips == 0) return;

        new KKDialog.Builder(BindActivity.this).setMessageRes(dialogTips).setSubMessageRes(buttonTips)
                .setFirstButtonRes2(R.string.kk_setting_account_unbind, dialog1 -> unbindAccount(action, dialog1)).create2().show();
    }

    /**
     * Feeds a synthetic RcParser with result code -1 into rcParser, the same path a real bind
     * response takes, so the row for pendingAction (20 in the WeChat flow) hides its spinner.
     * Because -1 is not 1090102, a non-success result shows the generic failure toast. Exceptions
     * are printed.
     */
    private void notifyWechatFailure() {
        RcParser rcParser = new RcParser();
        rcParser.setResultCode(-1L);
        try {
            this.rcParser.onResponse(rcParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Messages delivered through HttpMessageDump arrive here and are routed by expected code.
        // Codes 2110 and 2109 carry the WeChat flow, while 100890, 10088 and 10089 only switch the
        // WeChat, QQ or Weibo row to its spinner.
        switch (parser.getExpectedCode()) {
            case -65516:
                runOnUiThread(() -> {
                    finishActivity();
                });
                break;
            case 10001043:
            case 10005001:
                // Trace: with pendingRequests at 2, a success refreshes and drops it to 1, keeping
                // the dialog; the next success reaches 0 and dismisses it. A failure zeroes the
                // counter first, so the decrement gives -1, which is clamped back to 0, and the
                // dialog is dismissed at once.
                if (parser.isSuccess()) {
                    refreshBindStatus();
                } else {
                    Util.showShortToastRes(R.string.kk_operator_fail);
                    pendingRequests = 0;
                }
                --pendingRequests;
                if (pendingRequests <= 0) {
                    pendingRequests = 0;
                    dismissLoading();
                }
                break;
            case 2109:
                WeChatUserInfoParser wechatUserInfoParser = (WeChatUserInfoParser) parser;
                WeChatLoginEntity wechatLoginEntiy = wechatUserInfoParser.userEntity;
                // On success it first sends code 100890 to the "BindActivity" alias, the code the
                // case below handles by showing the WeChat spinner, then binds on a worker thread.
                // A failed parse or a missing entity goes to notifyWechatFailure on the UI thread.
                if (parser.isSuccess() && wechatLoginEntiy != null) {
                    Log.logTaskMessage(TAG, "wechatLoginEntiy = " + wechatLoginEntiy.toString());
                    HttpMessageDump.getInstance().sendToCallback("BindActivity", 100890);
                    KKThreadPool.getInstance().execute(() -> bindWechatAccount(wechatLoginEntiy));
                } else {
                    runOnUiThread(BindActivity.this::notifyWechatFailure);
                }
                break;
            case 2110:
                // The WeChat SDK authorization response travels in getExtra. A null response, and
                // error codes other than 0, -2 and -4, are ignored.
                if (parser instanceof AppMsgParser) {
                    AppMsgParser appMsgParser = (AppMsgParser) parser;
                    SendAuth.Resp rp = (SendAuth.Resp) appMsgParser.getExtra();
                    if (rp != null) {
                        switch (rp.errCode) {
                            case -4: // 授权被拒绝
                            case -2: // 用户取消
                                wechatProgress.setVisibility(View.GONE);
                                wechatStatusText.setVisibility(View.VISIBLE);
                                Util.showShortToastAsync(getString(R.string.kk_wechat_auth_error));
                                break;
                            case 0:
                                Log.logNetwork(TAG, "===051818 WECHAT_REQUEST_TOKEN rp.code = " + rp.code);
                                // Exchanges the authorization code for a token; the result comes
                                // back to onWechatLoginResult.
                                HttpTaskManager.getInstance().enqueueTask(new WeChatLoginReq(rp.code, BindActivity.this::onWechatLoginResult));
                                break;
                        }
                    }
                }
                break;
            case 100890:
                wechatProgress.setVisibility(View.VISIBLE);
                wechatStatusText.setVisibility(View.INVISIBLE);
                break;
            case 10088:
                qqProgress.setVisibility(View.VISIBLE);
                qqStatusText.setVisibility(View.INVISIBLE);
                break;
            case 10089:
                weiboProgress.setVisibility(View.VISIBLE);
                weiboStatusText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Request code 1 is the ResetPassword screen opened from onClick: on RESULT_OK it starts login
     * with argument 2, returns RESULT_OK to its own caller and finishes. Request code 2 with
     * RESULT_OK only returns RESULT_OK and finishes. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    UserLogin.startLogin(BindActivity.this, 2);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            case 2: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key logs page event 162/97 after the default handling.
        super.onBackPressed();
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "97");
    }

    /**
     * Identity phone cached by refreshBindStatus. It is null until the first refresh, and onClick
     * treats null the same as no phone.
     */
    private String identifyPhone;

    @Override
    public void onClick(View v) {
        // Password row: a default password opens SetPassword, a real one opens ResetPassword for
        // request code 1, and no password opens SetPassword.
        switch (v.getId()) {
            case R.id.meshow_meshow_setting_account_binding_password:
                if (MeshowSetting.getInstance().hasPassword()) {
                    if (MeshowSetting.getInstance().getDefPassword()) {
                        startActivity(new Intent(BindActivity.this, SetPassword.class));
                    } else {
                        Intent intent = new Intent(BindActivity.this, ResetPassword.class);
                        startActivityForResult(intent, 1);
                        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "16203");
                    }
                } else {
                    Intent intent = new Intent(BindActivity.this, SetPassword.class);
                    startActivity(intent);
                }
                break;
            case R.id.meshow_setting_account_safe_identify_phone_news:
                // The phone row opens verification only while no identity phone is cached; once
                // one exists the tap does nothing.
                if (TextUtils.isEmpty(identifyPhone))
                    onPhoneIdentify(v);
                break;
            case R.id.meshow_setting_account_binding_wechat_news:
                onWeixinBind(v);
                break;
            case R.id.meshow_setting_account_binding_qqweibo_news:
                onQQBind(v);
                break;
            case R.id.meshow_setting_account_binding_weibo_news:
                onWeiboBind(v);
                break;
            case R.id.iv_safe_register_description:
                startActivity(new Intent(this, RegisteredDescriptionActivity.class));
                break;
            case R.id.tv_safe_login_device_manager:
                startActivity(new Intent(this, LoginDeviceManagerActivity.class));
                break;
        }
    }

    /**
     * Only binds: it returns while the RoomPoper popup is showing, requires a network, and ignores
     * taps once WeChat is bound, so this row has no WeChat unbind path.
     */
    public void onWeixinBind(View v) {
        if (mRoomPoper.isShowing()) return;
        if (Util.getNetworkStatus(BindActivity.this) > 0) {
            if (!mHasWeixinBind) {
                startWechatLogin();
            }
        } else {
            Util.showShortToastRes(R.string.kk_no_network);
        }
    }

    /**
     * When QQ is not bound, this starts the QQ flow. When it is bound, the unbind dialog appears
     * only if canUseQqBind finds another way to sign in; otherwise the hint toast shows.
     */
    public void onQQBind(View v) {
        if (Util.getNetworkStatus(BindActivity.this) > 0) {
            if (!mHasQQBind) {
                startQqLogin();
            } else {
                if (canUseQqBind())
                    showUnbindDialog(1);
                else
                    Util.showShortToastRes(R.string.kk_setting_account_unbind_hint);
            }
        } else {
            Util.showShortToastRes(R.string.kk_no_network);
        }
    }

    /**
     * Sets pendingAction to 1 so rcParser updates the QQ row, then logs page event 162/16202. No
     * request is sent from here.
     */
    private void startQqLogin() {
        this.pendingAction = 1;
        com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "16202");

    }

    /**
     * Opens ForgotPassWordActivity with SMS type 40000025 and extras naming this activity. It does
     * this only when a network is present and mHasPhone is false.
     */
    public void onPhoneIdentify(View view) {
        if (Util.getNetworkStatus(this) > 0) {
            if (!mHasPhone) {
                Intent intent = new Intent(BindActivity.this, ForgotPassWordActivity.class);
                intent.putExtra("phoneSmsType", 40000025);
                intent.putExtra("BindActivity", BindActivity.class.getSimpleName());
                intent.putExtra("from", BindActivity.class.getSimpleName() + "IDENTIFY_PHONE");
                startActivity(intent);
            }
        } else {
            Util.showShortToastRes(R.string.kk_no_network);
        }
    }

    /**
     * Works like onQQBind for Weibo. The bind branch only sets pendingAction and logs page event
     * 162/16203, the same event code the reset-password tap logs.
     */
    public void onWeiboBind(View v) {

        if (Util.getNetworkStatus(BindActivity.this) > 0) {
            if (!mHasWeiboBound) {
                setWeiboPending();
                com.galmeto.kkcommon.util.MeshowUtilActionEvent.insertNormalPage(this, "162", "16203");
            } else {
                if (canUseWeiboBind())
                    showUnbindDialog(2);
                else
                    Util.showShortToastRes(R.string.kk_setting_account_unbind_hint);
            }
        } else {
            Util.showShortToastRes(R.string.kk_no_network);
        }
    }

}
