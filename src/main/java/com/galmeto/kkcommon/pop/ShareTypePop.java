/*
 * Shows a modal share popup for a news item or a room, with one button per share channel. Either
 * constructor fills a Share object from its inputs, and for most share types it also starts
 * downloading the cover images into the picture cache. getView inflates the layout once and binds
 * the channel buttons. Each channel listener records its channel code in shareChannel and
 * share.shareScene, passes the click to the external shareListener and logs an analytics event.
 * The WeChat channels go through OtherAppInstallChecker and then start WXEntryActivity with the
 * Share as an extra. Separate network requests for coffers, room extension config, fan feedback
 * config and share title content fill in fields and labels as their responses arrive.
 */
package com.galmeto.kkcommon.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ActorShareCoffersParser;
import com.galmeto.kkcommon.sns.http.parser.GetFanFeedBackConfParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RoomExtendConfInfoParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetActorShareCoffersReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetFanFeedBackConfReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetRoomExtendConfInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetShareContentReq;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.OtherAppInstallChecker;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class ShareTypePop implements RoomPopable {
    /**
     * Used as the tag for the network log lines written by the room-share constructor.
     */
    private final String logTag = ShareTypePop.class.getSimpleName();
    protected Context context;
    protected View popView;
    protected int contentHeight;
    /**
     * Stays at -1 until GetActorShareCoffersReq succeeds; updateViews hides the score label and
     * leaves the reward label unchanged while it is negative.
     */
    public int coffers = -1;
    /**
     * Limit reported next to coffers; only shown once coffers is zero or more.
     */
    public int totalCoffers;
    protected Share share;
    protected View.OnClickListener shareListener;
    protected int shareType;
    /**
     * Set by the second constructor for types 13, 14 and 23; it selects the "wechat_imgshare"
     * login type and is also sent as the "isShot" extra.
     */
    protected boolean isImageShare = false;
    /**
     * Reflects the turnOn flag from the latest share-title response; false on any failed or empty
     * response.
     */
    protected boolean shareTitleEnabled = false;
    private String shareTitle;
    /**
     * Set for link news; launchWeChatShare checks it after isImageShare to pick the music login
     * type.
     */
    private boolean isMusicShare;
    /**
     * Media URL captured from source.avatar before link news overwrites linkText with the cover,
     * so the friend share can restore it.
     */
    private String mediaUrl;
    private View.OnClickListener extraClickListener;
    /**
     * Red-packet channel (code 2). For share type 14 it logs the cached bonus sum as a remark when
     * one exists; for other types it drops the cached sum first.
     */
    protected View.OnClickListener redPacketShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                v.setTag(false);

            }
            shareChannel = 2;
            share.shareScene = 2;
            if (shareListener != null) {
                shareListener.onClick(v);
            }
            if (shareType == 14) {
                // The cached value is cast to Integer; a missing entry yields null and falls back
                // to the plain page event.
                Integer sum = (Integer) KKCommonApplication.getInstance().getCache("key_bonus_red_packet");
                if (sum != null) {
                    MeshowUtilActionEvent.insertParams("21", "2107", "remark", String.valueOf(sum));
                } else {
                    MeshowUtilActionEvent.insertNormalPage(context, "21", "2107");
                }
            } else {
                KKCommonApplication.getInstance().removeCache("key_bonus_red_packet");
                MeshowUtilActionEvent.insertNormalPage(context, "21", "2107");
            }
        }
    };
    /**
     * Moments channel (code 5); the actual share happens in shareToMoments once the WeChat check
     * calls back.
     */
    protected View.OnClickListener momentsShareListener = new View.OnClickListener() {

        // The api argument is not used; the callback only forwards to shareToMoments.
        private void onWeChatChecked(final View v, final IWXAPI api) {
            shareToMoments(v);
        }

        @Override
        public void onClick(final View v) {
            if (v != null) {
                v.setTag(false);
            }
            shareChannel = 5;
            share.shareScene = 5;
            // Sharing continues only inside this callback, so it may run after onClick has
            // returned.
            OtherAppInstallChecker.INSTANCE.registerWeChat(context, api -> onWeChatChecked(v, api));
        }
    };
    /**
     * Fan-feedback flag from GetRoomExtendConfInfoReq; only the value 1 triggers
     * loadFanFeedBackConf.
     */
    private int roomExtendStatus;
    private int fanFeedBackCount;
    private int fanFeedBackAmount;
    /**
     * Friend channel (code 3). For a music share it swaps in the plain text and media URL, then
     * clears isMusicShare. Because the launch runs later in the WeChat callback, launchWeChatShare
     * already sees false and uses "wechat_share". Every later share from this popup, including
     * Moments, is non-music as well.
     */
    protected View.OnClickListener friendShareListener = new View.OnClickListener() {

        private void onWeChatChecked(final View v, final IWXAPI api) {
            shareToFriend(v);
        }

        @Override
        public void onClick(final View v) {
            if (v != null) {
                v.setTag(false);
            }
            shareChannel = 3;
            share.shareScene = 3;
            // Fills the prefix lazily from the user name only when no prefix is set yet.
            if (TextUtils.isEmpty(share.prefixText)) {
                share.prefixText = context.getString(R.string.O08〇〇8〇, share.userName);
            }

            if (isMusicShare) {
                // shareTitle still holds the text from before the link-news override, so this
                // restores the news text in place of the source name.
                share.dynamicText = shareTitle;
                share.shareTipTitle = "";
                share.linkText = mediaUrl;
                isMusicShare = false;
            }
            OtherAppInstallChecker.INSTANCE.registerWeChat(context, api -> onWeChatChecked(v, api));
        }
    };
    /**
     * Link channel (code 4); it defaults the prefix the same way the friend channel does.
     */
    protected View.OnClickListener linkShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                v.setTag(false);
            }
            shareChannel = 4;
            share.shareScene = 4;
            if (TextUtils.isEmpty(share.prefixText)) {
                share.prefixText = context.getString(R.string.O08〇〇8〇, share.userName);
            }
            if (TextUtils.isEmpty(share.linkText)) {
            }
            if (shareListener != null) {
                shareListener.onClick(v);
            }
            if (shareType == 14) {
                // The cast selects String.valueOf(Object), so a missing cache entry is logged as
                // the text "null" rather than failing.
                MeshowUtilActionEvent.insertParams("21", "2105", "remark", String.valueOf((Object) KKCommonApplication.getInstance().getCache("key_bonus_red_packet")));
            } else {
                KKCommonApplication.getInstance().removeCache("key_bonus_red_packet");
                MeshowUtilActionEvent.insertNormalPage(context, "21", "2105");
            }
        }
    };
    /**
     * Image channel (code 1); unlike the other channels it does not touch prefixText.
     */
    protected View.OnClickListener imageShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                v.setTag(false);
            }
            shareChannel = 1;
            share.shareScene = 1;
            if (TextUtils.isEmpty(share.linkText)) {
            }
            if (shareListener != null) {
                shareListener.onClick(v);
            }
            if (shareType == 14) {
                MeshowUtilActionEvent.insertParams("21", "2106", "remark", String.valueOf((Object) KKCommonApplication.getInstance().getCache("key_bonus_red_packet")));
            } else {
                KKCommonApplication.getInstance().removeCache("key_bonus_red_packet");
                MeshowUtilActionEvent.insertNormalPage(context, "21", "2106");
            }
        }
    };
    /**
     * Copy-link channel (code 4103). It always drops the cached bonus sum, logs under page 84 or
     * page 21 depending on the resolved page name, then copies the text built by
     * Share.getShareContent.
     */
    protected View.OnClickListener copyLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KKCommonApplication.getInstance().removeCache("key_bonus_red_packet");
            if ("84".equals(MeshowUtilActionEvent.resolvePageName(null))) {
                MeshowUtilActionEvent.insertNormalPage(context, "84", "8402");
            } else {
                MeshowUtilActionEvent.insertNormalPage(context, "21", "2108");
            }
            shareChannel = 4103;
            share.shareScene = 4103;

            if (v != null) {
                v.setTag(false);
            }
            if (shareListener != null) {
                shareListener.onClick(v);
            }
            Util.copyToClipboard(getShareContent());
            Util.showShortToastRes(R.string.O〇88O〇oO0);
        }
    };
    /**
     * Code of the last channel clicked: 1 image, 2 red packet, 3 friend, 4 link, 5 moments, 4103
     * copy link. This is separate from share.shareChannel, which createView tests.
     */
    protected int shareChannel;

    /**
     * Builds the Share from a UserNews by copying differently named news fields into Share fields.
     * For example, newsId goes to roomId and favoriteCount goes to shareChannel. A contentType of
     * 3 forces share type 11 on both this object and the Share.
     */
    public ShareTypePop(Context context, UserNews userNews, int shareType) {
        this.context = context;

        this.shareType = shareType;
        if (userNews.contentType == 3) {
            this.shareType = 11;
        }
        share = new Share();
        share.userId = CommonSetting.getInstance().getUserId();
        share.shareType = this.shareType;
        share.roomId = userNews.newsId;
        share.userName = userNews.sourceName;
        share.shareChannel = userNews.favoriteCount;
        share.dynamicId = userNews.publishTime;
        share.actorId = userNews.editTime;
        share.prefixText = context.getString(R.string.oo88, userNews.sourceName);
        // A non-empty summary is wrapped by Util.wrapWithHash and put in front of the content.
        if (!TextUtils.isEmpty(userNews.summary)) {
            share.dynamicText = Util.wrapWithHash(userNews.summary) + userNews.content;
        } else {
            share.dynamicText = userNews.content;
        }
        // Empty content replaces the whole text, summary included, with one of two placeholder
        // strings; contentType 1 selects the first.
        if (TextUtils.isEmpty(userNews.content)) {
            share.dynamicText = userNews.contentType == 1 ? context.getString(R.string.OO〇0〇oO) : context.getString(R.string.〇080〇0OO〇);
        }
        // Snapshot taken before the link-news override below; the friend channel reads it later.
        shareTitle = share.dynamicText;
        // Picture news (contentType 1) takes only the first picture's title and url. Any other
        // type uses the media source, if there is one.
        if (userNews.contentType == 1) {
            List<NewsPicInfo> pics = userNews.pics;
            if (pics != null && pics.size() > 0) {
                NewsPicInfo picInfo = userNews.pics.get(0);
                share.linkText = picInfo.title;
                share.roomName = picInfo.url;
            }

        } else {
            NewsMediaSource newsMediaSource = userNews.source;
            if (newsMediaSource != null) {
                share.linkText = newsMediaSource.avatar;
                share.roomName = newsMediaSource.description;
                mediaUrl = share.linkText;
            }
        }
        // Link news overrides the prefix, text and image with its own title, source name and
        // cover, and marks the share as audio/music. userNews.source.cover is read only when
        // source is present.
        if (userNews.isLink()) {
            share.prefixText = userNews.title;
            share.dynamicText = userNews.sourceName;
            if (userNews.source != null) {
                share.shareTipTitle = userNews.source.nickname;
                share.linkText = userNews.source.cover;
            }
            share.isAudio = true;
            isMusicShare = true;
        }
        // Cache paths are the picture cache dir plus the URL's hashCode. The hash can be negative,
        // giving a name such as dir + "-12345".
        if (!TextUtils.isEmpty(share.linkText)) {
            share.bannerUrl = Global.pictureCacheDir + share.linkText.hashCode();
        }
        if (!TextUtils.isEmpty(share.roomName)) {
            share.picUrl = Global.pictureCacheDir + share.roomName.hashCode();
        }
        // Downloads start here, before the popup is ever shown.
        Util.downloadFileAsync(share.linkText, share.bannerUrl);
        Util.downloadFileAsync(share.roomName, share.picUrl);
    }

    /**
     * Builds the Share for a room or image share. A blank user name falls back to the app name.
     */
    public ShareTypePop(Context context, String shareUserName, String baseShareText, String shareRoomUrl, String imgUrl, int shareType) {
        this.context = context;
        this.shareType = shareType;
        share = new Share();
        share.shareType = shareType;
        if (TextUtils.isEmpty(shareUserName)) {
            shareUserName = ResourceUtil.getAppName();
        }
        if (shareType == 13 || shareType == 14 || shareType == 23) {
            isImageShare = true;
        }

        share.prefixText = shareUserName;
        // baseShareText and shareUrl are static on Share, so they apply to every Share. createView
        // later reads Share.shareUrl to decide whether the more button is shown.
        Share.baseShareText = baseShareText;

        Log.logNetwork(logTag, "=====0419 ShareTypePop shareUrl = " + shareRoomUrl);

        Share.shareUrl = shareRoomUrl;
        Log.logNetwork(logTag, "=====0419 ShareTypePop mShare.shareUrl = " + Share.buildRoomShareUrl(share));
        share.linkText = imgUrl;
        share.roomName = imgUrl;
        // Types 13, 14 and 23 skip the file cache: bannerUrl holds the raw image URL and picUrl
        // stays unset.
        if (shareType != 13 && shareType != 14 && shareType != 23) {
            if (!TextUtils.isEmpty(share.linkText)) {
                share.bannerUrl = Global.pictureCacheDir + share.linkText.hashCode();
            }
            Util.downloadFileAsync(share.linkText, share.bannerUrl);
            if (!TextUtils.isEmpty(share.roomName)) {
                share.picUrl = Global.pictureCacheDir + share.roomName.hashCode();
            }
            Util.downloadFileAsync(share.roomName, share.picUrl);
        } else {
            // 这些类型不缓存成文件，直接使用图片地址
            share.bannerUrl = imgUrl;
        }
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    /**
     * Inflates the layout, binds the listeners, sets the reward label and room-select visibility,
     * and measures the button row into contentHeight, which getPriority uses. It then fills the
     * views and requests the coffers.
     */
    protected void createView() {
        popView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        popView.setFocusable(true);
        popView.findViewById(R.id.〇8o〇〇OoOO).setOnClickListener(friendShareListener);
        popView.findViewById(R.id.o0oO).setOnClickListener(momentsShareListener);
        popView.findViewById(R.id.o0088oo).setOnClickListener(linkShareListener);
        popView.findViewById(R.id.O〇00).setOnClickListener(imageShareListener);
        popView.findViewById(R.id.o〇oO).setOnClickListener(redPacketShareListener);
        popView.findViewById(R.id.oO0O0o).setOnClickListener(copyLinkListener);
        // This button only forwards to shareListener, with no channel code or event.
        popView.findViewById(R.id.o0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onClick(v);
                }
            }
        });
        popView.findViewById(R.id.〇O〇).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeshowUtilActionEvent.insertNormalPage(context, "21", "2115");
                if (shareListener != null) {
                    shareListener.onClick(v);
                }
            }
        });

        TextView tvInventreward = (TextView) popView.findViewById(R.id.Ooo〇8oo0O);
        if (null != tvInventreward) {
            boolean isInviteReward = false;
            // The invite-reward text needs share.shareChannel to be 9, 1, 2 or 11, a non-visitor
            // user, and the invite-reward setting on; share types 9 and 11 always turn it off.
            if (share.shareChannel == 9 || share.shareChannel == 1 || share.shareChannel == 2 || share.shareChannel == 11)
            {
                if (!CommonSetting.getInstance().isVisitor() && CommonSetting.getInstance().isInventFriendReward()) {
                    isInviteReward = true;
                }
            }
            if (shareType == 9 || shareType == 11) {
                isInviteReward = false;
            }
            if (isInviteReward) {
                tvInventreward.setText(R.string.O00088);
            } else {
                tvInventreward.setText(R.string.〇O00);
            }
        }

        final View roomSelectBtn = popView.findViewById(R.id.OO80o);
        if (null != roomSelectBtn) {
            roomSelectBtn.setOnClickListener(extraClickListener);
            // Hidden unless the share type is 4, the SDK is Lollipop or newer, and the user is not
            // the room's own id. INVISIBLE keeps the button's space in the layout.
            if (share.shareType != 4 || Util.getSdkInt() < Build.VERSION_CODES.LOLLIPOP
                    || CommonSetting.getInstance().getUserId() == (share.roomId)) {
                roomSelectBtn.setVisibility(View.INVISIBLE);
            }
        }

        final View moreButton = popView.findViewById(R.id.Oo〇0oO);
        // The more button is looked up without a null check and is hidden when the static share
        // URL is empty.
        if (TextUtils.isEmpty(Share.shareUrl)) {
            moreButton.setVisibility(View.INVISIBLE);
        }
        final LinearLayout buttonsLL = (LinearLayout) popView.findViewById(R.id.o〇o08Ooo〇);
        // UNSPECIFIED specs measure the button row at its natural height, whatever its parent is.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        buttonsLL.measure(w, h);
        contentHeight = buttonsLL.getMeasuredHeight();
        updateViews();
        // A non-negative amount makes the Share refer to this room; otherwise refRoomId is 0. The
        // popView check skips the refresh after release. The refresh calls updateViews again,
        // which enqueues a second room-extension request for the same room.
        HttpTaskManager.getInstance().enqueueTask(new GetActorShareCoffersReq(context, share.roomId, new IHttpCallback<ActorShareCoffersParser>() {
            @Override
            public void onResponse(ActorShareCoffersParser t) throws Exception {
                if (t.getResultCode() == 0) {
                    coffers = t.amount;
                    totalCoffers = t.limit;
                    if (coffers >= 0) {
                        share.refRoomId = (share.roomId);
                    } else {
                        share.refRoomId = 0;
                    }
                    if (popView != null) {
                        updateViews();
                    }
                }
            }
        }));
        MeshowUtilActionEvent.insertNormalPage(context, "21", "99");
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView() {
        // The view is built once and reused, but the share title content is requested again on
        // every call.
        if (popView != null) {
            loadShareTitleContent();
            return popView;
        }
        createView();
        loadShareTitleContent();
        return popView;
    }

    @Override
    public String getTag() {
        return "21";
    }

    /**
     * Chooses between two layouts based on the application's fragment-type flag.
     */
    protected int getLayoutId() {
        if (KKCommonApplication.getInstance().isFragmentType()) {
            return R.layout.o〇88;
        } else {
            return R.layout.〇O;
        }
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return PopableChecks.isPopable(this);
    }

    @Override
    public void release() {
        popView = null;
        shareListener = null;
        redPacketShareListener = null;
        friendShareListener = null;
        linkShareListener = null;
        copyLinkListener = null;
    }

    @Override
    public int getPriority() {
        // Window height minus 265 dp and the measured button row. Example: height 1920, density 3,
        // contentHeight 300 gives 1920 - (795 + 300) = 825.
        return (int) (Global.windowHeight - (Global.displayDensity * 265.0F + contentHeight));
    }

    @Override
    public int getOffsetX() {
        // Returns a style resource id through the offset getter.
        return R.style.〇oO;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    public void setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Forwards the click, marks the Share as not for Moments, then opens WeChat in friend mode.
     */
    private void shareToFriend(View v) {
        if (share.shareType == 8) {
            TextUtils.isEmpty(share.linkText);
        }
        if (null != shareListener) {
            shareListener.onClick(v);
        }
        setShareToCircle(false);
        launchWeChatShare(false);
    }

    /**
     * Only the first entry of the response is used. turnOn 1 stores its title in coverUrl and its
     * content in directUrl; every other outcome clears both to "" and disables the title.
     */
    private void loadShareTitleContent() {
        HttpTaskManager.getInstance().enqueueTask(new GetShareContentReq(context, new IHttpCallback<ObjectValueParser<GetShareContentReq.ShareTitleContentList>>() {
            @Override
            public void onResponse(ObjectValueParser<GetShareContentReq.ShareTitleContentList> t) throws Exception {
                if (t.isSuccess()) {
                    GetShareContentReq.ShareTitleContentList shareTitleContentList = t.getValue();
                    if (shareTitleContentList != null && shareTitleContentList.value != null && shareTitleContentList.value.size() > 0 && shareTitleContentList.value.get(0) != null) {
                        final GetShareContentReq.ShareTitleContentInfo shareTitleContentInfo = shareTitleContentList.value.get(0);
                        shareTitleEnabled = shareTitleContentInfo.turnOn == 1;
                        if (shareTitleEnabled) {
                            share.coverUrl = shareTitleContentInfo.shareTitle;
                            share.directUrl = shareTitleContentInfo.shareContent;
                        } else {
                            share.coverUrl = "";
                            share.directUrl = "";
                        }

                    } else {
                        shareTitleEnabled = false;
                        share.coverUrl = "";
                        share.directUrl = "";
                    }
                } else {
                    shareTitleEnabled = false;
                    share.coverUrl = "";
                    share.directUrl = "";
                }
            }
        }));
    }

    /**
     * Returns null when no Share exists; copyLinkListener copies this text.
     */
    private String getShareContent() {
        if (share == null) {
            return null;
        }
        return Share.getShareContent(context, share);
    }

    /**
     * share.isLive carries the Moments flag to the WeChat activity.
     */
    private void setShareToCircle(boolean isCircle) {
        share.isLive = isCircle;
    }

    /**
     * The WeChat activity is loaded by name; if it is missing, the stack trace is printed and
     * nothing is shown. The login type is chosen in order: image, then music, then plain.
     */
    protected void launchWeChatShare(boolean toCircle) {
        try {
            Intent intent = new Intent(context, Class.forName("com.galmeto.studio.wxapi.WXEntryActivity"));
            if (isImageShare) {
                intent.putExtra("loginType", "wechat_imgshare");
            } else if (isMusicShare) {
                intent.putExtra("loginType", "wechat_music_share");
            } else {
                intent.putExtra("loginType", "wechat_share");
            }
            intent.putExtra("share", share);
            intent.putExtra("isToCircle", toCircle);
            intent.putExtra("isShot", isImageShare);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the daily limit and amount of fan feedback for the room, then shows them in the
     * score label.
     */
    private void loadFanFeedBackConf(long roomId) {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetFanFeedBackConfReq(new IHttpCallback<GetFanFeedBackConfParser>() {
                    @Override
                    public void onResponse(GetFanFeedBackConfParser parser) throws Exception {
                        if (parser.isSuccess()) {
                            fanFeedBackCount = parser.fanFeedbackDayLimit;
                            fanFeedBackAmount = parser.fanFeedbackAmount;

                            // This runs in a network callback, so popView may already be null
                            // after release().
                            if (popView == null) {
                                return;
                            }
                            // Visitors keep the plain reward text; signed-in users get the
                            // fan-feedback text.
                            if (CommonSetting.getInstance().isVisitor()) {
                                ((TextView) popView.findViewById(R.id.Ooo〇8oo0O)).setText(R.string.〇O00);
                            } else {
                                ((TextView) popView.findViewById(R.id.Ooo〇8oo0O)).setText(R.string.〇O〇8O8);
                            }
                            ((TextView) popView.findViewById(R.id.O0O8〇0o8))
                                    .setText(context.getString(R.string.o〇0oo0O, Util.formatNumberLocale(fanFeedBackAmount), fanFeedBackCount + ""));
                        } else {
                            // On failure it only shows a toast with the mapped error message; the
                            // labels stay as they were.
                            Util.showShortToastAsync(ErrorCode.getErrorMessage(parser.getResultCode()));
                        }
                    }
                }, roomId));
    }

    /**
     * Forwards the click, flags the Share for Moments, launches WeChat, then logs event 2104 in
     * the same way as the other channels.
     */
    protected void shareToMoments(View v) {
        if (shareListener != null) {
            shareListener.onClick(v);
        }
        setShareToCircle(true);
        launchWeChatShare(true);
        if (shareType == 14) {
            MeshowUtilActionEvent.insertParams("21", "2104", "remark", String.valueOf((Object) KKCommonApplication.getInstance().getCache("key_bonus_red_packet")));
        } else {
            KKCommonApplication.getInstance().removeCache("key_bonus_red_packet");
            MeshowUtilActionEvent.insertNormalPage(context, "21", "2104");
        }
    }

    /**
     * A room id above 0 triggers the room-extension request, and through it the fan-feedback
     * config. Types 9 and 11 show the plain reward text and no score. Otherwise the score shows
     * "coffers / total" once coffers is known, for example 120 and 500 formatted by
     * Util.formatNumberLocale.
     */
    protected void updateViews() {
        if (share.roomId > 0) {
            HttpTaskManager.getInstance().enqueueTask(
                    new GetRoomExtendConfInfoReq(context,
                            new IHttpCallback<RoomExtendConfInfoParser>() {
                                @Override
                                public void onResponse(RoomExtendConfInfoParser parser)
                                        throws Exception {
                                    if (parser.isSuccess()) {
                                        roomExtendStatus = parser.fanFeedBack;
                                        if (roomExtendStatus == 1) {
                                            loadFanFeedBackConf(share.roomId);
                                        }
                                    }
                                }
                            }, share.roomId));
        }
        if (this.shareType == 9 || shareType == 11) {
            ((TextView) popView.findViewById(R.id.Ooo〇8oo0O)).setText(R.string.〇O00);
            ((TextView) popView.findViewById(R.id.O0O8〇0o8)).setVisibility(View.GONE);
        } else {
            TextView scoreTV = (TextView) popView.findViewById(R.id.O0O8〇0o8);
            if (scoreTV != null) {
                if (coffers >= 0) {
                    scoreTV.setVisibility(View.VISIBLE);
                    scoreTV.setText(context.getString(R.string.o8O8oo0, Util.formatNumberLocale(coffers), Util.formatNumberLocale(totalCoffers)));
                } else {
                    scoreTV.setVisibility(View.GONE);
                }
            }
            TextView shareRewardTV = (TextView) popView.findViewById(R.id.Ooo〇8oo0O);
            // The reward label is changed only after coffers is known; until then it keeps the
            // text set in createView.
            if (null != shareRewardTV && coffers >= 0) {
                if (CommonSetting.getInstance().isVisitor()) {
                    shareRewardTV.setText(R.string.〇O00);
                } else {
                    shareRewardTV.setText(R.string.oo〇oO);
                }
            }
        }
    }

}
