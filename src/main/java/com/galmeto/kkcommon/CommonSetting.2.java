package com.galmeto.kkcommon;
import android.content.Context;

import androidx.annotation.Keep;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.MeshowAppConfigLoader;
import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.struct.FirstFillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Keep
public class CommonSetting implements ICommonSetting{



    /**
     * Static and public, so it is shared by every caller and is swapped for a new empty list each
     * time the constructor runs.
     */
    public static ArrayList<Long> whiteRoomList;


    private final String DEVICE_UUID = "device_uuid";
    /**
     * Shared object for synchronized sections, so all of them serialise on the same monitor.
     */
    private Object lock = new Object();

    private WechatLoginBean bean = new WechatLoginBean();

    //房间清晰度
    private int roomVideoLevel = -1;
    private final String KEY_ROOM_VIDEO_LEVEL = "video_level";

    /**
     * 是否使用硬解
     */
    private int roomVideoDecode = 2;
    private final String KEY_ROOM_VIDEO_DECODE = "key_video_decode";

    private boolean hasNewHistory = true;

    private boolean isInventFriendReward = false;
    private boolean hasSendPhoneInfo = false;

    private boolean mbNewLiveRoomFirst = true;
    private boolean mbLiveRoomFirst = true;
    private boolean mbCharRoomNewFlagFirst = false;
    private boolean mbChatFirst = true;
    private boolean mbFirstLaunch = true;
    private boolean mbLiveRoomRecommendClicked = false;
    private boolean mbStealthFirst = true;
    private boolean mbNeedGetAccount = true;

    private boolean mbWhisperActor = false;
    public boolean mbWhisperAll = false;
    private boolean mbWhisperFollow = false;
    private boolean mbWhisperFriend = false;
    private boolean mbNotify = false;
    private boolean mbVoice = false;
    private boolean mbVibrate = false;
    private boolean mbTimeSwitch = false;
    /**
     * Default quiet window runs from 23:00 to 08:00, crossing midnight, so the start hour is later
     * than the end hour.
     */
    private int miNotifyStartH = 23;
    private int miNotifyStartM = 0;
    private int miNotifyEndH = 8;
    private int miNotifyEndM = 0;

    private boolean roomAnimGift = true;
    private boolean roomAnimCarUserIn = true;
    private boolean roomGiftGroupSend = false;
    private boolean roomAnimScreenFly = true;
    private boolean roomAnimEmo = true;
    private boolean roomNewAnimEmo = true;
    private boolean roomAnimFlow = true;

    private boolean dynamicImgFirst = true;

    /**
     * -1 means the choice has never been set.
     */
    private int isSetChangeClothing = -1;

    private final String KEY_LIVE_APPLY_NAME = "game_applylive_name";
    private final String KEY_LIVE_APPLY_CRAD = "game_applylive_card";
    private final String KEY_LIVE_APPLY_PHONE = "game_applylive_phone";
    private final String KEY_LIVE_APPLY_POSTER = "game_applylive_poster";
    private final String KEY_LIVE_APPLY_FACE = "game_applylive_face";

    /**
     * Starts at 2 until the first-fill state is loaded.
     */
    private int miShowFirstFillMoneyState = 2;
    private List<FirstFillMoneyInfo> firstFillMoneyList = new ArrayList<>();

    private boolean publishRefresh = false;

    private int roomMode = 0;

    private List<RoomEmoInfo> roomEmoList = new ArrayList<>();

    /**
     * 资源地址前缀
     */
    private String pngPreUrl = "";
    private String pngResUrl = "";
    private String gifPreUrl = "";
    private String gifResUrl = "";
    private String pngActivityPreUrl = "";
    private String pngActivityResUrl = "";
    private String gifActivityPreUrl = "";
    private String gifActivityResUrl = "";

    /****pk相关资源***/
    private String dateSongPKFailSvgaUrl = "";
    private String dateSongPKVsAppearSvgaUrl = "";
    private String dateSongPKWiningSvgaUrl = "";
    private String dateSongPKDrawSvgaUrl = "";
    private String teamPKAppearSvgaUrl = "";

    private int imSettingType = 1;

    private boolean mIsLiveFinishFromNtf = false;

    private boolean hasShowNameCardTopGuide = false;
    private boolean isRoomBannerWebShow = true;

    private boolean roomPKPayRemind = true;

