package com.galmeto.kkcommon;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Keep
public class CommonSetting implements ICommonSetting {
    private static boolean mInited;
    private static CommonSetting mInstance;
    private String SplashUrl;
    private String account;
    private String accountName;
    boolean autoPlayFor4G;
    private int bootVersionCode;
    private int firstRechargePackageId;
    private int firstRechargeStatus;
    boolean floatVideo;
    private String gameUserShareUpdate;
    private long goldPopOpenTime;
    private boolean hasCheckX86;
    private boolean hasNewVersion;
    private int imLimitActorLevel;
    private int imLimitRichLevel;
    private boolean isFirstSearch;
    private boolean isFirstSee;
    private boolean isSaveSearch;
    private boolean isSaveSee;
    private long isShowProtectNightDialogTime;
    private long isShowProtectRemindDialogTime;
    private boolean isX86;
    private long lastImFollowTime;
    private long lastLoginExitTime;
    private int loginType;
    private String mApplyLiveCard;
    private String mApplyLiveFace;
    private String mApplyLiveName;
    private String mApplyLivePhone;
    private String mApplyLivePoster;
    private long mLastGameVersionTime;
    private boolean mRoomToFamilyWarn;
    private String mStealthName;
    private boolean mbNeedSetPassWord;
    private String meshowUserShareUpdate;
    private long miQQExpires;
    private long miWeiboExpires;
    private long miWeixinExpires;
    List<SettingInfoChangeListener.MoneyChangeListener> moneyChangeListeners;
    private String msClientId;
    private String msQQOpenId;
    private String msQQToken;
    private boolean msStealth;
    private String msUUID;
    private String msWeiboToken;
    private String msWeiboUid;
    private String msWeixinOpenId;
    private String msWeixinToken;
    private String newVersionName;
    private int openPlatform;
    private int payMode;
    private String phoneNum;
    private String protectTotalDate;
    private String pwd;
    private long registerExitTime;
    private int roomPlayMode2G;
    private int roomPlayModeWifi;
    private String roomTheme;
    private String showPhoneNum;
    private String uid;
    private String up;
    private StringBuilder userListImFollow;
    private String userRoomHistory;
    private int versionCode;
    private String wechatUnionId;
    private String zm_bizNo;
    private String zm_certNo;
    private int zm_cert_type;
    private int zm_family_id;
    private int lastOrientation = -2;
    private int roomVideoLevel;
    private int roomVideoDecode;
    private boolean mbNewLiveRoomFirst;
    private boolean mbLiveRoomFirst;
    private boolean mbCharRoomNewFlagFirst;
    private boolean mbChatFirst;
    private boolean mbFirstLaunch;
    private boolean mbLiveRoomRecommendClicked;
    private boolean mbStealthFirst;
    private boolean mbWhisperActor;
    private boolean mbWhisperFollow;
    private boolean mbWhisperFriend;
    private boolean mbNotify;
    private boolean mbVoice;
    private boolean mbVibrate;
    private boolean mbTimeSwitch;
    private int miNotifyStartH;
    private int miNotifyStartM;
    private int miNotifyEndH;
    private int miNotifyEndM;
    private boolean roomAnimGift;
    private boolean roomAnimCarUserIn;
    private boolean roomGiftGroupSend;
    private boolean roomAnimScreenFly;
    private boolean roomAnimEmo;
    private boolean roomNewAnimEmo;
    private boolean roomAnimFlow;
    private boolean dynamicImgFirst;
    private int isSetChangeClothing;
    private boolean publishRefresh;
    private String dateSongPKFailSvgaUrl;
    private String dateSongPKVsAppearSvgaUrl;
    private String dateSongPKWiningSvgaUrl;
    private String dateSongPKDrawSvgaUrl;
    private String teamPKAppearSvgaUrl;
    private int imSettingType;
    private boolean mIsLiveFinishFromNtf;
    private boolean hasShowNameCardTopGuide;
    private boolean roomPKPayRemind;
    private boolean isShowGuideBonus;
    private int isShowGiftGuide;
    private boolean isAbroad;
    private int mDynamicComment;
    private int mDynamicPraise;
    private boolean isGoldTaskAutoUp;
    private boolean isOpenProtectBabyMode;
    private int protectTime;
    private int protectTotalTime;
    private String protectPassword;
    private boolean isStartUserLogin;
    private boolean isShowDynamicVideoGuide;
    private boolean isFirstBeautySetting;
    private KKSp sharedPreferences;
    private NameCardInfo myInfo;
    private UserLastReadTimeInfo lastReadTimeInfo;

