/*
 * A row of five share targets (Weibo, WeChat moments, WeChat friend, QQ friend, QQ zone) built
 * from a layout, with one ShareInfo filled once from the current user's settings. Tapping a target
 * flips its icon's selected state, and only the tap that selects it starts a share. The WeChat and
 * QQ shares run at once. The Weibo share goes through ShareHandler: message 1 starts SSO
 * authorization and message 2 shares. A completed authorization posts message 2 itself, and the
 * host Activity must pass its activity results to handleActivityResult for that callback to
 * arrive. Failure paths call resetShareSelection so the icon no longer shows as chosen.
 */
package com.galmeto.meshow.push.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.cfg.ConfigManager;
import com.galmeto.kkcommon.cfg.RoomConfig;
import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.msg.AppMessage;
import com.galmeto.kkcommon.msg.MessageDispatcher;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.ImageLoader;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkpush.AppConfig;
import com.galmeto.meshow.push.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 第三方分享插件使用的分享View
 */
public class KKPluginShareView extends LinearLayout {
    /**
     * The selected state of each icon is the only record of whether its target is toggled on.
     * onShareItemClick flips it, and every failure or cancel path clears it through
     * resetShareSelection.
     */
    private ImageView weiboIcon;//新浪微博图标
    private ImageView wechatCircleIcon;//微信朋友圈图标
    private ImageView wechatFriendIcon;//微信好友图标
    private ImageView qqFriendIcon;//腾讯QQ图标
    private ImageView qqZoneIcon;//腾讯QQ空间图标
    /**
     * One ShareInfo is built in the constructor and shared by every target. Each share method
     * overwrites sharePlatform (and the WeChat ones toCircle) before passing it on, so after
     * several taps it reflects the last target used.
     */
    private ShareInfo shareInfo;//分享的资讯
    private int pendingShareType = -1;
    /**
     * It is created as a field initializer, so it binds to the Looper of the thread that
     * constructs the view. Weibo steps are posted to it rather than called directly.
     */
    private ShareHandler handler = new ShareHandler(this);
    /**
     * Kept as given, because the Weibo path casts it to Activity. A view built with a non-Activity
     * context throws ClassCastException on the first Weibo authorization.
     */
    private Context context;

    private AuthInfo weiboAuthInfo;
    /**
     * Both are created only inside authorizeWeibo, so weiboSsoHandler stays null and
     * handleActivityResult does nothing until an authorization has started.
     */
    private SsoHandler weiboSsoHandler;

    /**
     * Replaced by a fresh instance on every WeChat share, so no registration carries over between
     * taps.
     */
    private IWXAPI wxApi;

