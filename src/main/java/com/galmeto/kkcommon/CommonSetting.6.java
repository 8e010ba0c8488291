package com.galmeto.kkcommon;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.galmeto.android.KKSp;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.im.IMService;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.struct.FirstFillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.util.Log;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CommonSetting implements ICommonSetting {
    private static final String TAG;
    private Context mContext;
    private KKSp sharedPreferences;
    private boolean mbNeedGetAccount;   //是否需要函数GetAccount
    private String msClientId;
    private String msQQOpenId;
    private String msQQToken;
    private String msQqName;
    private long miQQExpires;
    private String msCId_UserID;
    private boolean mbNeedSetPassWord;
    private boolean msStealth;
    private String mStealthName;
    private boolean mbDefPassWord;
    private boolean mbHasPassWord;
    private UserLastReadTimeInfo lastReadTimeInfo;
    private int mSavedDynamicEmotionIndex;
    private String mRichLevelBoxOpenUrl;
    private String mRichLevelBoxWaitUrl;
    private int roomMode;
    private int miShowFirstFillMoneyState;
    public static long potentialUserId;

    // 用户登录信息变更，需要处理的东西 - 开始
    private String token;
    private String account;
    private String pwd;
    private String up;
    private String uid; //userId
    private int openPlatform;
    private boolean hasSendPhoneInfo;
    private String phoneNum; // 手机号
    private String showPhoneNum; // 用来显示的手机号

    private long registerExitTime; //退出注册流程的时间
    private long lastLoginExitTime; //退出登录的时间
    private NameCardInfo myInfo; //我的个人信息
    // 用户登录信息变更，需要处理的东西 - 结束

    static public class SettingInfoChangeListener {
        public static interface MoneyChangeListener {
        }
    }

    List<SettingInfoChangeListener.MoneyChangeListener> moneyChangeListeners;

    private List<FirstFillMoneyInfo> firstFillMoneyList;

    /**
     * Removing the last listener sets the list to null rather than leaving it empty. Anything that
     * adds a listener must recreate the list first, and this method needs a non-null list or it
     * throws.
     */
    public void removeMoneyChangeListener(SettingInfoChangeListener.MoneyChangeListener l) {
        moneyChangeListeners.remove(l);
        if (moneyChangeListeners.size() == 0) {
            moneyChangeListeners = null;
        }
    }

    /**
     * 退出
     */
    public void logout() {
        Log.logTaskMessage(TAG, "logout and clear all info...");
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("NeedSetPassWord", false);
        editor.putString("account", null);
        editor.putString("accountName", null);
        editor.putString("pwd", null);
        editor.putString("up", null);
        editor.putString("uid_7.5.6", null);
        editor.putInt("openPlatform", -1);
        editor.putBoolean("sendPhoneInfo", false);
        editor.putBoolean("stealth", false);
        editor.putLong("stealth_originalId", 0);
        editor.putString("stealth_name", null);
        editor.putString("cityId", null);
        editor.putInt("loginType", 1);

        editor.putString("phoneNum", null);
        editor.putString("showPhoneNum", null);

        editor.putString("AvatarUrl", null);

        editor.putString("account", null);
        editor.putString("accountName", null);
        editor.putString("pwd", null);
        editor.putString("up", null);
        editor.putString("uid_7.5.6", null);
        editor.putInt("openPlatform", -1);
        editor.putBoolean("sendPhoneInfo", false);
        editor.putInt("loginType", 1);

        editor.putString("AvatarUrl", null);
        editor.putString("AvatarUrl_1280", null);
        editor.putString("AvatarUrl_original", null);
        editor.putString("NickName", null);
        editor.putString("cityId", null);
        editor.putLong("NewUserId", 0);
        editor.putInt("UserLuckyIdType", 0);
        editor.putString("UserLuckyId", null);
        editor.putInt("Sex", 1);
        editor.putInt("actorTag", 0);

        editor.putLong("profile_actorcurrent", 0);
        editor.putLong("profile_actorend", 0);
        editor.putLong("profile_actorstart", 0);

        editor.putLong("profile_richcurrent", 0);
        editor.putLong("profile_richend", 0);
        editor.putLong("profile_richstart", 0);

        editor.putLong("profile_starLevel", 0);
        editor.putLong("profile_starstart", 0);
        editor.putLong("profile_starend", 0);
        editor.putLong("profile_starCurrent", 0);

        editor.putString("room_Theme", null);
        editor.putBoolean("is_live_finish_from_ntf", false);
        editor.putBoolean("NeedSetPassWord", false);
        editor.putBoolean("stealth", false);
        editor.putLong("stealth_originalId", 0);
        editor.putString("stealth_name", null);
        // commit() writes synchronously, so the cleared account keys are on disk before the IM
        // cleanup and in-memory resets below run.
        editor.commit();

        // 清除密聊(我的密聊和最近的联系人)
        try {
            if (!isVisitor()) {
                IMService imService = (IMService) Router.getInstance().getService(IMService.class.getSimpleName());
                if (imService != null) {
                    imService.clearByChangeAccount();
                }
            }
        } catch (Exception ignored) {
        }

        // The static id is shared by every caller of this class; -1 marks "no user".
        potentialUserId = -1;
        msCId_UserID = null;
        mbDefPassWord = false;
        mbHasPassWord = false;
        mbNeedSetPassWord = false;

        // The three third-party login states are cleared with the same flag after the shared
        // account keys are already removed.
        clearWeiboDate(true);
        clearWeixinDate(true);
        clearQQDate(true);
        Log.logInfo(TAG, "ACCOUNT_KEY " + sharedPreferences.getString("account", "defv"));
        if (myInfo != null) {
            myInfo.destroy();
        }
        // myInfo is replaced with a fresh instance instead of being left null. saveMyProfile and
        // modifyAllWhisper read it afterwards, and saveMyProfile does not check it for null.
        myInfo = new NameCardInfo();

        token = null;
        account = null;
        pwd = null;
        up = null;
        uid = null;
        openPlatform = -1;
        hasSendPhoneInfo = false;
        phoneNum = null;
        showPhoneNum = null;
        cleanChangeClothing();

        mbDefPassWord = false;
        mbHasPassWord = false;
        msStealth = false;
        mStealthName = null;
        roomMode = 0;
        // The refresh flag is set so data for the previous account is fetched again.
        setRefreshFlag(true);

        // 退出的时候重置首冲状态
        miShowFirstFillMoneyState = 2;
        firstFillMoneyList = new ArrayList<>();

        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.reset();
        }
        // Cached gift data belongs to the previous session and is dropped.
        GiftDataManager.getInstance().clearAll();

        //清空所有通知
        NotificationManager manager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // This cancels every notification this app has posted, not only chat ones.
        manager.cancelAll();

        //清楚动态数目
        setHttpNewDynamicCount(0);

        //清除推送设置
        clearPushSetting();
        //设置设置礼物的tip
        setShowGiftTip(true,0);

        setFirstChargeTime(0);

        setFirstTipCount(0);

        setFemaleMessageData(null);
        setMaleMessageData(null);
        setFirstFemaleMessageData(null);
        setFirstMaleMessageData(null);
        setChatRoomId(null);
        // This key is written through the shared KKSp utility, not through this instance's editor,
        // so it is persisted separately from the commit above.
        KKSpUtil.getSp().putLong("kk_gift_recharge_time",0);
    }

    public void savePushBeauty(boolean isOpen) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("push_beauty", isOpen);
        editor.apply();
    }
    private boolean mbWhisperActor;
    private boolean mbWhisperFollow;
    public boolean mbWhisperAll;
    private boolean mbWhisperFriend;
    private boolean mbNotify;//接收通知开关
    private boolean mbVoice;//声音开关
    private boolean mbVibrate;//震动开关。

    public void modifyAllWhisper() {
        // The stored "whisper_all" value wins when present. Without it, the flag falls back to the
        // profile's make-friend flag, or false when no profile is loaded.
        mbWhisperAll = sharedPreferences.getBoolean("whisper_all", myInfo == null ? false : myInfo.isMakeFriendUser);
    }

    /**
     * 是否需要GetAccount
     */
    public boolean needGetAccount() {
        return mbNeedGetAccount;
    }

    /**
     * This only updates memory; the "sendPhoneInfo" key is reset on disk by logout.
     */
    public void onPhoneInfoSended(boolean sended) {
        hasSendPhoneInfo = sended;
    }

    public void pushSettingClose() {
        mbWhisperActor = false;
        mbWhisperFollow = false;
        mbWhisperFriend = false;
        mbWhisperAll = false;
        mbNotify = false;
        mbVoice = false;
        mbVibrate = false;
        // These calls go through the singleton, so they affect the shared instance even when this
        // method is called on another one.
        CommonSetting.getInstance().setIMVibrateOpen(false);
        CommonSetting.getInstance().setIMRingOpen(false);
        CommonSetting.getInstance().setDynamicNotify(false,false);

        // The values written here are all false, after the fields above were cleared.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("notify_state", mbWhisperActor);
        editor.putBoolean("voice_state", mbVoice);
        editor.putBoolean("whisper_friend", mbWhisperFriend);
        editor.putBoolean("vibrate_state", mbVibrate);
        editor.putBoolean("whisper_all", mbWhisperAll);
        editor.putBoolean("whisper_actor", mbWhisperActor);
        editor.putBoolean("whisper_follow", mbWhisperFollow);
        editor.commit();
    }

    public void saveClientId(String clientId) {
        msClientId = clientId;
        Log.logNetwork(TAG, " client id = " + clientId);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("send_clientid", msClientId);
        editor.commit();
    }

    /**
     * The token and open id are persisted immediately with commit(), together with the computed
     * expiry.
     */
    public void saveQQInfo(String openId, String tokenQQ, int expires) {
        msQQToken = tokenQQ;
        msQQOpenId = openId;
        // The expiry is stored as an absolute time in epoch seconds, not as a lifetime. For
        // example, 5,000,000 ms becomes 5,000 s, and with expires = 3600 the stored value is
        // 8,600.
        miQQExpires = System.currentTimeMillis() / 1000 + expires;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("qq_openid", msQQOpenId);
        editor.putString("qq_token_7.5.6", msQQToken);
        editor.putLong("qq_expres", miQQExpires);
        editor.commit();
    }

    /**
     * The QQ name is held only in memory and is not persisted.
     */
    public void saveQQName(String msName) {
        msQqName = msName;
    }

    public void saveDebugStatus(boolean debug) {
        // The static release flag takes effect in memory at once; the stored value lets it be
        // restored on a later start.
        ReleaseConfig.isPreRelease = debug;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("debug_status", debug);
        editor.commit();
    }

    public void saveSandBoxStatus(boolean sandbox) {
        ReleaseConfig.isInternal = sandbox;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sandbox_status", sandbox);
        editor.commit();
    }

    public void saveBetaStatus(boolean beta) {
        ReleaseConfig.isStatEnabled = beta;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("beta_status", beta);
        editor.commit();
    }

    /**
     * This index is held only in memory.
     */
    public void saveDynamicEmotionIndex(int index) {
        // Negative indexes are ignored and the previous index stays.
        if (index < 0) {
            return;
        }
        mSavedDynamicEmotionIndex = index;
    }

    /**
     * This merges a server profile into myInfo. For most numeric fields, 0 (or -1 for follows
     * count, negative for the mystery fields) means "not sent" and keeps the current value, so a
     * real zero can never clear those fields here. Portrait URLs, identity, phone and city-name
     * fields are copied unconditionally, even when null. userProfile must be non-null, and its
     * labelList and getPhotos() must be non-null too.
     */
    public void saveMyProfile(NameCardInfo userProfile) {
        Log.logTaskMessage(TAG, "saveMyProfile->" + userProfile);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        setUserDynamic(userProfile);
        myInfo.setOpenPlatform(userProfile.getOpenPlatform());
        myInfo.setNobalLevel(userProfile.getNobalLevel());
        myInfo.setBirthday(userProfile.getBirthday());
        myInfo.trade = userProfile.trade;
        myInfo.height = userProfile.height;
        // Labels are replaced in place, keeping the same list instance inside myInfo.
        myInfo.labelList.clear();
        myInfo.labelList.addAll(userProfile.labelList);

        if (userProfile.getUserPropList() != null) {
            myInfo.setUserPropList(userProfile.getUserPropList());
        }

        if (userProfile.getMedalList() != null) {
            myInfo.setMedalList(userProfile.getMedalList());
        }

        if (userProfile.getNoWearMedalList() != null)
            myInfo.setNoWearMedalList(userProfile.getNoWearMedalList());
        myInfo.setMoney(userProfile.getMoney());

        if (!TextUtils.isEmpty(userProfile.getIntroduce()))
            myInfo.setIntroduce(userProfile.getIntroduce());
        myInfo.setIdentityType(userProfile.getIdentityType());
        myInfo.setIdentitName(userProfile.getIdentitName());
        myInfo.realCertificateStatus = userProfile.realCertificateStatus;

        myInfo.setFansCount(userProfile.getFansCount());

        String followIds = null;
        if (userProfile.getFollowedIds() != null)
            followIds = userProfile.getFollowedIds().toString();
        // Follow ids are updated only when they are non-empty and differ from the current string.
        if (!TextUtils.isEmpty(followIds) && !followIds.equals(myInfo.getFollowedIds())) {
            myInfo.setFollowIds(userProfile.getFollowedIds().toString());
        }

        // -1 means the follow count is absent.
        if (userProfile.getFollowsCount() != -1)
            myInfo.setFollowsCount(userProfile.getFollowsCount());
        myInfo.actorLevel = userProfile.actorLevel;
        // A city id of 0 is treated as absent, so the stored "cityId" keeps its old value.
        if (userProfile.getCityId() != 0) {
            myInfo.setCityId(userProfile.getCityId());
            editor.putInt("cityId", userProfile.getCityId());
            myInfo.setCityId(userProfile.getCityId());
        }

        if (userProfile.getIpCityId() != 0) {
            myInfo.setIpCityId(userProfile.getIpCityId());
            editor.putInt("ipCityId", userProfile.getIpCityId());
            myInfo.setIpCityId(userProfile.getIpCityId());
        }

        String avatarUrl = userProfile.getPortraitUrl();
        myInfo.setPortraitUrl(avatarUrl);
        editor.putString("AvatarUrl", avatarUrl);

        String portrait1280Url = userProfile.getPortrait1280Url();
        myInfo.setPortrait1280Url(portrait1280Url);
        editor.putString("AvatarUrl_1280", portrait1280Url);

        String avatarOriginalUrl = userProfile.getPortraitOriginalUrl();
        myInfo.setPortraitOriginalUrl(avatarOriginalUrl);
        editor.putString("AvatarUrl_original", avatarOriginalUrl);

        String nickName = userProfile.getNickName();
        // Null, empty or unchanged nicknames are skipped and do not overwrite the stored name.
        if (nickName != null && !"".equals(nickName) && !nickName.equals(myInfo.getNickName())) {
            myInfo.setNickName(nickName);
            editor.putString("NickName", nickName);
        }

        if (userProfile.getRichLevel() != myInfo.getRichLevel())
            myInfo.setRichLevel(userProfile.getRichLevel());

        if (userProfile.getSex() != myInfo.getSex()) {
            myInfo.setSex(userProfile.getSex());
            editor.putInt("Sex", userProfile.getSex());
        }
        // The per-user read times are reloaded only when the profile carries a user id. The key is
        // "messageLastReadTime" followed by getUserId(); a missing entry gives an empty string.
        if (userProfile.getUserId() != 0) {
            myInfo.setUserId(userProfile.getUserId());
            editor.putLong("NewUserId", userProfile.getUserId());
            if (lastReadTimeInfo != null)
                lastReadTimeInfo.loadFromJson(sharedPreferences.getString("messageLastReadTime" + getUserId(), ""));
        }
        if (userProfile.getLuckId() != 0) {
            myInfo.setLuckId(userProfile.getLuckId());
            editor.putInt("UserLuckyId", userProfile.getLuckId());
        }
        if (userProfile.getLuckidType() != 0) {
            myInfo.setLuckidType(userProfile.getLuckidType());
            editor.putInt("UserLuckyIdType", userProfile.getLuckidType());
        }

        if (userProfile.getLuckNewIdType() != 0) {
            myInfo.setLuckNewIdType(userProfile.getLuckNewIdType());
            editor.putInt("UserLuckyNewIdType", userProfile.getLuckNewIdType());
        }

        if (userProfile.getLuckidIslight() != 0)
            myInfo.setLuckidIslight(userProfile.getLuckidIslight());
        if (userProfile.iconType != 0) {
            myInfo.iconType = userProfile.iconType;
        }

        if (userProfile.getPhotos().size() != 0)
            myInfo.setPhotos(userProfile.getPhotos());

        // Both branches store the actor tag, so a 0 always overwrites any earlier tag.
        if (userProfile.getActorTag() != 0) {
            editor.putInt("actorTag", userProfile.getActorTag());
        } else {
            editor.putInt("actorTag", 0);
        }
        myInfo.setActorTag(userProfile.getActorTag());

        if (userProfile.actorLevelCurrent() != 0) {
            myInfo.setActorLevelCurrent(userProfile.actorLevelCurrent());
            editor.putLong("profile_actorcurrent", userProfile.actorLevelCurrent());
        }
        if (userProfile.actorLevelEnd() != 0) {
            myInfo.setActorLevelEnd(userProfile.actorLevelEnd());
            editor.putLong("profile_actorend", userProfile.actorLevelEnd());
        }
        if (userProfile.actorLevelStart() != 0) {
            myInfo.setActorLevelStart(userProfile.actorLevelStart());
            editor.putLong("profile_actorstart", userProfile.actorLevelStart());
        }
        if (userProfile.getRicheLvCurrent() != 0) {
            myInfo.setRicheLvCurrent(userProfile.getRicheLvCurrent());
            editor.putLong("profile_richcurrent", userProfile.getRicheLvCurrent());
        }
        if (userProfile.getRicheLvEnd() != 0) {
            myInfo.setRicheLvEnd(userProfile.getRicheLvEnd());
            editor.putLong("profile_richend", userProfile.getRicheLvEnd());
        }
        if (userProfile.getRicheLvStart() != 0) {
            myInfo.setRicheLvStart(userProfile.getRicheLvStart());
            editor.putLong("profile_richstart", userProfile.getRicheLvStart());
        }

        if (userProfile.getStarLevel() != 0) {
            myInfo.setStarLevel(userProfile.getStarLevel());
            editor.putLong("profile_starLevel", userProfile.getStarLevel());
        }
        if (userProfile.getStarMin() != 0) {
            myInfo.setStarMin(userProfile.getStarMin());
            editor.putLong("profile_starstart", userProfile.getStarMin());
        }
        if (userProfile.getStarMax() != 0) {
            myInfo.setStarMax(userProfile.getStarMax());
            editor.putLong("profile_starend", userProfile.getStarMax());
        }
        if (userProfile.getStarCurrent() != 0) {
            myInfo.setStarCurrent(userProfile.getStarCurrent());
            editor.putLong("profile_starCurrent", userProfile.getStarCurrent());
        }

        if (userProfile.getVip() != 0) {
            myInfo.setVip(userProfile.getVip());
        }
        if (userProfile.getLiveVideoQuality() != 0) {
            myInfo.setLiveVideoQuality(userProfile.getLiveVideoQuality());
        }
        if (userProfile.getRoomSource() != 0) {
            myInfo.setRoomSource(userProfile.getRoomSource());
        }
        if (userProfile.getRoomMode() != 0) {
            myInfo.setRoomMode(userProfile.getRoomMode());
        }

        myInfo.setIdentifyPhone(userProfile.getIdentifyPhone());
        myInfo.setShowIdentifyPhone(userProfile.getShowIdentifyPhone());
        myInfo.setIdentifyStatus(userProfile.getIdentifyStatus());
        myInfo.setSmsSwitchState(userProfile.getSmsSwitchState());
        myInfo.setRoomTheme(userProfile.getRoomTheme());
        editor.putBoolean("isMakeFriendUser", userProfile.isMakeFriendUser);
        editor.putBoolean("isFamilyWhitelistUser", userProfile.isFamilyWhitelistUser);
        myInfo.realCertificateStatus = userProfile.realCertificateStatus;
        editor.putInt("realCertificateStatus", userProfile.realCertificateStatus);

        myInfo.setOverCity(userProfile.getOverCity());
        editor.putString("overCity", userProfile.getOverCity());
        myInfo.setWantCity(userProfile.getWantCity());
        editor.putString("wantCity",userProfile.getWantCity());
        // Only non-negative values are applied; a negative value leaves the current one in place.
        if (userProfile.getMysType() >= 0){
            myInfo.setMysType(userProfile.getMysType());
        }
        if (userProfile.getMysLeftTime() >= 0){
            myInfo.setMysLeftTime(userProfile.getMysLeftTime());
        }
        if (userProfile.getSuperMysType() >= 0){
            myInfo.setSuperMysType(userProfile.getSuperMysType());
        }
        myInfo.setLevelNode(userProfile.getLevelNode());
        myInfo.siteAdmin = userProfile.siteAdmin;
        myInfo.nftNum = userProfile.nftNum;
        // This commit includes every value put on the editor above. The two reads below come after
        // it and are keyed per user, for example "register_exit_time" followed by the user id.
        editor.commit();
        registerExitTime = sharedPreferences.getLong("register_exit_time" + getUserId(), 0);
        lastLoginExitTime = sharedPreferences.getLong("last_login_exit_time" + getUserId(), 0);
    }

    /**
     * apply() writes asynchronously; the value is visible to readers of these preferences at once,
     * but it reaches disk later.
     */
    public void savePrefKeyValue(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveRoomAnimations(List<AnimationsListDownloadInfo> animationsInfoList) {
        // The list is stored as Gson JSON under its own key; a null list is stored as the text
        // "null".
        String json = new Gson().toJson(animationsInfoList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_animations_info", json);
        editor.apply();
    }

    public void saveRoomFollowGiftAnimations(List<AnimationsListDownloadInfo> animationsInfoList) {
        String json = new Gson().toJson(animationsInfoList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_follow_gift_animation_info", json);
        editor.apply();
    }

    public void saveRoomEmoticonList(List<AnimationsListDownloadInfo> animationsInfoList) {
        String json = new Gson().toJson(animationsInfoList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_emoticon_list_info", json);
        editor.apply();
    }

    public void saveRoomStickerList(List<AnimationsListDownloadInfo> animationsInfoList) {
        String json = new Gson().toJson(animationsInfoList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key_sticker_list_info", json);
        editor.apply();
    }

    public void saveRichLevelBoxOpenUrl(String url) {
        // Empty or null URLs are ignored so the last non-empty URL is kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRichLevelBoxOpenUrl = url;
    }

    public void saveRichLevelBoxWaitUrl(String url) {
        // Same rule as the open URL: empty input keeps the previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRichLevelBoxWaitUrl = url;
    }

}