    public static class SettingInfoChangeListener {
        public interface MoneyChangeListener {
        }
    }

    private void read(Context context) {
        autoPlayFor4G = sharedPreferences.getBoolean("Auto_Play_For_4G", true);
        floatVideo = sharedPreferences.getBoolean("Float_Video", true);

        account = sharedPreferences.getString("account", null);
        accountName = sharedPreferences.getString("accountName", null);
        up = sharedPreferences.getString("up", null);
        pwd = sharedPreferences.getString("pwd", null);
        loginType = sharedPreferences.getInt("loginType", 0);
        uid = sharedPreferences.getString("uid_7.5.6", null);
        openPlatform = sharedPreferences.getInt("openPlatform", -1);

        versionCode = sharedPreferences.getInt("versonCode", 0);
        bootVersionCode = sharedPreferences.getInt("bootVersionCode", 0);
        mApplyLiveFace = sharedPreferences.getString("game_applylive_face", null);
        // -1 is the default when no video level has been stored. The decode setting below defaults
        // to 2.
        roomVideoLevel = sharedPreferences.getInt("video_level", -1);
        roomVideoDecode = sharedPreferences.getInt("key_video_decode", 2);

        mApplyLiveCard = sharedPreferences.getString("game_applylive_card", null);
        mApplyLiveName = sharedPreferences.getString("game_applylive_name", null);
        mApplyLivePhone = sharedPreferences.getString("game_applylive_phone", null);
        mApplyLivePoster = sharedPreferences.getString("game_applylive_poster", null);

        myInfo.setPortraitUrl(sharedPreferences.getString("AvatarUrl", null));
        myInfo.setPortrait1280Url(sharedPreferences.getString("AvatarUrl_1280", null));
        myInfo.setPortraitOriginalUrl(sharedPreferences.getString("AvatarUrl_original", null));

        myInfo.setSex(sharedPreferences.getInt("Sex", 1));
        myInfo.setCityId(sharedPreferences.getInt("cityId", 0));
        myInfo.setIpCityId(sharedPreferences.getInt("ipCityId", 0));

        // The user id is read as a long from "NewUserId" first. -1 means that key is absent, so
        // the id falls back to the int stored under "UserId" (0 if that is missing too).
        long nUserId = sharedPreferences.getLong("NewUserId", -1);
        if (nUserId == -1) {
            nUserId = sharedPreferences.getInt("UserId", 0);
            // The fallback id is passed to setUserId before it is applied to myInfo. Line 185 then
            // uses the same value on both paths.
            setUserId(nUserId);
        }
        myInfo.setUserId(nUserId);

        myInfo.setLuckId(sharedPreferences.getInt("UserLuckyId", 0));
        myInfo.setLuckNewIdType(sharedPreferences.getInt("UserLuckyNewIdType", 0));
        myInfo.setLuckidType(sharedPreferences.getInt("UserLuckyIdType", 0));
        myInfo.setNickName(sharedPreferences.getString("NickName", null));
        myInfo.setActorTag(sharedPreferences.getInt("actorTag", 0));
        myInfo.realCertificateStatus = sharedPreferences.getInt("realCertificateStatus", 0);
        myInfo.setOverCity(sharedPreferences.getString("overCity", null));
        myInfo.setWantCity(sharedPreferences.getString("wantCity", null));

        // These profile level keys may hold either a long or an int. When the stored type is int,
        // getLong throws ClassCastException, and the catch reads the same key again with getInt.
        // Both paths default to 0.
        try {
            myInfo.setActorLevelCurrent(sharedPreferences.getLong("profile_actorcurrent", 0));
        } catch (ClassCastException e) {
            myInfo.setActorLevelCurrent(sharedPreferences.getInt("profile_actorcurrent", 0));
        }

        try {
            myInfo.setActorLevelStart(sharedPreferences.getLong("profile_actorstart", 0));
        } catch (ClassCastException e) {
            myInfo.setActorLevelStart(sharedPreferences.getInt("profile_actorstart", 0));
        }

        try {
            myInfo.setActorLevelEnd(sharedPreferences.getLong("profile_actorend", 0));
        } catch (ClassCastException e) {
            myInfo.setActorLevelEnd(sharedPreferences.getInt("profile_actorend", 0));
        }

        try {
            myInfo.setRicheLvCurrent(sharedPreferences.getLong("profile_richcurrent", 0));
        } catch (ClassCastException e) {
            myInfo.setRicheLvCurrent(sharedPreferences.getInt("profile_richcurrent", 0));
        }

        try {
            myInfo.setRicheLvEnd(sharedPreferences.getLong("profile_richend", 0));
        } catch (ClassCastException e) {
            myInfo.setRicheLvEnd(sharedPreferences.getInt("profile_richend", 0));
        }

        try {
            myInfo.setRicheLvStart(sharedPreferences.getLong("profile_richstart", 0));
        } catch (ClassCastException e) {
            myInfo.setRicheLvStart(sharedPreferences.getInt("profile_richstart", 0));
        }

        // 获取当前用户明星等级
        try {
            myInfo.setStarLevel(sharedPreferences.getInt("profile_starLevel", 0));   // 明星等级
            myInfo.setStarMin(sharedPreferences.getInt("profile_starstart", 0));  // 明星等级所在最小值
            myInfo.setStarMax(sharedPreferences.getLong("profile_starend", 0));   // 明星等级所在最大值
            myInfo.setStarCurrent(sharedPreferences.getInt("profile_starCurrent", 0)); // 当前经验值
        } catch (Exception e) {

        }

        userRoomHistory = sharedPreferences.getString("userRoomHistory", null);
        meshowUserShareUpdate = sharedPreferences.getString("meshow_userUpdate", null);
        gameUserShareUpdate = sharedPreferences.getString("game_userUpdate", null);
        newVersionName = sharedPreferences.getString("new_version_name", null);
        hasNewVersion = sharedPreferences.getBoolean("hasNew", false);
        mbLiveRoomFirst = sharedPreferences.getBoolean("live_hall_first_hint", true);
        mbNewLiveRoomFirst = sharedPreferences.getBoolean("new_live_hall_first_hint", true);
        mbCharRoomNewFlagFirst = sharedPreferences.getBoolean("chat_room_newflag_first", false);
        mbChatFirst = sharedPreferences.getBoolean("chat_first", true);
        mbFirstLaunch = sharedPreferences.getBoolean("first_launch", true);
        mbLiveRoomRecommendClicked = sharedPreferences.getBoolean("liveroom_recommend_click", false);

        msWeiboToken = sharedPreferences.getString("weibo_token", null);
        msWeiboUid = sharedPreferences.getString("weibo_uid", null);
        miWeiboExpires = sharedPreferences.getLong("weibo_expres", 0);

        msStealth = sharedPreferences.getBoolean("stealth", false);
        mStealthName = sharedPreferences.getString("stealth_name", null);
        mbStealthFirst = sharedPreferences.getBoolean("stealth_first", true);

        phoneNum = sharedPreferences.getString("phoneNum", null);
        showPhoneNum = sharedPreferences.getString("showPhoneNum", null);
        msUUID = sharedPreferences.getString("device_uuid", null);
        msQQToken = sharedPreferences.getString("qq_token_7.5.6", null);
        msQQOpenId = sharedPreferences.getString("qq_openid", null);
        miQQExpires = sharedPreferences.getLong("qq_expres", 0);

        msWeixinToken = sharedPreferences.getString("wx_token", null);
        msWeixinOpenId = sharedPreferences.getString("wx_openid", null);
        miWeixinExpires = sharedPreferences.getLong("wx_expres", 0);
        wechatUnionId = sharedPreferences.getString("wechat_unionid_7.5.6", null);

        roomAnimGift = sharedPreferences.getBoolean("room_anim_gift", true);
        roomAnimCarUserIn = sharedPreferences.getBoolean("room_anim_car_user_in", true);
        roomGiftGroupSend = sharedPreferences.getBoolean("room_gift_group_gift", false);
        roomAnimScreenFly = sharedPreferences.getBoolean("room_anim_screenfly", true);
        roomAnimEmo = sharedPreferences.getBoolean("room_anim_emo", true);
        roomNewAnimEmo = sharedPreferences.getBoolean("room_new_anim_emo", true);
        roomAnimFlow = sharedPreferences.getBoolean("room_anim_flow", true);

        mbNotify = sharedPreferences.getBoolean("notify_state", true);
        mbTimeSwitch = sharedPreferences.getBoolean("notify_time_switch", false);
        mbVoice = sharedPreferences.getBoolean("voice_state", true);
        mbVibrate = sharedPreferences.getBoolean("vibrate_state", false);

        // With no stored values, the notification time window is 23:00 to 08:00.
        miNotifyStartH = sharedPreferences.getInt("notify_start_h", 23);
        miNotifyStartM = sharedPreferences.getInt("notify_start_m", 0);
        miNotifyEndH = sharedPreferences.getInt("notify_end_h", 8);
        miNotifyEndM = sharedPreferences.getInt("notify_end_m", 0);

        mbWhisperActor = sharedPreferences.getBoolean("whisper_actor", true);
        mbWhisperFriend = sharedPreferences.getBoolean("whisper_friend", false);
        mbWhisperFollow = sharedPreferences.getBoolean("whisper_follow", true);
        // This runs only after all three whisper flags are loaded, so it sees the stored values
        // rather than the field defaults.
        modifyAllWhisper();

        // Each default is the current static value, so a stored flag overrides the build setting.
        // Without a stored key, the build setting stays as it is.
        ReleaseConfig.isPreRelease = sharedPreferences.getBoolean("debug_status", ReleaseConfig.isPreRelease);
        ReleaseConfig.isInternal = sharedPreferences.getBoolean("sandbox_status", ReleaseConfig.isInternal);
        ReleaseConfig.isStatEnabled = sharedPreferences.getBoolean("beta_status", ReleaseConfig.isStatEnabled);

        mRoomToFamilyWarn = sharedPreferences.getBoolean("room_to_family_warn", true);
        // The defaults are 4 for 2G and 1 for Wi-Fi.
        roomPlayMode2G = sharedPreferences.getInt("room_play_mode_2g", 4);
        roomPlayModeWifi = sharedPreferences.getInt("room_play_mode_wifi", 1);

        publishRefresh = sharedPreferences.getBoolean("publish_refresh", false);

        dateSongPKFailSvgaUrl = sharedPreferences.getString("date_song_pk_fail", "");
        dateSongPKVsAppearSvgaUrl = sharedPreferences.getString("date_song_pk_vs_appear", "");
        dateSongPKDrawSvgaUrl = sharedPreferences.getString("date_song_pk_draw", "");
        dateSongPKWiningSvgaUrl = sharedPreferences.getString("date_song_pk_wining", "");
        teamPKAppearSvgaUrl = sharedPreferences.getString("team_pk_appear", "");

        mbNeedSetPassWord = sharedPreferences.getBoolean("NeedSetPassWord", false);
        if (lastOrientation != -2) {
            lastOrientation = sharedPreferences.getInt("lastOrientation", -1);
        }

        mLastGameVersionTime = sharedPreferences.getLong("last_game_version_time", -1);

        roomTheme = sharedPreferences.getString("room_Theme", null);

        mIsLiveFinishFromNtf = sharedPreferences.getBoolean("is_live_finish_from_ntf", false);

        // The key ends with getUserId(), so last-read times are kept per user. This must run after
        // the user id is set at 185, or another user's key is read.
        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.loadFromJson(sharedPreferences.getString("messageLastReadTime" + getUserId(), ""));
        }