    private boolean isShowGuideBonus = true;
    private int isShowGiftGuide = 0;

    private boolean isAbroad = false;

    private int mDynamicComment = 1;
    private int mDynamicPraise = 1;

    private boolean isGoldTaskAutoUp = false;

    /**
     * Null, not empty, until a client user id is known; callers must check for null.
     */
    private String msCId_UserID = null;

    private boolean isGrayLayout = false;

    private boolean isOpenProtectBabyMode = false;
    private int protectTime = 0;
    private int protectTotalTime = 0;
    /**
     * Empty until a password has been set, along with protect mode being off and both times at 0.
     */
    private String protectPassword = "";

    private final String IS_ABORAD = "is_abroad";
    private final String KEY_ROOM_THEME = "room_Theme";
    private final String LAST_ORIENTATION = "lastOrientation";
    private final String SET_PASSWORD = "NeedSetPassWord";
    private final String PHONENUM = "phoneNum";
    private final String SHOWPHONENUM = "showPhoneNum";
    private final String ROOMTYPE = "roomType";
    private final String ACCOUNT_KEY = "account";
    private final String ACCOUNT_NAME_KEY = "accountName";
    private final String PASSWORD_KEY = "pwd";
    private final String LOGINTYPE_KEY = "loginType";
    private final String UP_KEY = "up";
    /**
     * The suffix makes this a different preference entry from a plain "uid" key.
     */
    private final String UID = "uid_7.5.6";
    private final String OPENPLATFORM = "openPlatform";
    private final String PROFILE_CITY_ID = "cityId";
    private final String PROFILE_IP_CITY_ID = "ipCityId";
    private final String PROFILE_AVATARURL = "AvatarUrl";
    private final String PROFILE_AVATARURL_1280 = "AvatarUrl_1280";
    private final String PROFILE_AVATARURL_ORIGINAL = "AvatarUrl_original";
    private final String PROFILE_NICKNAME = "NickName";
    private final String PROFILE_SEX = "Sex";
    private final String PROFILE_USERID = "UserId";
    private final String PROFILE_NEW_USERID = "NewUserId";
    private final String PROFILE_USER_LUCKYID = "UserLuckyId";
    private final String PROFILE_USER_LUCKYID_TYPE = "UserLuckyIdType";
    private final String PROFILE_USER_LUCKYNEWID_TYPE = "UserLuckyNewIdType";
    private final String PROFILE_USER_LUCKYICON_TYPE = "UserLuckyIconType";
    private final String PROFILE_ACTORTAG = "actorTag";
    private final String PROFILE_ACTORCURRENT = "profile_actorcurrent";
    private final String PROFILE_ACTOREND = "profile_actorend";
    private final String PROFILE_ACTORSTART = "profile_actorstart";
    private final String PROFILE_RICHCURRENT = "profile_richcurrent";
    private final String PROFILE_RICHEND = "profile_richend";
    private final String PROFILE_RICHSTART = "profile_richstart";
    private final String PROFILE_STARLEVEL = "profile_starLevel";
    private final String PROFILE_STARSTAR = "profile_starstart";
    private final String PROFILE_STAREND = "profile_starend";
    private final String PROFILE_STARCurrent = "profile_starCurrent";