    /**
     * Every constructor inflates the layout before building shareInfo, so click listeners can fire
     * only once shareInfo exists.
     */
    public KKPluginShareView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initShareInfo();
    }

    public KKPluginShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initShareInfo();
    }

    public KKPluginShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initShareInfo();
    }

    /**
     * Fills shareInfo from KKSettings, AppConfig and ConfigManager as they are at construction
     * time. Later changes to the nickname or avatar are not picked up until a new view is made.
     */
    private void initShareInfo() {
        shareInfo = new ShareInfo();
        shareInfo.sourceType = 10;
        shareInfo.fromPlugin = true;
        shareInfo.shareFrom = 4;
        shareInfo.userId = KKSettings.getInstance().getUserId();
        shareInfo.imageUrl = KKSettings.getInstance().getAvatarUrl();
        shareInfo.coverUrl = KKSettings.getInstance().getCoverUrl();
        if(!TextUtils.isEmpty(shareInfo.imageUrl)){
            // The cache file name is the avatar URL's hashCode appended to IMAGE_CACHE_DIR, so a
            // negative hash gives a name starting with a minus sign. With an empty avatar URL,
            // localImagePath is left unset.
            shareInfo.localImagePath = AppConstants.IMAGE_CACHE_DIR + shareInfo.imageUrl.hashCode();
        }
        shareInfo.shareUserId = KKSettings.getInstance().getUserId();
        shareInfo.channel = AppConfig.getInstance().getChannel();

        // The configured format receives a single argument, the nickname. A format with one %s and
        // nickname "Ann" puts "Ann" in that place.
        shareInfo.title = String.format(ConfigManager.getInstance().getConfig().getShareTitleFormat(), KKSettings.getInstance().getNickname());

        // Passes both the avatar URL and the derived path. When the URL is empty, the path passed
        // is whatever ShareInfo's constructor left there.
        ToastUtil.cacheShareImage(shareInfo.imageUrl, shareInfo.localImagePath);
    }

    private void initViews() {
        // attachToRoot is true, so rootView is this LinearLayout and the lookups below search its
        // new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.kk_plugin_share_view, this, true);
        weiboIcon = (ImageView) rootView.findViewById(R.id.share_weibo_icon);
        wechatCircleIcon = (ImageView) rootView.findViewById(R.id.share_wechat_circle_icon);
        wechatFriendIcon = (ImageView) rootView.findViewById(R.id.share_wechat_friend_icon);
        qqFriendIcon = (ImageView) rootView.findViewById(R.id.share_qq_friend_icon);
        qqZoneIcon = (ImageView) rootView.findViewById(R.id.share_qq_zone_icon);

        // Clicks are taken on each container layout, not the icon. The codes 0–4 passed here are
        // the same codes resetShareSelection uses.
        rootView.findViewById(R.id.share_weibo_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(0);
            }
        });

        rootView.findViewById(R.id.share_wechat_circle_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(1);
            }
        });

        rootView.findViewById(R.id.share_wechat_friend_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(2);
            }
        });

        rootView.findViewById(R.id.share_qq_friend_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(3);
            }

        });

        rootView.findViewById(R.id.share_qq_zone_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(4);
            }
        });
    }

    /**
     * 响应分享选项点击事件
     *
     * @param shareType
     */
    private void onShareItemClick(int shareType) {
        // The icon is toggled before anything else, so a second tap on a selected target only
        // deselects it and shares nothing.
        switch (shareType) {
            case 0://新浪微博
                weiboIcon.setSelected(!weiboIcon.isSelected());
                // When bound, message 2 shares right away. Otherwise message 1 runs
                // authorizeWeibo, whose success posts message 2. Both go through the handler, so
                // they run on a later pass of its Looper, not inside this click.
                if (KKSettings.getInstance().isWeiboBound()) {//已经授权
                    if (weiboIcon.isSelected()) {
                        Message msg = handler.obtainMessage(2);
                        handler.sendMessage(msg);
                    }
                } else {//未授权，跳转到授权页面
                    if (weiboIcon.isSelected()) {
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessage(msg);
                    }
                }
                break;
            case 1://微信朋友圈
                wechatCircleIcon.setSelected(!wechatCircleIcon.isSelected());
                // WeChat and QQ shares run synchronously inside the click. Their boolean results
                // are not used here.
                if (wechatCircleIcon.isSelected()) {
                    shareWechatCircle();
                }
                break;
            case 2://微信好友
                wechatFriendIcon.setSelected(!wechatFriendIcon.isSelected());
                if (wechatFriendIcon.isSelected()) {
                    shareWechatFriend();
                }
                break;
            case 3://QQ好友
                qqFriendIcon.setSelected(!qqFriendIcon.isSelected());
                if (qqFriendIcon.isSelected()) {
                    shareToQQ();
                }
                break;
            case 4://QQ空间
                qqZoneIcon.setSelected(!qqZoneIcon.isSelected());
                if (qqZoneIcon.isSelected()) {
                    shareToQQZone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置分享图标的选中状态
     *
     * @param viewType
     */
    public void resetShareSelection(int viewType) {
        // Codes match onShareItemClick: 0 Weibo, 1 WeChat moments, 2 WeChat friend, 3 QQ friend, 4
        // QQ zone. Any other value does nothing.
        switch (viewType) {
            case 0://新浪微博
                weiboIcon.setSelected(false);
                break;
            case 1://微信朋友圈
                wechatCircleIcon.setSelected(false);
                break;
            case 2://微信好友
                wechatFriendIcon.setSelected(false);
                break;
            case 3://QQ好友
                qqFriendIcon.setSelected(false);
                break;
            case 4://QQ空间
                qqZoneIcon.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * 分享微信好友
     */
    private boolean shareWechatFriend() {
        // Stamps shareInfo for a friend share (toCircle false) before the checks, so even a failed
        // attempt leaves these values set.
        shareInfo.sharePlatform = 3;
        shareInfo.toCircle = false;

        String appID;
        if (RoomConfig.buildType == 1) {
            appID = "YOUR_WECHAT_APP_ID";
        } else {
            appID = "YOUR_WECHAT_TEST_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(context, appID);

        // Both the installed check and the API-support check must pass. Otherwise a toast is
        // shown, the friend icon is deselected and false is returned.
        boolean ret = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (ret) {
            ret = wxApi.registerApp(appID);
            if (ret) {
                // Only the friend path requires the default share image file on disk. If it is
                // missing, the icon is deselected without a toast.
                File file = new File(AppConstants.DEFAULT_SHARE_IMAGE_PATH);
                if (!file.exists()) {
                    Logger.warn("TAG", "file not find....path=" + AppConstants.DEFAULT_SHARE_IMAGE_PATH);
                    resetShareSelection(2);
                    return false;
                }

                Class<?> cname = null;
                try {
                    // The entry Activity is found by reflection as <host
                    // package>.wxapi.WXEntryActivity and gets the shared shareInfo plus
                    // "wechat_share" and the isToCircle flag. A ClassNotFoundException is only
                    // printed, and the method still returns true with the icon selected.
                    cname = Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity");
                    Intent intent = new Intent(context, cname);
                    intent.putExtra("loginType", "wechat_share");
                    intent.putExtra("share", shareInfo);
                    intent.putExtra("isToCircle", false);
                    context.startActivity(intent);
                    StatUtils.onEvent("400", "40005");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtil.showToast(context, R.string.kk_room_share_weixin_none);
            resetShareSelection(2);
            return false;
        }
        return true;
    }

    /**
     * 分享到微信朋友圈
     */
    private boolean shareWechatCircle() {
        shareInfo.sharePlatform = 5;
        shareInfo.toCircle = true;

        String appID;
        if (RoomConfig.buildType == 1) {
            appID = "YOUR_WECHAT_APP_ID";
        } else {
            appID = "YOUR_WECHAT_TEST_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(context, appID);

        boolean ret = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (ret) {
            ret = wxApi.registerApp(appID);

            if (ret) {
                // Moments sharing also compares the reported WeChat API level with this constant.
                // A lower level gets the same toast and deselection as a missing app.
                if (wxApi.getWXAppSupportAPI() < 0x21020001) {
                    ToastUtil.showToast(context, R.string.kk_room_share_weixin_none);
                    resetShareSelection(1);
                    return false;
                }

                Class<?> cname = null;
                try {
                    cname = Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity");
                    Intent intent = new Intent(context, cname);
                    intent.putExtra("loginType", "wechat_share");
                    intent.putExtra("share", shareInfo);
                    intent.putExtra("isToCircle", true);
                    context.startActivity(intent);
                    StatUtils.onEvent("400", "40004");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtil.showToast(context, R.string.kk_room_share_weixin_none);
            resetShareSelection(1);
            return false;
        }

        return true;
    }

    /**
     * 分享到新浪微博
     */
    private void shareToWeibo() {
        if (shareInfo != null) {
            shareInfo.sharePlatform = 2;
            // The share text is built once, before any image loads, so the listener and both
            // upload branches send the same content.
            final String shareContent = ShareInfo.buildShareContent(context, shareInfo);
            // Both callbacks dispatch AppMessage 10082. Errors send -1 and 0 and deselect the
            // Weibo icon. Success sends 0 and shareInfo.shareFrom and logs stat event 40003.
            final RequestListener listener = new RequestListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    Logger.warn("KKPluginShareView", "share WeiboException..." + e.toString());
                    resetShareSelection(0);

                    MessageDispatcher.getInstance().dispatch(new AppMessage(10082, -1, 0, null, null, null));
                }

                @Override
                public void onComplete(String response) {
                    Logger.info("KKPluginShareView", "share onComplete...");

                    MessageDispatcher.getInstance().dispatch(new AppMessage(10082, 0, shareInfo.shareFrom, null, null, null));
                    StatUtils.onEvent("400", "40003");
                }
            };
            // An empty coverUrl skips loading and uses DEFAULT_SHARE_IMAGE_PATH. Otherwise the
            // cover is loaded as a SHARE_IMAGE_SIZE square, and if loading yields null the same
            // default path is used.
            if(TextUtils.isEmpty(shareInfo.coverUrl)){
                ToastUtil.shareWeiboWithImagePath(context, listener,
                        AppConstants.DEFAULT_SHARE_IMAGE_PATH,
                        shareContent);
            }else{
                // The application context is used for the loader, so a pending load does not hold
                // the Activity. The share itself still uses the view's context.
                ImageLoader.with(context.getApplicationContext()).resize(AppConstants.SHARE_IMAGE_SIZE, AppConstants.SHARE_IMAGE_SIZE)
                        .load(shareInfo.coverUrl, new ImageLoader.LoadCallback<Bitmap>() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                if (bitmap != null) {
                                    ToastUtil.shareWeiboWithBitmap(context, listener,
                                            bitmap,
                                            shareContent);
                                } else {
                                    ToastUtil.shareWeiboWithImagePath(context, listener,
                                            AppConstants.DEFAULT_SHARE_IMAGE_PATH,
                                            shareContent);
                                }
                            }
                        });
            }
            // This log runs right after load is called, so with a cover URL it may print before
            // the upload has started.
            Logger.info("TAG", "SHARE shareToSina content = " + shareContent);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQQZone() {
        Logger.info("KKPluginShareView", "shareQQZone");
        shareInfo.sharePlatform = 1;
        String filepath;
        String url;
        // QQ targets get the remote avatar URL, not localImagePath, together with a link built
        // from shareInfo by buildShareUrl.
        filepath = shareInfo.imageUrl;
        url = ShareInfo.buildShareUrl(shareInfo);

        // The literal 4 is passed through unchanged, just as in shareToQQ.
        ToastUtil.shareToQQZone(context, shareInfo.title, getShareContent(), url, filepath, 4, shareInfo);

        StatUtils.onEvent("400", "40007");
    }

    /**
     * 分享到QQ好友
     */
    private void shareToQQ() {
        Logger.info("KKPluginShareView", "shareQQ");
        shareInfo.sharePlatform = 4;
        String filepath;
        String url;
        filepath = shareInfo.imageUrl;
        url = ShareInfo.buildShareUrl(shareInfo);
        ToastUtil.shareToQQ(context, shareInfo.title, getShareContent(), url, filepath, 4, shareInfo);

        StatUtils.onEvent("400", "40006");
    }

    /**
     * 分享内容
     *
     * @return
     */
    private String getShareContent() {
        // Rebuilds the content on each call, so it uses whatever sharePlatform the caller set just
        // before.
        return shareInfo == null ? null : ShareInfo.buildShareContent(context, shareInfo);
    }

    /**
     * The host Activity must call this from onActivityResult. Without it, SSO authorizations that
     * return through an activity result never reach the listener in authorizeWeibo.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 授权新浪微博
     */
    private void authorizeWeibo() {
        // Each call creates a new AuthInfo and SsoHandler, replacing any earlier ones. The
        // redirect URI and scope list are sent as given.
        weiboAuthInfo = new AuthInfo(
                (Activity) context,
                ToastUtil.getWeiboAppKey(),
                "http://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write");
        weiboSsoHandler = new SsoHandler((Activity) context, weiboAuthInfo);

        weiboSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                resetShareSelection(0);
                ToastUtil.showToastMessage(context, context.getString(R.string.kk_error_weibo_server));
            }

            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    String token = mAccessToken.getToken();
                    // getExpiresTime is read in milliseconds and divided by 1000 before the int
                    // cast, so 1,500,000,000,000 ms is stored as 1,500,000,000.
                    int expires_in = (int) (mAccessToken.getExpiresTime() / 1000L);
                    String uid = mAccessToken.getUid();

                    Logger.debug("KKPluginShareView", "======weibotest onComplete expires_in = " + expires_in + ", uid = " + uid);
                    try {
                        // A failed save is only printed. Authorization still counts as finished,
                        // and message 2 below decides whether a share follows.
                        KKSettings.getInstance().saveWeiboToken(uid, token, expires_in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Message 2 checks isWeiboBound again before sharing. If saving the token did
                    // not make the account count as bound, nothing is shared and the icon stays
                    // selected.
                    handler.sendEmptyMessage(2);
                } else {
                    resetShareSelection(0);
                    ToastUtil.showToastMessage(context, context.getString(R.string.kk_error_weibo_server));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only deselects the icon, with no toast, unlike the error paths.
                resetShareSelection(0);
            }
        });
    }

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep a discarded view
     * alive. Messages that arrive after it is collected are dropped.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<KKPluginShareView> viewRef;

        public ShareHandler(KKPluginShareView shareView) {
            viewRef = new WeakReference<KKPluginShareView>(shareView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Overrides dispatchMessage, so handling happens here for every message, whatever
            // callback or handleMessage would otherwise do.
            KKPluginShareView shareView = viewRef.get();
            if (shareView != null) {
                switch (msg.what) {
                    case 1://未绑定，进行授权
                        shareView.authorizeWeibo();
                        break;
                    case 2://已绑定，进行第三方分享
                        // Message 2 re-reads the binding instead of trusting the sender, because
                        // both the click path and the authorization callback post it.
                        if (KKSettings.getInstance().isWeiboBound()) {
                            shareView.shareToWeibo();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