        payMode = sharedPreferences.getInt("pay_mode_remember", 0);

        dynamicImgFirst = sharedPreferences.getBoolean("dynamic_img_first", true);
        hasShowNameCardTopGuide = sharedPreferences.getBoolean("has_Show_Name_Card_Top_Guide", false);

        // 获取聊天设置
        imSettingType = sharedPreferences.getInt("im_setting_type", 1);
        // 允许主播等级聊天
        imLimitActorLevel = sharedPreferences.getInt("im_setting_limit_actor_level", 1); // 默认为1
        // 允许富豪等级聊天
        imLimitRichLevel = sharedPreferences.getInt("im_setting_limit_rich_level", 1); // 默认为1

        firstRechargePackageId = sharedPreferences.getInt("first_recharge_package_id", 0);
        firstRechargeStatus = sharedPreferences.getInt("first_recharge_status", 0);

        isStartUserLogin = sharedPreferences.getBoolean("first_start_login", false);
        SplashUrl = sharedPreferences.getString("SplashUrl", null);

        roomPKPayRemind = sharedPreferences.getBoolean("key_room_pk_pay_remind",true);

        isShowDynamicVideoGuide =  sharedPreferences.getBoolean("dynamic_video_guide",true);
        isShowGuideBonus =  sharedPreferences.getBoolean("key_show_guide_bonus",true);
        isShowGiftGuide =  sharedPreferences.getInt("key_show_guide_gift",0);