    /**
     * Private so that the only instance comes from init. Every key name must be assigned here
     * before read() uses it, and changing a key string orphans values already stored under the old
     * name.
     */
    private CommonSetting(Context ctx) {
        VERSION_CODE = "versonCode";
        BOOT_VERSION_CODE = "bootVersionCode";
        USER_ROOM_HISTORY = "userRoomHistory";
        MESHOW_USER_SHARE_SETTING_UPDATE = "meshow_userUpdate";
        GAME_USER_SHARE_SETTING_UPDATE = "game_userUpdate";
        NEW_VERSION_NAME = "new_version_name";
        SEND_PHONE_INFO = "sendPhoneInfo";
        HAS_NEW_VERSION = "hasNew";
        NEW_LIVE_ROOM_FIRST_HINT = "new_live_hall_first_hint";
        LIVE_ROOM_FIRST_HINT = "live_hall_first_hint";
        CHAT_ROOM_NEWFLAG_FIRST = "chat_room_newflag_first";
        CHAT_FIRST = "chat_first";
        LIVE_ROOM_RECOMMEND_CLICKED = "liveroom_recommend_click";
        FIRST_LAUNCH = "first_launch";
        WEIBO_TOKEN = "weibo_token";
        WEIBO_UID = "weibo_uid";
        WEIBO_EXPRES = "weibo_expres";
        ROOM_STEALTH = "stealth";
        ROOM_STEALTH_ORIGINAL_ID = "stealth_originalId";
        ROOM_STEALTH_NAME = "stealth_name";
        STEALTH_FIRST = "stealth_first";
        // Keys carrying a version suffix ("_7.5.6") are distinct from the unsuffixed names, so
        // values saved under the older names are not read back.
        QQ_TOKEN = "qq_token_7.5.6";
        QQ_OPENID = "qq_openid";
        QQ_EXPRES = "qq_expres";
        WEIXIN_TOKEN = "wx_token";
        WEIXIN_OPENID = "wx_openid";
        WEIXIN_EXPRES = "wx_expres";
        WECHAT_UNIONID = "wechat_unionid_7.5.6";
        STATISTICS_UUID_KEY = "statistics_uuid";
        NOTIFY_WHISPER_ACTOR = "whisper_actor";
        NOTIFY_WHISPER_Friend = "whisper_friend";
        NOTIFY_WHISPER_FOLLOW = "whisper_follow";
        NOTIFY_WHISPER_ALL = "whisper_all";
        NOTIFY_STATE = "notify_state";
        NOTIFY_TIME_SWITCH = "notify_time_switch";
        VOICE_STATE = "voice_state";
        VIBRATE_STATE = "vibrate_state";
        NOTIFY_START_H = "notify_start_h";
        NOTIFY_START_M = "notify_start_m";
        NOTIFY_END_H = "notify_end_h";
        NOTIFY_END_M = "notify_end_m";
        ROOM_ANIM_GIFT = "room_anim_gift";
        ROOM_ANIM_CAR_USER_IN = "room_anim_car_user_in";
        ROOM_GIFT_GROUP_SEND = "room_gift_group_gift";
        ROOM_ANIM_SCREENFLY = "room_anim_screenfly";
        ROOM_ANIM_EMO = "room_anim_emo";
        ROOM_NEW_ANIM_EMO = "room_new_anim_emo";
        ROOM_ANIM_FLOW = "room_anim_flow";
        ROOM_TO_FAMILY_WARN = "room_to_family_warn";
        ROOM_PLAY_MODE_2G = "room_play_mode_2g";
        ROOM_PLAY_MODE_WIFI = "room_play_mode_wifi";
        PROFILE_USER_LUCKY_IS_LIGHT = "UserLuckyIsLight";
        KEY_PUBLISH_REFRESH = "publish_refresh";
        ROOM_ANIM_NEW_NOTIFY = "room_anim_view_notify";
        KEY_IS_LIVE_FINISH_FROM_NTF = "is_live_finish_from_ntf";
        DEBUG_STATUS = "debug_status";
        SANDBOX_STATUS = "sandbox_status";
        BETA_STATUS = "beta_status";
        URTC_STATUS = "urtc_status";
        MESSAGE_LAST_READ_TIME = "messageLastReadTime";
        DYNAMIC_IMG_FIRST = "dynamic_img_first";
        HAS_SHWO_NAME_CARD_TOP_GUIDE = "has_Show_Name_Card_Top_Guide";
        FIRST_RECHARGE_PACKAGE_ID = "first_recharge_package_id";
        FIRST_RECHARGE_STATUS = "first_recharge_status";
        KEY_FOLLOW_GIFT_ANIMATION_INFO = "key_follow_gift_animation_info";
        KEY_ANIMATIONS_INFO = "key_animations_info";
        KEY_STICKER_LIST_INFO = "key_sticker_list_info";
        KEY_EMOTICON_LIST_INFO = "key_emoticon_list_info";
        KEY_ANIMATIONS_MAX_DTIME = "key_animations_max_dtime";
        KEY_ROOM_PK_PAY_REMIND = "key_room_pk_pay_remind";
        KEY_SHOW_GUIDE_BONUS = "key_show_guide_bonus";
        KEY_SHOW_GUIDE_GIFT = "key_show_guide_gift";
        MY_AGORA_APP_ID = "my_agora_app_id";
        MY_AGORA_CHANNEL_ID = "my_agora_channel_id";
        isStartUserLogin = false;
        FIRST_START_LOGIN = "first_start_login";
        SPLASHURL = "SplashUrl";
        ZM_CERT_BIZNO = "bizNo";
        ZM_CERT_NO = "certNo";
        ZM_CERT_FAMILY_ID = "familyId";
        ZM_CERT_TYPE = "userVerifyType";
        DYNAMIC_COMMENT = "DYNAMIC_COMMENT";
        DYNAMIC_PRAISE = "DYNAMIC_PRAISE";
        GOLD_POP_OPEN_TIME = "goldPopOpenTime";
        IS_GOLD_TASK_AUTO_UP = "isGoldTaskAutoUp";
        SEND_CLIENTID = "send_clientid";
        KEY_IS_MAKE_FRIEND_USER = "isMakeFriendUser";
        KEY_RESL_CERTIFICATE_STATUS = "realCertificateStatus";
        KEY_IS_FAMILY_WHITE_LIST_USER = "isFamilyWhitelistUser";
        KEY_OVER_CITY = "overCity";
        KEY_WANT_CITY = "wantCity";
        mSavedDynamicEmotionIndex = 0;
        userPackageList = new ArrayList<>();
        isShowMobileCadPayTip = true;
        isShowDynamicVideoGuide = true;
        mIsPassPushConvention = false;
        mNeedFaceStick = false;
        FIRST_RECHARGE = "first_recharge";
        KEY_RECHARGE_ROOM_TIP = "recharge_room_tip";
        SEND_GIFT_TIP = "send_gift_tip";
        maleMessageData = new ArrayList<>();
        femaleMessageData = new ArrayList<>();
        firstFemaleMessageData = new ArrayList<>();
        firstMaleMessageData = new ArrayList<>();
        // Initial capacity of 3; the set grows past that if more ids are added.
        chatRoomId = new HashSet<>(3);
        isShowChatLead = true;
        isFirstBeautySetting = true;
        showRoomSocketError = false;
        Log.logInfo("mFollowIds", "new CommonSetting");
        // The preference store is fetched before removeUnusedKey() at the end, which relies on it.
        sharedPreferences = KKSpUtil.getSp();
        mContext = ctx;
        myInfo = new NameCardInfo();

        lastReadTimeInfo = new UserLastReadTimeInfo();

        // The static list is replaced on construction, so any list handed out before init is no
        // longer the one this class updates.
        whiteRoomList = new ArrayList<>();
        // Runs last, once the preference store and all key names are set.
        removeUnusedKey();
    }