        zm_bizNo = sharedPreferences.getString("bizNo", null);
        zm_family_id = sharedPreferences.getInt("familyId",0);
        zm_certNo = sharedPreferences.getString("certNo", null);
        isAbroad =  sharedPreferences.getBoolean("is_abroad",false);

        zm_certNo = sharedPreferences.getString("certNo", null);
        zm_cert_type = sharedPreferences.getInt("userVerifyType", -1);

        hasCheckX86 = sharedPreferences.getBoolean("has_check_x86", false);
        isX86 = sharedPreferences.getBoolean("is_x86", false);
        mDynamicComment = sharedPreferences.getInt("DYNAMIC_COMMENT",1);
        mDynamicPraise = sharedPreferences.getInt("DYNAMIC_PRAISE",1);
        goldPopOpenTime = sharedPreferences.getLong("goldPopOpenTime",0);
        isGoldTaskAutoUp = sharedPreferences.getBoolean("isGoldTaskAutoUp",false);
        msClientId = sharedPreferences.getString("send_clientid",null);
        // 防沉迷弹窗
        isShowProtectRemindDialogTime = sharedPreferences.getLong("is_show_protect_remind_dialog_time",0);
        isShowProtectNightDialogTime = sharedPreferences.getLong("is_show_protect_night_dialog_time",0);
        isOpenProtectBabyMode = sharedPreferences.getBoolean("open_protect_babymode",false);
        protectTime = sharedPreferences.getInt("protect_time",0);
        protectTotalTime = sharedPreferences.getInt("protect_total_time",0);
        protectTotalDate = sharedPreferences.getString("protect_total_date","");
        protectPassword = sharedPreferences.getString("protect_password","");