    /**
     * Returns 0 when no history size has been stored.
     */
    private int getHistorySize() {
        return sharedPreferences.getInt("search_history_size", 0);
    }


    /**
     * Throws MustCallException until init(Context) has run; callers must never reach this before
     * application startup has called init.
     */
    public static CommonSetting getInstance() {
        if (mInstance == null)
            throw new MustCallException("init()", CommonSetting.class);
        return mInstance;
    }

    /**
     * Per-pair preference key built from the actor id and the current user id, e.g. actor 123 and
     * user 456 give "123_456_up_runway_enable". Defaults to true when nothing is stored. Needs
     * init to have run, since it goes through getInstance().
     */
    public static boolean getRunwayEnable(long actorId) {
        String keyString = String.format("%s_%s_up_runway_enable", actorId, CommonSetting.getInstance().getUserId());
        return KKSpUtil.getSp().getBoolean(keyString, true);
    }

    /**
     * Builds the single instance once: the constructor sets the key names and defaults, then
     * read(ctx) loads the stored values over them, so read must come after construction. Later
     * calls are no-ops while mInited stays true, and the context passed then is ignored.
     */
    public static void init(Context ctx) {
        // A null context is refused before any state is touched, so mInited stays false and a
        // later call can still initialise.
        if (ctx == null)
            throw new NullPointerException("ctx null");
        if (!mInited) {
            // mInstance is assigned before read runs, so code reached from read or the loader
            // below that calls getInstance() gets this object rather than the MustCallException.
            mInstance = new CommonSetting(ctx);
            mInstance.read(ctx);
            Util.initApkSource(ctx);
          // The config loader is created only after settings are read, so AppConfig receives its
          // updates once the instance is fully loaded.
          new MeshowAppConfigLoader(ctx).setListener(AppConfig.getInstance());
            // Set last: if any step above throws, the flag stays false and the next init call
            // starts over with a fresh instance.
            mInited = true;
        }
    }

}