        isFirstSearch = sharedPreferences.getBoolean("is_first_search",true);
        isSaveSearch = sharedPreferences.getBoolean("is_save_search",true);
        isFirstSee = sharedPreferences.getBoolean("is_first_see",true);
        isSaveSee = sharedPreferences.getBoolean("is_save_see",true);

        // These two exit times are also keyed per user and depend on the user id loaded above.
        // "last_im_follow_time" is not keyed per user.
        registerExitTime = sharedPreferences.getLong("register_exit_time" + getUserId(),0);
        lastLoginExitTime = sharedPreferences.getLong("last_login_exit_time" +getUserId(), 0);
        lastImFollowTime = sharedPreferences.getLong("last_im_follow_time",0);
        // The "" default ensures the builder is never built from a null string.
        userListImFollow = new StringBuilder(sharedPreferences.getString("user_list_im_follow",""));

        // The default is the field's current value, so a missing key leaves it unchanged.
        isFirstBeautySetting = sharedPreferences.getBoolean("is_beauty_setting", isFirstBeautySetting);
    }

    /**
     * This deletes a preference key that is no longer read. commit() writes synchronously.
     */
    private void removeUnusedKey() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("room_anim_view_notify");

        editor.commit();
    }

    /**
     * This needs mInstance to be non-null. It clears the token and money, sets the refresh flag,
     * and drops mInited to false, so the next initialization check treats the settings as not
     * loaded.
     */
    public static void reset() {
        mInstance.setToken(null);
        mInstance.setMoney(0);
        mInstance.setRefreshFlag(true);
        mInited = false;
    }

    /**
     * Entries are written as "search_0" through "search_(n-1)", and index 0 is the most recent
     * keyword. Keys past the list's size are not removed here. The count is stored separately
     * under "search_history_size".
     */
    private void writeHistory(List<String> list) {
        if (list == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putString("search_" + i, list.get(i));
        }
        editor.commit();
    }

    /**
     * Removal covers only the keys below the stored size. The size is then set to 0 in a second,
     * separate commit.
     */
    public void clearHistory() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int size = getHistorySize();
        for (int i = 0; i < size; i++) {
            editor.remove("search_" + i);
        }
        editor.commit();
        setHistorySize(0);
    }

    /**
     * This count decides how many "search_i" keys the history readers and clearHistory consider.
     */
    private void setHistorySize(int size) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("search_history_size", size);
        editor.commit();
    }

    public void cancelFollow(long userId) {
        myInfo.cancelFollow(userId);
    }

    public void add2FollowIds(long userId) {
        myInfo.add2FollowIds(userId);
    }

    /**
     * The history is most-recent-first with at most 10 entries. A keyword already present moves to
     * the front and the size is unchanged.
     */
    public void addSearchHistory(String keyword) {

        List<String> list = getSearchHistory();
        if (list != null && list.contains(keyword)) {
            list.remove(keyword);
            list.add(0, keyword);
            writeHistory(list);
        } else {
            // When the list is full, the oldest (last) entry is dropped and the new keyword goes
            // in front. For example, with 10 entries and a new keyword, entry 9 is removed, the
            // keyword becomes entry 0, and the size stays 10.
            int size = list.size();
            if (size == 10) {
                list.remove(size - 1);
                list.add(0, keyword);
                writeHistory(list);
            } else {
                // When the list is not full, the list grows by one, so the stored size goes from
                // size to size+1. For example, 3 entries become 4.
                list.add(0, keyword);
                writeHistory(list);
                setHistorySize(size+1);
            }
        }
    }

    /**
     * 是否拥有可用的隐身权限
     */
    public boolean canStealth() {
        // Stealth is allowed only when a stealth type is set (non-zero) and some time is left
        // (greater than 0). An expired or zero remaining time returns false even with a type.
        if (getMysType() != 0 && getMysLeftTime() > 0)
            return true;
        else
            return false;
    }

    public void cleanChangeClothing() {
        // -1 marks the change-clothing setting as cleared.
        isSetChangeClothing = -1;
    }

    /**
     * The list is created on first use. The same listener can be added more than once, and each
     * addition is kept.
     */
    public void addMoneyChangeListener(SettingInfoChangeListener.MoneyChangeListener moneyChangeListener) {
        if (moneyChangeListeners == null) {
            moneyChangeListeners = new ArrayList<>();
        }
        moneyChangeListeners.add(moneyChangeListener);
    }

    public void addRechargeRoomTip(String tip) {
        Set<String> old = getRechargeRoomTip();
        old.add(tip);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Tips are stored per user by appending the user id to the key. Visitors share the key
        // with no suffix. apply() writes asynchronously, unlike the commit() calls elsewhere in
        // this class.
        editor.putStringSet("recharge_room_tip" + (isVisitor()? "" : getUserId()), old);
        editor.apply();
    }
}
