/*
 * Holds the signed-in user's account, profile, notification and app preferences in one shared
 * object, and mirrors most of them into a KKSp key-value store. init() must run once before
 * getInstance(), which throws otherwise; init builds the object, and read() copies every stored
 * key into fields and into the NameCardInfo held in myInfo. Getters mostly return the in-memory
 * copy. Setters update the field, then write the same key through an editor with commit or apply,
 * so memory and store stay in step. Some keys carry the current user id as a suffix or format
 * argument, so they only resolve correctly once the user id is known. logout() wipes stored and
 * in-memory login, profile and third-party data and resets several per-session flags.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.FirstFillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewUserInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.SendGiftInfo;
import com.galmeto.kkcommon.struct.UserBootMessageListBean;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.struct.VideoLevelData;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.MeshowAppConfigLoader;
import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import java.util.HashSet;
import android.content.SharedPreferences;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.UserProfile;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import java.util.UUID;
import android.app.NotificationManager;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.im.IMService;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.main.message.MessageSheetDatabase;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import java.io.Serializable;
import com.galmeto.kkcommon.util.KKScriptHelper;

@Keep
public class CommonSetting implements ICommonSetting {
    // 用户登录信息变更，需要处理的东西 - 结束

    static public class SettingInfoChangeListener {
        /**
         * Declares no methods, so registering one only adds it to moneyChangeListeners; nothing in
         * this class calls into it.
         */
        public static interface MoneyChangeListener {
        }
    }
	/**
	 * Assigned in the static block below and passed as the log tag by the logging calls in this
	 * class.
	 */
	private static final String TAG;
    /**
     * Preference key names. read() and the setters spell most keys out as string literals instead
     * of using these constants, so a renamed key has to be changed at every literal use as well.
     */
    private static final String Auto_Play_For_4G = "Auto_Play_For_4G";
    private static final String Float_Video = "Float_Video";
    private static final String KEY_IS_FIRST_SEARCH = "is_first_search";
    private static final String KEY_IS_SHOW_CHAT_LEAD = "is_show_chat_lead6";
    private static final String KEY_FIRST_TIP_COUNT = "first_tip_count";

    /**
     * The one shared instance, created by init() and returned by getInstance(). reset() does not
     * clear it, so getInstance() keeps returning the old object until init() builds a new one.
     */
    private static CommonSetting mInstance;
    /**
     * Makes init() a no-op after the first successful call; reset() sets it back to false so the
     * next init() builds and reads a fresh instance.
     */
    private static boolean mInited = false;
    private static final String SEARCH_HISTORY = "search_";
    /**
     * Maximum number of stored search keywords. addSearchHistory compares against the literal 10,
     * so both must stay equal.
     */
    private static final int HISTORY_MAX_SIZE = 10;
    private static final String DATE_SONG_PK_FAIL = "date_song_pk_fail";
    private static final String DATE_SONG_PK_VS_APPEAR = "date_song_pk_vs_appear";
    private static final String DATE_SONG_PK_WINING = "date_song_pk_wining";
    private static final String DATE_SONG_PK_DRAW = "date_song_pk_draw";
    private static final String TEAM_PK_APPEAR = "team_pk_appear";
    /**
     * Stored count of search keywords; entries live under search_0 up to search_(count-1), and
     * getSearchHistory reads only that range.
     */
    private static final String SEARCH_HISTORY_SIZE = "search_history_size";
    /**
     * Static user id that isNoRtcMode compares against getUserId(). It starts at -1 in the static
     * block and logout() sets it back to -1.
     */
    public static long potentialUserId;
	/**
	 * Room ids tested by isInWhiteRoom. The field is static, yet the constructor assigns a fresh
	 * list, so building a new instance drops the rooms set on the old one.
	 */
	public static ArrayList<Long> whiteRoomList = new ArrayList<Long>();
    /**
     * 上次玩游戏获得新版本的时间
     */
    private static final String LAST_GAME_VERSION_TIME = "last_game_version_time";

	/**
	 * Starts at 0 and is overwritten by read() from the versonCode key; setVersionCode updates
	 * both.
	 */
	private int versionCode = 0;// 当前版本号
    private String versionName = "";// 当前版本名

    private int bootVersionCode;
    /**
     * Final key names declared without a value here are assigned in the constructor, the only
     * place a final instance field can get its value after declaration.
     */
    private final String HAS_NEW_VERSION;

    private String account;// 帐号
    private String accountName;
    private String pwd;// 密码
    private String token;// 登录标识
    private int loginType;
	/**
	 * Third-party login uid, stored together with openPlatform by setUid. isVisitor counts a set
	 * openPlatform with an empty uid as a visitor.
	 */
	private String uid = "";// 自己的uid

    /**
     * Cleared in memory only when clearPhoneDate is called with true; a non-empty value makes
     * isVisitor and isVisitorExcludeToken return false.
     */
    private String phoneNum;// 绑定的手机

    private String showPhoneNum = "";// 当前显示的手机

    private String newVersionName;// 新版本名

    /**
     * Loaded from key up; one of the fields whose emptiness decides visitor status in isVisitor.
     */
    private String up = "";// 上传的根路径

    private boolean hasNewVersion;// 是否有新版本

    private boolean hasSendPhoneInfo = false;

    /**
     * -2 means the stored value has not been loaded yet. read() replaces it with the stored
     * orientation (default -1), and setLastOrientation ignores every call while the field is still
     * -2.
     */
    private int lastOrientation = -2;

    private String mStealthName;// 隐身的昵称
    private boolean msStealth;// 隐身状态
    private boolean mbStealthFirst = true;

    /**
     * Both exit times are read from keys suffixed with the user id, so read() and saveMyProfile
     * reload them whenever the current user id may have changed.
     */
    private long lastLoginExitTime; // 上次退出登录的时间
    private long registerExitTime; // 注冊时期內退出登录的时间
    private boolean mbNewLiveRoomFirst = true;// 是否新直播间第一次进入
    private boolean mbLiveRoomFirst = true;// 是否直播间第一次进入
    private boolean mbCharRoomNewFlagFirst = false;    // 芳聊房新标签第一次点击
    private boolean mbChatFirst = true;//是否群聊第一次进入
    private boolean mbFirstLaunch = true;// 是否第一次启动客户端
    private boolean mbLiveRoomRecommendClicked = false;// 直播间推荐是否有点击过
    private boolean mbWeixinBind;// 用户微信是否绑定过
    private boolean mbHasPassWord;
    private boolean mbNeedSetPassWord;// 设置过密码后强制设置密码
    private boolean mbDefPassWord;// 是否是默认密码
    private boolean mbWeiboBind; // 用户微博是否绑定过
    private boolean mbQqBind;  // 用户qq是否绑定过
    private String msWeiboToken; // 微博token
    private String msWeiboUid;
    private String msWeiboName;
    private long miWeiboExpires;


	private String msQQToken = "";
    private String msQQOpenId;
    private String msQqName;
    private long miQQExpires;

    private String msWeixinToken;
    private String msWeixinOpenId;
    private String msWeixinName;
    private long miWeixinExpires;
    private String wechatUnionId;

    private WechatLoginBean bean = new WechatLoginBean();

	/**
	 * Device id under key device_uuid; null until setUUID stores one.
	 */
	private String msUUID = null;

    boolean floatVideo;

    private String apkUrl;

    private boolean mbWhisperActor = false;
    /**
     * Also overwritten by setRefreshFlag, which reset() and logout() call with true.
     */
    private boolean mbNeedGetAccount = true; // 是否需要礼物获取手机帐号
    /**
     * Public and loaded by modifyAllWhisper; its stored default depends on the profile's
     * isMakeFriendUser flag.
     */
    public boolean mbWhisperAll = false;
    private boolean mbWhisperFollow = false;
    private boolean mbWhisperFriend = false;

    private boolean hasNewHistory = true;

    private boolean isInventFriendReward = false;
    private boolean mbNotify = false;  // 是否接收消息
    private boolean mbVoice = false;  // 是否声音提示
    private boolean mbVibrate = false;  // 是否震动提示
    private boolean mbTimeSwitch = false;  // 是否启用时间段判断
    private String statUUID;
    /**
     * Quiet-hours window, hour and minute kept separately. Defaults are 23:00 to 08:00, the same
     * values read() uses for missing keys and clearPushSetting restores.
     */
    private int miNotifyStartH = 23;     // 提示时间段
    private int miNotifyStartM = 0;
    private int miNotifyEndH = 8;
    private int miNotifyEndM = 0;
    private long mLastLoginTime;

    private boolean roomAnimGift = true;
    private boolean roomAnimCarUserIn = true;
    private boolean roomGiftGroupSend = false;
    private boolean roomAnimScreenFly = true;
    private boolean roomAnimEmo = true;
    private boolean roomNewAnimEmo = true;     // 是否凸显新动画功能
    private String defaultCode;
    /**
     * Play modes for Wi-Fi and 2G; read() falls back to 1 for Wi-Fi and 4 for 2G when nothing is
     * stored.
     */
    private int roomPlayModeWifi;
    private int roomPlayMode2G;
    private boolean roomAnimFlow = true;
    private boolean mRoomToFamilyWarn;

    private boolean dynamicImgFirst = true;

    /**
     * Three states: -1 means not chosen (the start value, and again after cleanChangeClothing or
     * logout), while setChangeClothing stores 1 for true and 0 for false.
     */
    private int isSetChangeClothing = -1;    //在游戏界面点击直播按键后是否提示保持原有状态

    boolean autoPlayFor4G;
	/**
	 * 当前房间类型
	 */
	private int roomType = 1;

    private static final String KEY_IS_FIRST_SEE = "is_first_see";
    private static final String KEY_IS_SAVE_SEE = "is_save_see";
    private static final String KEY_IS_SAVE_SEARCH = "is_save_search";
    private static final String KEY_FiRST_CHARGE_TIME = "first_charge_time";
    private static final String KEY_IS_FIRST_BEAUTY_SETTING = "is_beauty_setting";

    /**
     * Search and viewed-user flags; read() loads each with a default of true.
     */
    private boolean isFirstSee;
    private boolean isSaveSee;
    //x86
    public static final String KEY_IS_X86 = "is_x86";
    public static final String KEY_HAS_CHECK_X86 = "has_check_x86";
    private boolean isX86;
    private boolean hasCheckX86;

    //动态
    public static final String KEY_DYNAMIC_VIDEO_GUIDE = "dynamic_video_guide";

	private boolean isShowDynamicVideoGuide = false;

    /**
     * key:无密码模式, value:无密码使用时间
     */
    private static final String PROTECT_TIME = "protect_time";
    /**
     * 无密码使用时长
     */
    private int protectTime = 0;
    /**
     * key:无密码总使用时长, value:无密码总使用时长
     */
    private static final String PROTECT_TOTAL_TIME = "protect_total_time";
    /**
     * 无密码总使用时长
     */
    private int protectTotalTime = 0;
    /**
     * 总使用时间
     */
    private String protectTotalDate;
    /**
     * key:使用隐私模式的具体时间
     */
    private static final String PROTECT_TOTAL_DATE = "protect_total_date";
    /**
     * key:隐私密码
     */
    private static final String PROTECT_PASSWORD = "protect_password";
    private String protectPassword = "";
    /**
     * key:开启无密码模式, value:开启无密码模式
     */
    private static final String OPEN_PROTECT_BABYMODE = "open_protect_babymode";
    /**
     * 是否显示无密码模式
     */
    private boolean isOpenProtectBabyMode = false;
    /**
     * key:显示夜间保护弹框的时间
     */
    private static final String IS_SHOW_PROTECT_NIGHT_DIALOG_TIME = "is_show_protect_night_dialog_time";
    /**
     * key:显示保护提醒弹框的时间
     */
    private static final String IS_SHOW_PROTECT_REMIND_DIALOG_TIME = "is_show_protect_remind_dialog_time";

    /**
     * KTV key, exposed for other code; this class does not read it.
     */
    public static final String KEY_KTV_SINGLE = "ktv_single";   //ktv单屏模式
    private boolean hasConfirmNetwork;

    /**
     * Key written by savePushBeauty and read by getPushBeauty, default true.
     */
    public static final String KEY_PUSH_BEAUTY = "push_beauty";
    /**
     * Format with the actor id first and the user id second, as getRunwayEnable does: actor 88 and
     * user 1001 give 88_1001_up_runway_enable.
     */
    public static final String KEY_UP_RUNWAY_ENABLE = "%s_%s_up_runway_enable";
    /**
     * Format keys that take the user id, so each account on the device keeps its own flag: for
     * user 1001, KEY_FIRST_USER becomes 1001_first_user and KEY_IM_RING becomes 1001_im_ring.
     */
    public static final String KEY_FIRST_USER = "%s_first_user";
    public static final String KEY_BOX_GUIDE_SHOWED = "%s_box_guide_showed";
    public static final String KEY_IM_RING = "%s_im_ring";
    public static final String KEY_IM_VIBRATE = "%s_im_vibrate";
    /**
     * IM chat-limit keys read in read(), where the type defaults to 1 and both level limits
     * default to 1.
     */
    public static final String KEY_IM_SETTING_TYEP = "im_setting_type";//IM 设置类型
    public static final String KEY_IM_SETTING_LIMIT_ACTOR_LEVEL = "im_setting_limit_actor_level";//IM 设置女主播等级
    public static final String KEY_IM_SETTING_LIMIT_RICH_LEVEL = "im_setting_limit_rich_level";
    /**
     * Values for imSettingType; read() falls back to IM_SETTING_TYPE_ALL (1) when nothing is
     * stored.
     */
    public static final int IM_SETTING_TYPE_ALL = 1;//所有人
    public static final int IM_SETTING_TYPE_ATTENTION = 2;
    public static final int IM_SETTING_TYPE_TARGET = 3;
    private static final String KEY_SERVICE_AGREEMENT = "kk_service_agreement_7.2.6";//服务协议弹框
    private static final String KEY_LAST_IM_FOLLOW_TIME = "last_im_follow_time";//最后一次私信关注弹出时间
    private static final String KEY_USER_LIST_IM_FOLLOW = "user_list_im_follow";//已弹出过私信关注的用户列表
    private static final String SHOW_MOBILE_CARD_PAY_TIP = "show_mobile_card_pay_tip";

    private String gameUserShareUpdate; // 控制游戏结束后分享
    private String meshowUserShareUpdate; // 控制MeShow动态分享
    private long mRegisterTime;// 注册送消费卡
    /**
     * User ids kept as one comma-led string such as ,12,34. hasInImFollow searches it as text, and
     * setUserListImFollow either restarts or extends it and writes user_list_im_follow.
     */
    private StringBuilder userListImFollow;
    private long lastImFollowTime;
    private long mLastGameVersionTime;

    /**
     * In-memory only; logout() sets it back to null.
     */
    private String msCId_UserID = null;

    private final String DEVICE_UUID = "device_uuid";
    /**
     * Monitor used by setHttpNewDynamicCount so concurrent callers send their count messages one
     * after another.
     */
    private Object lock = new Object();

	private String roomTheme = null;
    private long userLevelResultHistId;
    private long shuMeiCreateTime;
    private VideoLevelData videoLevelData;

    private final String NEW_VERSION_NAME;
    private static final String KEY_LAST_LOGIN_EXIT_TIME = "last_login_exit_time";
    private static final String KEY_REGISTER_EXIT_TIME = "register_exit_time";
    private final String WECHAT_UNIONID;
    private int zm_cert_type;        //芝麻认证证件类型
    private String zm_certNo;           //芝麻认证证件号
    private String zm_bizNo;
    private int zm_family_id;
	/**
	 * 渠道号
	 */
	private String sourceCode = "108";
    private long firstChargeTime;           //首次充值时间

    private long isShowProtectNightDialogTime;  //是否显示过夜间保护弹框的时间
    private long isShowProtectRemindDialogTime;

    private boolean isShowGuideBonus = true;
    private boolean isShowMobileCadPayTip;
    /**
     * Integer priority for the room gift guide, loaded from key_show_guide_gift with default 0.
     */
    private int isShowGiftGuide = 0;

    private boolean isAbroad = false;

    private int mDynamicComment = 1;
    private int mDynamicPraise = 1;
    private long goldPopOpenTime;  //新人金币弹窗弹出时间
    private boolean isGoldTaskAutoUp = false;   //金币任务自动上浮
    private String rechargePage = "";

    private boolean isGrayLayout = false;
    private long gameId;

    /**
     * Public cache of the first_tip_count key; getTipCount re-reads the store on every call before
     * returning it.
     */
    public int tipCount;
    private static final String PAY_MODE_REMEMBER = "pay_mode_remember";
    private int payMode;

    private int openPlatform;
    /**
     * 新版本是否强制更新
     */
    private int mNewApkUpdateFlag;
    /**
     * Live-apply form fields, each loaded in read() and written through its own setter with
     * commit.
     */
    private String mApplyLivePhone;
    private String mApplyLiveName;
    private String mApplyLivePoster;
    private String mApplyLiveCard;
    private String mApplyLiveFace;

    private String mRichLevelBoxWaitUrl;    //财富等级宝箱（倒计时）
    private String mRichLevelBoxOpenUrl;    //财富等级宝箱（可打开）

    private int mNewApkVersionCode;    //检测更新时的当前最新版本号


    private int imLimitActorLevel;
    private int imLimitRichLevel;

    private boolean hasShowNameCardTopGuide = false;
    private boolean isRoomBannerWebShow = true;

    private boolean roomPKPayRemind = true;

    private final String KEY_LIVE_APPLY_NAME = "game_applylive_name";
    private final String KEY_LIVE_APPLY_CRAD = "game_applylive_card";
    private final String KEY_LIVE_APPLY_PHONE = "game_applylive_phone";
    private final String KEY_LIVE_APPLY_POSTER = "game_applylive_poster";
    private final String KEY_LIVE_APPLY_FACE = "game_applylive_face";
    //多房间
    private String userRoomHistory;
    private final String KEY_ROOM_VIDEO_DECODE = "key_video_decode";

	/**
	 * Starts as an empty list, but setRefreshFlag clears it and sets it to null, so getADList can
	 * return null until setADList stores a new list.
	 */
	private ArrayList<ActivityInfo> mActivityList = new ArrayList<ActivityInfo>();   //游戏房间活动的列表
    /**
     * Starts null; setHotADList assigns it and setRefreshFlag clears it and sets it back to null.
     */
    private ArrayList<ActivityInfo> mHotActivityList;   //房间热门活动的列表

    private String myAgoraChannelId;
    private String myAgoraAppId;
    private final String KEY_ROOM_VIDEO_LEVEL = "video_level";
    private final String KEY_IS_MAKE_FRIEND_USER;
    private final String KEY_RESL_CERTIFICATE_STATUS;
    private final String KEY_IS_FAMILY_WHITE_LIST_USER;
    private final String KEY_OVER_CITY;
    private final String KEY_WANT_CITY;

    //房间清晰度
    private int roomVideoLevel = -1;

    /**
     * 是否使用硬解
     */
    private int roomVideoDecode = 2;

    private final String ROOM_ANIM_NEW_NOTIFY;

    private boolean mIsLiveFinishFromNtf = false;
    private final String KEY_IS_LIVE_FINISH_FROM_NTF;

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
     * The literal key uid_7.5.6 is used by read(), setUid and logout(), so all three must change
     * together.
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
    private final String VERSION_CODE;
    private final String BOOT_VERSION_CODE;
    private final String USER_ROOM_HISTORY;
    private final String MESHOW_USER_SHARE_SETTING_UPDATE;
    private final String GAME_USER_SHARE_SETTING_UPDATE;
    private final String SEND_PHONE_INFO;
    private final String NEW_LIVE_ROOM_FIRST_HINT;
    private final String LIVE_ROOM_FIRST_HINT;
    private final String CHAT_ROOM_NEWFLAG_FIRST;
    private final String CHAT_FIRST;
    private final String LIVE_ROOM_RECOMMEND_CLICKED;
    private final String FIRST_LAUNCH;
    private final String WEIBO_TOKEN;
    private final String WEIBO_UID;
    private final String WEIBO_EXPRES;
    private final String ROOM_STEALTH;
    private final String ROOM_STEALTH_ORIGINAL_ID;
    private final String ROOM_STEALTH_NAME;
    private final String STEALTH_FIRST;
    private final String QQ_TOKEN;
    private final String QQ_OPENID;
    private final String QQ_EXPRES;
    private final String WEIXIN_TOKEN;
    private final String WEIXIN_OPENID;
    private final String WEIXIN_EXPRES;
    private final String STATISTICS_UUID_KEY;
    private final String NOTIFY_WHISPER_ACTOR;
    private final String NOTIFY_WHISPER_Friend;
    private final String NOTIFY_WHISPER_FOLLOW;
    private final String NOTIFY_WHISPER_ALL;
    private final String NOTIFY_STATE;
    private final String NOTIFY_TIME_SWITCH;
    private final String VOICE_STATE;
    private final String VIBRATE_STATE;
    private final String NOTIFY_START_H;
    private final String NOTIFY_START_M;
    private final String NOTIFY_END_H;
    private final String NOTIFY_END_M;
    private final String ROOM_ANIM_GIFT;
    private final String ROOM_ANIM_CAR_USER_IN;
    private final String ROOM_GIFT_GROUP_SEND;
    private final String ROOM_ANIM_SCREENFLY;
    private final String ROOM_ANIM_EMO;
    private final String ROOM_NEW_ANIM_EMO;
    private final String ROOM_ANIM_FLOW;
    private final String ROOM_TO_FAMILY_WARN;
    private final String ROOM_PLAY_MODE_2G;
    private final String ROOM_PLAY_MODE_WIFI;
    private final String PROFILE_USER_LUCKY_IS_LIGHT;

    private final String DEBUG_STATUS;
    private final String SANDBOX_STATUS;
    private final String BETA_STATUS;
    private final String URTC_STATUS;
    private final String MESSAGE_LAST_READ_TIME;
    private final String DYNAMIC_IMG_FIRST;
    private final String HAS_SHWO_NAME_CARD_TOP_GUIDE;
    private final String FIRST_RECHARGE_PACKAGE_ID;
    private final String FIRST_RECHARGE_STATUS;

    //粉丝送礼派发的互动的动效
    private final String KEY_FOLLOW_GIFT_ANIMATION_INFO;
    //道具秀动效
    private final String KEY_ANIMATIONS_INFO;
    private final String KEY_STICKER_LIST_INFO;
    private final String KEY_EMOTICON_LIST_INFO;

    private final String KEY_ANIMATIONS_MAX_DTIME;

    private final String KEY_ROOM_PK_PAY_REMIND;
    private final String KEY_SHOW_GUIDE_BONUS;
    private final String KEY_SHOW_GUIDE_GIFT;

    //声网app_id
    private final String MY_AGORA_APP_ID;
    private final String MY_AGORA_CHANNEL_ID;
    /**
     * Loaded from first_start_login with default false and persisted by setStartUserLoginFirst.
     */
    private boolean isStartUserLogin;       //首次启动是否是用户自动登录
    private final String FIRST_START_LOGIN;

    private String SplashUrl;
    private final String SPLASHURL;

    private final String ZM_CERT_BIZNO;//芝麻认证审核ID
    private final String ZM_CERT_NO;//芝麻认证身份证ID
    private final String ZM_CERT_FAMILY_ID;//芝麻认证家族id
    private final String ZM_CERT_TYPE;

    /**
     * 动态提示次数
     */
    private final String DYNAMIC_COMMENT;
    private final String DYNAMIC_PRAISE;

    //新人任务金币弹出
    private final String GOLD_POP_OPEN_TIME;
    private final String IS_GOLD_TASK_AUTO_UP;
    private final String SEND_CLIENTID;
    /**
     * 表情保存使用index
     */
    private int mSavedDynamicEmotionIndex;
    /**
     * 构建房间模式
     */
    private int roomMode = 0;

    private String msClientId;

    /**
     * 首充相关
     */
    private int firstRechargePackageId;
    private int firstRechargeStatus;
    /**
     * key:是否显示发红包引导
     */
    private final String SEND_GIFT_TIP;

    private final String FIRST_RECHARGE;
    //是否显示进房间充值弹窗
    private final String KEY_RECHARGE_ROOM_TIP;

    private final String KEY_PUBLISH_REFRESH;

    private boolean publishRefresh = false;

    private boolean showRoomSocketError;

    /**
     * Backing store for nearly every persisted value, taken from KKSpUtil.getSp() in the
     * constructor. A few helpers call KKSpUtil.getSp() directly instead of using this field.
     */
    private KKSp sharedPreferences;

    /**
     * Context passed to init(); getSourceCode uses it to read the package channel and logout()
     * uses it to reach the notification service.
     */
    private Context  mContext;

    /**
     * Profile of the signed-in user. Many getters read through it and fall back to -1, 0 or null
     * when it is null. logout() destroys it and replaces it with a fresh NameCardInfo.
     */
    private NameCardInfo myInfo;

    /**
     * Created on first add and set back to null when the last listener is removed.
     */
    List<SettingInfoChangeListener.MoneyChangeListener> moneyChangeListeners;

    /**
     * Per-user read times, serialized as JSON under messageLastReadTime plus the user id, for
     * example messageLastReadTime1001.
     */
    private UserLastReadTimeInfo lastReadTimeInfo;
     //即将开播文案
    private List<UserBootMessageListBean.BootMessageListBean>  firstMaleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean>  firstFemaleMessageData;
    //开播后文案
    private List<UserBootMessageListBean.BootMessageListBean>  maleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean>  femaleMessageData;

    /**
     * Created in the constructor with room for 3 ids; setChatRoomId clears and refills this same
     * set.
     */
    private Set<Long> chatRoomId;
	/**
	 * Replaced by a new list in the constructor, then only cleared or refilled by the methods
	 * below.
	 */
	private List<UserPackageInfo> userPackageList =  new ArrayList<>();

    private boolean isShowChatLead;
    //广场引导：是否第一次搜索
    private boolean isFirstSearch;
	/**
	 * 是否保存搜索
	 */
	private boolean isSaveSearch = true;

    private boolean isFirstBeautySetting;//是否是第一次进入美颜相机

    private SendGiftInfo mLastSendGiftInfo;
    private boolean mIsPassPushConvention = false;
    private boolean mNeedFaceStick = false;

    /**
     * First-fill display state; logout() sets it back to 2, the start value.
     */
    private int miShowFirstFillMoneyState = 2;
    /**
     * logout() swaps in a new list, so a reference returned by getFirstFillMoneyList before logout
     * no longer receives later updates.
     */
    private List<FirstFillMoneyInfo> firstFillMoneyList = new ArrayList<>();//首充多档档

    /**
     * isNewUser() is true exactly when this is non-null.
     */
    private NewUserInfo newUserInfo;
    /********************************表情和礼物更新资源***********************************/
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
    /**
     * PK animation urls; each is loaded in read() with default "" and written by its own setter.
     */
    private String teamPKAppearSvgaUrl = "";
    private String dateSongPKWiningSvgaUrl = "";
    private String dateSongPKDrawSvgaUrl = "";
    private String dateSongPKVsAppearSvgaUrl = "";

    /****pk相关资源***/
    private String dateSongPKFailSvgaUrl = "";

    /**
     * Defaults to IM_SETTING_TYPE_ALL and is overwritten by read() from im_setting_type.
     */
    private int imSettingType = 1;

    static {
        // Static fields are set here rather than at declaration; potentialUserId starts at -1, the
        // same value logout() restores.
        TAG = "CommonSetting";
        potentialUserId = -1L;
    }

    /**
     * Assigns the final key names, seeds defaults and empty collections, takes the shared KKSp
     * store and deletes one obsolete key. It loads no stored values; init() calls read() right
     * afterwards.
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
        // Defaults assigned here are overwritten in read() for any field that has a stored key.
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
        chatRoomId = new HashSet<>(3);
        isShowChatLead = true;
        isFirstBeautySetting = true;
        showRoomSocketError = false;
        Log.logInfo("mFollowIds", "new CommonSetting");
        // Must be set before removeUnusedKey below and before read(), both of which go through
        // this store.
        sharedPreferences = KKSpUtil.getSp();
        mContext = ctx;
        myInfo = new NameCardInfo();

        lastReadTimeInfo = new UserLastReadTimeInfo();

        // Replaces the static list, so white-listed rooms from any earlier instance are dropped.
        whiteRoomList = new ArrayList<>();
        // Runs once per instance, so the obsolete key is deleted again on every init().
        removeUnusedKey();
    }

    /**
     * Number of stored search keywords, 0 when the size key has never been written.
     */
    private int getHistorySize() {
        return sharedPreferences.getInt("search_history_size", 0);
    }


    /**
     * Throws MustCallException naming init() when no instance exists yet; it never creates one
     * itself.
     */
    public static CommonSetting getInstance() {
        if (mInstance == null)
            throw new MustCallException("init()", CommonSetting.class);
        return mInstance;
    }

    /**
     * Static helper keyed by actor and current user. For actor 88 and user 1001 it reads
     * 88_1001_up_runway_enable, and a missing key counts as enabled.
     */
    public static boolean getRunwayEnable(long actorId) {
        String keyString = String.format("%s_%s_up_runway_enable", actorId, CommonSetting.getInstance().getUserId());
        return KKSpUtil.getSp().getBoolean(keyString, true);
    }

    /**
     * Throws for a null context. Only the first call after start (or after reset()) does any work;
     * later calls return at once.
     */
    public static void init(Context ctx) {
        if (ctx == null)
            throw new NullPointerException("ctx null");
        if (!mInited) {
            // The order matters: the constructor must set up the store and myInfo before read()
            // fills them, and mInited is set only after all steps succeed.
            mInstance = new CommonSetting(ctx);
            mInstance.read(ctx);
            // After loading settings, the package channel is set up and a config loader is created
            // with AppConfig's instance registered as its listener.
            Util.initApkSource(ctx);
          new MeshowAppConfigLoader(ctx).setListener(AppConfig.getInstance());
            mInited = true;
        }
    }

    /**
     * Loads every persisted setting into fields and myInfo. The default given at each call is what
     * a fresh install gets, so changing one changes first-run behaviour. The user id is resolved
     * before the keys further down that append it.
     */
    private void read(Context context) {
        autoPlayFor4G = sharedPreferences.getBoolean("Auto_Play_For_4G", true);
        floatVideo = sharedPreferences.getBoolean("Float_Video", true);

        account = sharedPreferences.getString("account", null);
        accountName = sharedPreferences.getString("accountName", null);
        up = sharedPreferences.getString("up", null);
        pwd = sharedPreferences.getString("pwd", null);
        loginType = sharedPreferences.getInt("loginType", 0);
        // A null uid together with openPlatform -1 is part of what isVisitor treats as a visitor.
        uid = sharedPreferences.getString("uid_7.5.6", null);
        openPlatform = sharedPreferences.getInt("openPlatform", -1);

        versionCode = sharedPreferences.getInt("versonCode", 0);
        bootVersionCode = sharedPreferences.getInt("bootVersionCode", 0);
        mApplyLiveFace = sharedPreferences.getString("game_applylive_face", null);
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

        // -1 means NewUserId was never written. The id is then taken from the int key UserId
        // (default 0), and setUserId copies it to NewUserId, so later reads take the direct path.
        long nUserId = sharedPreferences.getLong("NewUserId", -1);
        if (nUserId == -1) {
            nUserId = sharedPreferences.getInt("UserId", 0);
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

        // If the value under the key was stored as an int, getLong throws ClassCastException; the
        // catch reads the same key again with getInt. Each level field below gets the same retry.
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
        // First-time hint flags default to true (show once), while the click and new-flag markers
        // default to false.
        mbLiveRoomFirst = sharedPreferences.getBoolean("live_hall_first_hint", true);
        mbNewLiveRoomFirst = sharedPreferences.getBoolean("new_live_hall_first_hint", true);
        mbCharRoomNewFlagFirst = sharedPreferences.getBoolean("chat_room_newflag_first", false);
        mbChatFirst = sharedPreferences.getBoolean("chat_first", true);
        mbFirstLaunch = sharedPreferences.getBoolean("first_launch", true);
        mbLiveRoomRecommendClicked = sharedPreferences.getBoolean("liveroom_recommend_click", false);

        msWeiboToken = sharedPreferences.getString("weibo_token", null);
        msWeiboUid = sharedPreferences.getString("weibo_uid", null);
        miWeiboExpires = sharedPreferences.getLong("weibo_expres", 0);

        // Stealth state and name are stored; the stealth id itself lives only in myInfo.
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

        // Room animation switches; all default to on except group gift sending.
        roomAnimGift = sharedPreferences.getBoolean("room_anim_gift", true);
        roomAnimCarUserIn = sharedPreferences.getBoolean("room_anim_car_user_in", true);
        roomGiftGroupSend = sharedPreferences.getBoolean("room_gift_group_gift", false);
        roomAnimScreenFly = sharedPreferences.getBoolean("room_anim_screenfly", true);
        roomAnimEmo = sharedPreferences.getBoolean("room_anim_emo", true);
        roomNewAnimEmo = sharedPreferences.getBoolean("room_new_anim_emo", true);
        roomAnimFlow = sharedPreferences.getBoolean("room_anim_flow", true);

        // Notification defaults here (notify and voice on, vibrate and quiet hours off) are the
        // same values clearPushSetting restores.
        mbNotify = sharedPreferences.getBoolean("notify_state", true);
        mbTimeSwitch = sharedPreferences.getBoolean("notify_time_switch", false);
        mbVoice = sharedPreferences.getBoolean("voice_state", true);
        mbVibrate = sharedPreferences.getBoolean("vibrate_state", false);

        miNotifyStartH = sharedPreferences.getInt("notify_start_h", 23);
        miNotifyStartM = sharedPreferences.getInt("notify_start_m", 0);
        miNotifyEndH = sharedPreferences.getInt("notify_end_h", 8);
        miNotifyEndM = sharedPreferences.getInt("notify_end_m", 0);

        mbWhisperActor = sharedPreferences.getBoolean("whisper_actor", true);
        mbWhisperFriend = sharedPreferences.getBoolean("whisper_friend", false);
        mbWhisperFollow = sharedPreferences.getBoolean("whisper_follow", true);
        // mbWhisperAll is computed from whisper_all with a default taken from
        // myInfo.isMakeFriendUser, so this call has to come after myInfo exists.
        modifyAllWhisper();

        // When a flag is stored it overrides the static ReleaseConfig value; when it is absent,
        // the current static value is passed as the default and stays.
        ReleaseConfig.isPreRelease = sharedPreferences.getBoolean("debug_status", ReleaseConfig.isPreRelease);
        ReleaseConfig.isInternal = sharedPreferences.getBoolean("sandbox_status", ReleaseConfig.isInternal);
        ReleaseConfig.isStatEnabled = sharedPreferences.getBoolean("beta_status", ReleaseConfig.isStatEnabled);

        mRoomToFamilyWarn = sharedPreferences.getBoolean("room_to_family_warn", true);
        roomPlayMode2G = sharedPreferences.getInt("room_play_mode_2g", 4);
        roomPlayModeWifi = sharedPreferences.getInt("room_play_mode_wifi", 1);

        publishRefresh = sharedPreferences.getBoolean("publish_refresh", false);

        dateSongPKFailSvgaUrl = sharedPreferences.getString("date_song_pk_fail", "");
        dateSongPKVsAppearSvgaUrl = sharedPreferences.getString("date_song_pk_vs_appear", "");
        dateSongPKDrawSvgaUrl = sharedPreferences.getString("date_song_pk_draw", "");
        dateSongPKWiningSvgaUrl = sharedPreferences.getString("date_song_pk_wining", "");
        teamPKAppearSvgaUrl = sharedPreferences.getString("team_pk_appear", "");

        mbNeedSetPassWord = sharedPreferences.getBoolean("NeedSetPassWord", false);
        // Loads the stored orientation only while the field still holds -2; from then on
        // setLastOrientation accepts changes.
        if (lastOrientation == -2) {
            lastOrientation = sharedPreferences.getInt("lastOrientation", -1);
        }

        mLastGameVersionTime = sharedPreferences.getLong("last_game_version_time", -1);

        roomTheme = sharedPreferences.getString("room_Theme", null);

        mIsLiveFinishFromNtf = sharedPreferences.getBoolean("is_live_finish_from_ntf", false);

        // The key depends on the user id loaded above; with no stored JSON, an empty string is
        // passed to loadFromJson.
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

        // Certification fields; a missing userVerifyType reads as -1 and a missing familyId as 0.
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

        // Per-user exit times, for example register_exit_time1001 for user 1001; they read 0 when
        // that user has none stored.
        registerExitTime = sharedPreferences.getLong("register_exit_time" + getUserId(),0);
        lastLoginExitTime = sharedPreferences.getLong("last_login_exit_time" +getUserId(), 0);
        lastImFollowTime = sharedPreferences.getLong("last_im_follow_time",0);
        // An absent list reads as "", giving an empty builder rather than null, so hasInImFollow
        // can search it directly.
        userListImFollow = new StringBuilder(sharedPreferences.getString("user_list_im_follow",""));

        // The default passed is the field's current value, which the constructor set to true.
        isFirstBeautySetting = sharedPreferences.getBoolean("is_beauty_setting", isFirstBeautySetting);
    }

    /**
     * Deletes the obsolete animation-notify key with a synchronous commit, before read() runs.
     */
    private void removeUnusedKey() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("room_anim_view_notify");

        editor.commit();
    }

    /**
     * Clears the token, zeroes money and drops activity lists on the current instance, then
     * re-arms init(). getInstance() keeps returning this same object until init() runs again.
     */
    public static void reset() {
        mInstance.setToken(null);
        mInstance.setMoney(0);
        mInstance.setRefreshFlag(true);
        mInited = false;
    }

    /**
     * Writes the list to search_0 onward in list order. It does not write search_history_size, so
     * each caller updates the size itself; a null list writes nothing.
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
     * Removes only the keys below the stored size, then sets the size to 0 so getSearchHistory
     * returns an empty list.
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
     * Persists the count that getSearchHistory and clearHistory use to bound their loops.
     */
    private void setHistorySize(int size) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("search_history_size", size);
        editor.commit();
    }

    /**
     * Both follow helpers change only the in-memory profile; nothing is written to the store.
     */
    public void cancelFollow(long userId) {
        myInfo.cancelFollow(userId);
    }

    public void add2FollowIds(long userId) {
        myInfo.add2FollowIds(userId);
    }

    /**
     * Keeps keywords unique with the newest first. With history [a,b,c], adding b gives [b,a,c]
     * and the size stays 3; adding d gives [d,a,b,c] and the size becomes 4. At 10 entries a new
     * keyword drops the last one and the size stays 10.
     */
    public void addSearchHistory(String keyword) {

        List<String> list = getSearchHistory();
        if (list != null && list.contains(keyword)) {
            list.remove(keyword);
            list.add(0, keyword);
            writeHistory(list);
        } else {
            int size = list.size();
            if (size == 10) {
                list.remove(size - 1);
                list.add(0, keyword);
                writeHistory(list);
            } else {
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
        // Both values come through getMysType and getMysLeftTime, which return 0 when myInfo is
        // null, so a missing profile gives false.
        if (getMysType() != 0 && getMysLeftTime() > 0)
            return true;
        else
            return false;
    }

    public void cleanChangeClothing() {
        // Back to the not-chosen state -1; logout() calls this too.
        isSetChangeClothing = -1;
    }

    /**
     * Creates the list on first use. The same listener added twice is stored twice.
     */
    public void addMoneyChangeListener(SettingInfoChangeListener.MoneyChangeListener moneyChangeListener) {
        if (moneyChangeListeners == null) {
            moneyChangeListeners = new ArrayList<>();
        }
        moneyChangeListeners.add(moneyChangeListener);
    }

    /**
     * Reads the current set for this account, adds the tip and writes it back with apply, which
     * saves in the background. Visitors share the bare key recharge_room_tip; user 1001 uses
     * recharge_room_tip1001.
     */
    public void addRechargeRoomTip(String tip) {
        Set<String> old = getRechargeRoomTip();
        old.add(tip);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("recharge_room_tip" + (isVisitor()? "" : getUserId()), old);
        editor.apply();
    }

    /**
     * Clears the stored QQ openid, token and expiry and the matching fields. With all set to true
     * it also clears the in-memory name and bind flag, which are never persisted.
     */
    public void clearQQDate(boolean all) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("qq_openid", null);
        editor.putString("qq_token_7.5.6", null);
        editor.putLong("qq_expres", 0);
        if (all) {
            msQqName = null;
            mbQqBind = false;
        }
        msQQOpenId = null;
        msQQToken = null;
        miQQExpires = 0;
        editor.commit();
    }

    /**
     * Restores the same notification defaults read() uses for missing keys and writes them with
     * one commit. The friend and all whisper flags are left as they were.
     */
    public void clearPushSetting() {
        mbWhisperActor = true;
        mbWhisperFollow = true;
        mbNotify = true;
        mbVoice = true;
        mbVibrate = false;
        mbTimeSwitch = false;
        miNotifyStartH = 23;
        miNotifyStartM = 0;
        miNotifyEndH = 8;
        miNotifyEndM = 0;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("notify_state", mbWhisperActor);//开关
        editor.putBoolean("voice_state", mbVoice);//声音
        editor.putBoolean("vibrate_state", mbVibrate);//震动
        editor.putBoolean("notify_time_switch", mbTimeSwitch);//打扰时间开关
        editor.putInt("notify_start_h", miNotifyStartH); //打扰时间时
        editor.putInt("notify_start_m", miNotifyStartM); //打扰时间分
        editor.putInt("notify_end_h", miNotifyEndH); //免打扰结束时间时
        editor.putInt("notify_end_m", miNotifyEndM); //免打扰结束时间分
        editor.putBoolean("whisper_actor", mbWhisperActor);
        editor.putBoolean("whisper_follow", mbWhisperFollow);
        editor.commit();
    }

    /**
     * Like clearQQDate, and additionally clears the stored and in-memory union id; all=true also
     * drops the unpersisted name and bind flag.
     */
    public void clearWeixinDate(boolean all) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wx_openid", null);
        editor.putString("wx_token", null);
        editor.putLong("wx_expres", 0);
        editor.putString("wechat_unionid_7.5.6", null);

        if (all) {
            msWeixinName = null;
            mbWeixinBind = false;
        }

        msWeixinOpenId = null;
        msWeixinToken = null;
        miWeixinExpires = 0;
        wechatUnionId = null;
        editor.commit();
    }

    /**
     * Like clearQQDate for the Weibo uid, token and expiry; all=true also drops the unpersisted
     * name and bind flag.
     */
    public void clearWeiboDate(boolean all) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("weibo_uid", null);
        editor.putString("weibo_token", null);
        editor.putLong("weibo_expres", 0);

        if (all) {
            msWeiboName = null;
            mbWeiboBind = false;
        }

        msWeiboToken = null;
        msWeiboUid = null;
        miWeiboExpires = 0;
        editor.commit();
    }


    public int get2GRoomPlayMode() {
        return roomPlayMode2G;
    }

    public boolean getIsLiveFinishedFromNtf() {
        return mIsLiveFinishFromNtf;
    }

    public List<FirstFillMoneyInfo> getFirstFillMoneyList() {
        return firstFillMoneyList;
    }

    /**
     * Reads the store on every call instead of caching; a missing key counts as on.
     */
    public boolean getPushBeauty() {
        return sharedPreferences.getBoolean("push_beauty", true);
    }

    public boolean getLiveRoomHintFirst() {
        return mbLiveRoomFirst;
    }

    public boolean getNewLiveRoomHintFirst() {
        return mbNewLiveRoomFirst;
    }

    //聊天室新消息气泡
    public boolean getCharRoomNewFlagFirst() {
        return mbCharRoomNewFlagFirst;
    }

    public boolean getChatFirst() {
        return mbChatFirst;
    }

    public boolean getLiveRoomCommendClick() {
        return mbLiveRoomRecommendClicked;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }


    /**
     * Returns the live set, which setChatRoomId clears and refills in place.
     */
    public Set<Long> getChatRoomId() {
        return chatRoomId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Always clears the stored phone and display numbers. The in-memory fields are cleared only
     * when cleanPhoneNum is true; with false, getPhoneNum keeps the old number until the next
     * read().
     */
    public void clearPhoneDate(boolean cleanPhoneNum) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phoneNum", null);
        editor.putString("showPhoneNum", null);
        if (cleanPhoneNum) {
            phoneNum = null;
            showPhoneNum = null;
        }
        editor.commit();
    }

    /**
     * Scans the profile's props for the first entry with type 101 and isLight 1 and returns its
     * id; with no such entry, or no profile, it returns -1.
     */
    public long getGiftStreamerId() {
        UserProfile user = myInfo;
        if (user != null) {//我的信息
            //已有礼物流光
            for (UserPropBean item : user.getUserPropList()) {
                if (item.getType() == 101 && item.getIsLight() == 1) {//点亮的流光
                    return item.id;
                }
            }
        }
        return -1;
    }

    /**
     * Avatar and profile getters fall back to null, -1 or 0 when there is no profile.
     */
    public String getAvatarUrl() {
        if (myInfo != null) {
            return myInfo.getPortraitUrl();
        }
        return null;
    }

    public String getAvatar256Url() {
        if (myInfo != null) {
            return myInfo.getPortrait256Url();
        }
        return null;
    }

    public String getAvatarUrl_1280() {
        return myInfo.getPortrait1280Url();
    }

    @Override
    public String getIdentifyPhone() {
        if (myInfo != null) {
            return myInfo.getIdentifyPhone();
        }
        return null;
    }

    @Override
    public int getOpenPlatform() {
        return openPlatform;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getAvatarUrl_original() {
        return myInfo.getPortraitOriginalUrl();
    }

    /**
     * Returns "" rather than null, so callers can use the result without a null check.
     */
    @Override
    public String getPhoneNum() {
        return phoneNum == null ? "" : phoneNum;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getNickName() {
        if (myInfo != null) {
            return myInfo.getNickName();
        }
        return null;
    }

    /**
     * -1 stands for no profile, separate from a real balance of 0.
     */
    public long getGold() {
        if (myInfo != null) {
            return myInfo.getGold();
        }
        return -1;
    }


    @Override
    public long getMoney() {
        if (myInfo != null) {
            return myInfo.getMoney();
        }
        return -1;
    }


    public String getImg128() {
        return myInfo.getImg128();
    }

    public String getContent() {
        return myInfo.getContent();
    }

    public long getPublishedTime() {
        return myInfo.getPublishedTime();
    }

    @Override
    public int getCityId() {
        return myInfo.getCityId();
    }

    @Override
    public int getIpCityId() {
        return myInfo.getIpCityId();
    }

    public int getNewsId() {
        return myInfo.getNewsId();
    }

    public int getLiveVideoQuality() {
        return myInfo.getLiveVideoQuality();
    }

    @Override
    public int getLuckId() {
        if (myInfo != null) {
            return myInfo.getLuckId();
        }
        return -1;
    }

    /**
     * 0 when there is no profile.
     */
    public int getLuckyIsLight() {
        return myInfo != null ? myInfo.getLuckidIslight() : 0;
    }

    public int getLuckyIconType() {
        if (myInfo != null) {
            return myInfo.iconType;
        }
        return -1;
    }

    public int getLuckyNewIdType() {
        if (myInfo != null) {
            return myInfo.getLuckNewIdType();
        }
        return -1;
    }

    @Override
    public ArrayList<PhotoNode> getPhotos() {
        return myInfo.getPhotos();
    }

    public int getActorLevel() {
        return myInfo.actorLevel;
    }

    @Override
    public int getActorTAG() {
        if (myInfo != null) {
            return myInfo.getActorTag();
        }
        return -1;
    }

    /**
     * Synchronized with getUserRoomHistory and saveUserRoomHistory so clearing cannot interleave
     * with a history update; writing null leaves no stored history.
     */
    public synchronized void clearUserRoomHistory() {
        userRoomHistory = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userRoomHistory", userRoomHistory);
        editor.commit();
    }

    public long getLastResultHistId() {
        return userLevelResultHistId;
    }


    /**
     * Read from the store on every call; 0 when setAnimationsMaxDtime has never run.
     */
    public long getAnimationsMaxDtime() {
        return sharedPreferences.getLong("key_animations_max_dtime", 0);
    }

    public String getDefaultCode() {
        return defaultCode;
    }

    public String getGameUserShareUpdate() {
        return gameUserShareUpdate;
    }

    public String getMeshowUserShareUpdate() {
        return meshowUserShareUpdate;
    }

    public String getClientIdData() {
        return msCId_UserID;
    }

    public String getClientId() {
        return msClientId;
    }

    public int getDecodeLevel() {
        return roomVideoDecode;
    }

    /**
     * true selects the room prefix and false the activity prefix; the setters take the same flag
     * under the name main.
     */
    public String getAPngPreUrl(boolean isRoom) {
        return isRoom ? gifPreUrl : gifActivityPreUrl;
    }

    public String getApngResUrl(boolean isRoom) {
        return isRoom ? gifResUrl : gifActivityResUrl;
    }

    public String getPngPreUrl(boolean isRoom) {
        return isRoom ? pngPreUrl : pngActivityPreUrl;
    }

    public String getPngResUrl(boolean isRoom) {
        return isRoom ? pngResUrl : pngActivityResUrl;
    }

    /**
     * Reads a raw string written by savePrefKeyValue, or "" when the key is absent.
     */
    public String getPrefValueByKey(String key) {
        return sharedPreferences.getString(key, "");
    }

    public long getGoldPopOpenTime() {
        return goldPopOpenTime;
    }

    public long getLastGetGameVersionTime() {
        return mLastGameVersionTime;
    }

    /**
     * Returns the stored set for this account, or a new empty set when none is stored. The key
     * suffix follows the same visitor rule as addRechargeRoomTip.
     */
    public Set<String> getRechargeRoomTip() {
        Set<String> set = new HashSet<>(5);
        return sharedPreferences.getStringSet("recharge_room_tip" + (isVisitor() ? "" : getUserId()), set);
    }

    public boolean getNeedSetPassWord() {
        return mbNeedSetPassWord;
    }

    public boolean getDefPassWord() {
        return mbDefPassWord;
    }


    public String getQQName() {
        return msQqName;
    }

    public String getQqOpenId() {
        return msQQOpenId;
    }

    public String getQQToken() {
        return msQQToken;
    }

    /**
     * 0 when no read-time info exists; otherwise the time stored for that type.
     */
    public long getLastReadTime(int type) {
        UserLastReadTimeInfo info = lastReadTimeInfo;
        return info == null ? 0 : info.getTimeByType(type);
    }


    public String getApplyLiveName() {
        return mApplyLiveName;
    }

    public String getApplyLiveFace() {
        return mApplyLiveFace;
    }

    public String getApplyLiveCard() {
        return mApplyLiveCard;
    }

    public String getApplyLivePhone() {
        return mApplyLivePhone;
    }

    public String getApplyLivePoster() {
        return mApplyLivePoster;
    }

    public int getFirstRechargePackageId() {
        return firstRechargePackageId;
    }

    public int getFirstRechargeStatus() {
        return firstRechargeStatus;
    }

    public void clearUserPackageList() {
        userPackageList.clear();
    }

    /**
     * Moves the clicked entry to the top; index 0 is already there and negative values are
     * ignored. With [a,b,c], clicking 2 gives [c,a,b] and the size stays 3.
     */
    public void clickHistory(int index) {
        if (index <= 0) {
            return;
        }
        // move the clicked entry to the top of the history
        List<String> searchHistory = getSearchHistory();
        String item = searchHistory.get(index);
        searchHistory.remove(index);
        searchHistory.add(0, item);
        writeHistory(searchHistory);
    }

    /**
     * Out-of-range indexes are ignored. With [a,b,c], deleting 0 writes search_0=b and search_1=c
     * and sets the size to 2; search_2 stays in the store but falls outside the size, so
     * getSearchHistory skips it.
     */
    public void deleteOneHistory(int index) {
        List<String> searchHistory = getSearchHistory();
        if (index >= 0 && index < searchHistory.size()) {
            searchHistory.remove(index);
            writeHistory(searchHistory);
            setHistorySize(searchHistory.size());
        }
    }

    public void deletePhoto(PhotoNode node) {
        if (node != null) {
            myInfo.deletePhoto(node);
        }
    }

    /**
     * Can return null after setRefreshFlag until setADList is called.
     */
    public ArrayList<ActivityInfo> getADList() {
        return mActivityList;
    }

    public String getAccount() {
        return account;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getAvatarPortraitUrl() {
        if (myInfo != null) {
            return myInfo.getPortraitOriginalUrl();
        }
        return null;
    }

    public int getBootVersionCode() {
        return bootVersionCode;
    }

    /**
     * Same value as getSourceCode, including any kk-channel override.
     */
    public String getChannelValue() {
        return getSourceCode();
    }

    public int getCommentCount() {
        return myInfo.getCommentCount();
    }

    public long getCurrentActor() {
        return myInfo.actorLevelCurrent();
    }

    public long getCurrentRich() {
        return myInfo.getRicheLvCurrent();
    }

    public String getDateSongPKDrawSvgaUrl() {
        return dateSongPKDrawSvgaUrl;
    }

    public String getDateSongPKFailSvgaUrl() {
        return dateSongPKFailSvgaUrl;
    }

    public String getDateSongPKVsAppearSvgaUrl() {
        return dateSongPKVsAppearSvgaUrl;
    }

    public String getDateSongPKWiningSvgaUrl() {
        return dateSongPKWiningSvgaUrl;
    }

    public long getEndActor() {
        return myInfo.actorLevelEnd();
    }

    public long getEndRich() {
        return myInfo.getRicheLvEnd();
    }

    public int getFansCount() {
        return myInfo.getFansCount();
    }

    public List<UserBootMessageListBean.BootMessageListBean> getFemaleMessageData() {
        return femaleMessageData;
    }

    /**
     * Re-reads the store on every call and caches the value in firstChargeTime; 0 when never set.
     */
    public long getFirstChargeTime() {
        return firstChargeTime = sharedPreferences.getLong("first_charge_time", 0L);
    }

    public List<UserBootMessageListBean.BootMessageListBean> getFirstFemaleMessageData() {
        return firstFemaleMessageData;
    }

    public List<UserBootMessageListBean.BootMessageListBean> getFirstMaleMessageData() {
        return firstMaleMessageData;
    }

    /**
     * Text form of the profile's followed ids.
     */
    public String getFollowIds() {
        return myInfo.getFollowedIds().toString();
    }

    public int getFollowsCount() {
        return myInfo.getFollowsCount();
    }

    public long getGameId() {
        return gameId;
    }

    public boolean getHasNewHistory() {
        return hasNewHistory;
    }

    public ArrayList<ActivityInfo> getHotADList() {
        return mHotActivityList;
    }

    public int getImSettingLimitActorLevel() {
        return imLimitActorLevel;
    }

    public int getImSettingLimitRichLevel() {
        return imLimitRichLevel;
    }

    public int getImSettingType() {
        return imSettingType;
    }

    public long getLastImFollowTime() {
        return lastImFollowTime;
    }

    public long getLastLoginExitTime() {
        return lastLoginExitTime;
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public SendGiftInfo getLastSendGiftInfo() {
        return mLastSendGiftInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public List<UserBootMessageListBean.BootMessageListBean> getMaleMessageData() {
        return maleMessageData;
    }

    public int getMsgComState() {
        return mDynamicComment;
    }

    public int getMsgPraiseState() {
        return mDynamicPraise;
    }

    public String getMyAgoraAppId() {
        return myAgoraAppId;
    }

    public String getMyAgoraChannelId() {
        return myAgoraChannelId;
    }

    public long getMysLeftTime() {
        if (myInfo != null) {
            return myInfo.getMysLeftTime();
        }
        return 0L;
    }

    public int getMysType() {
        if (myInfo != null) {
            return myInfo.getMysType();
        }
        return 0;
    }

    public int getNewApkUpdateFlag() {
        return mNewApkUpdateFlag;
    }

    public int getNewApkVersionCode() {
        return mNewApkVersionCode;
    }

    public NewUserInfo getNewUserInfo() {
        return newUserInfo;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public boolean getNotifyActorState() {
        return mbWhisperActor;
    }

    public boolean getNotifyAllState() {
        return mbWhisperAll;
    }

    public int getNotifyEndH() {
        return miNotifyEndH;
    }

    public int getNotifyEndM() {
        return miNotifyEndM;
    }

    public boolean getNotifyFollowState() {
        return mbWhisperFollow;
    }

    public boolean getNotifyFriendState() {
        return mbWhisperFriend;
    }

    public int getNotifyStartH() {
        return miNotifyStartH;
    }

    public int getNotifyStartM() {
        return miNotifyStartM;
    }

    public boolean getNotifyState() {
        return mbNotify;
    }

    public boolean getNotifyTimeSwitch() {
        return mbTimeSwitch;
    }

    public boolean getNotifyVibrateState() {
        return mbVibrate;
    }

    public boolean getNotifyVoiceState() {
        return mbVoice;
    }

    public String getPassword() {
        return pwd;
    }

    public String getProtectPassword() {
        return protectPassword;
    }

    public int getProtectTime() {
        return protectTime;
    }

    public String getProtectTotalDate() {
        return protectTotalDate;
    }

    public int getProtectTotalTime() {
        return protectTotalTime;
    }

    public String getRechargePage() {
        return rechargePage;
    }

    public long getRegisterExitTime() {
        return registerExitTime;
    }

    public long getRegisterTime() {
        return mRegisterTime;
    }

    public String getRichLevelBoxOpenUrl() {
        return mRichLevelBoxOpenUrl;
    }

	public String getRichLevelBoxWaitUrl() {
		return mRichLevelBoxWaitUrl;
	}

	/**
	 * 获取富豪等级
	 * 
	 * @return
	 */
	public int getRicheLv() {
		if (myInfo != null)
			return myInfo.getRichLevel();
		return -1;
	}

	/**
	 * Parses the JSON written by saveRoomAnimations into a new list. A missing key or any parse
	 * error gives an empty list, never null, so callers can iterate directly.
	 */
	public List<AnimationsListDownloadInfo> getRoomAnimations() {
		List<AnimationsListDownloadInfo> list = new ArrayList<>();
		String gsonStr = sharedPreferences.getString("key_animations_info", null);
		if (gsonStr != null) {
			try {
				Gson gson = new Gson();
				list.addAll((List<AnimationsListDownloadInfo>) gson.fromJson(gsonStr,
						new TypeToken<List<AnimationsListDownloadInfo>>() {
						}.getType()));
			} catch (Exception e) {
			}

		}
		return list;
	}

	public boolean getRoomCarUserInAnim() {
		return roomAnimCarUserIn;
	}

	public boolean getRoomEmoAnim() {
		return roomAnimEmo;
	}

	public List<RoomEmoInfo> getRoomEmoList() {
		return roomEmoList;
	}

	/**
	 * Same pattern as getRoomAnimations for the emoticon list key.
	 */
	public List<AnimationsListDownloadInfo> getRoomEmoticonList() {
		List<AnimationsListDownloadInfo> list = new ArrayList<>();
		String gsonStr = sharedPreferences.getString("key_emoticon_list_info", null);
		if (gsonStr != null) {
			try {
				Gson gson = new Gson();
				list.addAll((List<AnimationsListDownloadInfo>) gson.fromJson(gsonStr,
						new TypeToken<List<AnimationsListDownloadInfo>>() {
						}.getType()));
			} catch (Exception e) {
			}
		}
		return list;
	}

	public boolean getRoomFlowAnim() {
		return roomAnimFlow;
	}

	/**
	 * Same pattern as getRoomAnimations for the follow-gift animation key.
	 */
	public List<AnimationsListDownloadInfo> getRoomFollowGiftAnimations() {
		List<AnimationsListDownloadInfo> list = new ArrayList<>();
		String gsonStr = sharedPreferences.getString("key_follow_gift_animation_info", null);
		if (gsonStr != null) {
			try {
				Gson gson = new Gson();
				list.addAll((List<AnimationsListDownloadInfo>) gson.fromJson(gsonStr,
						new TypeToken<List<AnimationsListDownloadInfo>>() {
						}.getType()));
			} catch (Exception e) {
			}
		}
		return list;
	}

	public boolean getRoomGiftAnim() {
		return roomAnimGift;
	}

	public int getRoomMode() {
		return roomMode;
	}

	public boolean getRoomNewEmoAnim() {
		return roomNewAnimEmo;
	}

	/**
	 * 获取PK房模式提醒框是否弹出
	 *
	 * @return
	 */
	public boolean getRoomPKPayRemind() {
		return roomPKPayRemind;
	}

	public boolean getRoomScreenFlyAnim() {
		return roomAnimScreenFly;
	}

	/**
	 * Same pattern as getRoomAnimations for the sticker list key.
	 */
	public List<AnimationsListDownloadInfo> getRoomStickerList() {
		List<AnimationsListDownloadInfo> list = new ArrayList<>();
		String gsonStr = sharedPreferences.getString("key_sticker_list_info", null);
		if (gsonStr != null) {
			try {
				Gson gson = new Gson();
				list.addAll((List<AnimationsListDownloadInfo>) gson.fromJson(gsonStr,
						new TypeToken<List<AnimationsListDownloadInfo>>() {
						}.getType()));
			} catch (Exception e) {
			}
		}
		return list;
	}

	public String getRoomTheme() {
		return roomTheme;
	}

	public boolean getRoomToFamilyWarn() {
		return mRoomToFamilyWarn;
	}

	public int getRoomType() {
		return roomType;
	}

	public int getSavedDynamicEmotionIndex() {
		return mSavedDynamicEmotionIndex;
	}

	/**
	 * Rebuilds the list from search_0 up to the stored size; a missing entry inside that range
	 * reads as "". Each call returns a new list that callers may change before writing it back.
	 */
	public List<String> getSearchHistory() {
		int historySize = getHistorySize();
		List<String> historys = new ArrayList<String>();
		for (int i = 0; i < historySize; i++) {
			String history = sharedPreferences.getString(("search_" + i), "");
			historys.add(history);
		}
		return historys;
	}

	public int getSex() {
		if (myInfo != null) {
			return myInfo.getSex();
		}
		return -1;
	}

	/**
	 * 是否显示充值界面的首冲优惠图标
	 *
	 * @return
	 */
	public int getShowFirstFillMoneyView() {
		return miShowFirstFillMoneyState;
	}

	public String getShowIdentifyPhone() {
		if (myInfo != null) {
			return myInfo.getShowIdentifyPhone();
		}
		return null;
	}

	public String getShowPhoneNum() {
		return showPhoneNum;
	}

	public long getShuMeiCreateTime() {
		return shuMeiCreateTime;
	}

	public int getSiteAdmin() {
		return myInfo != null ? myInfo.siteAdmin : -1;
	}

	public int getSmsSwitchState() {
		if (myInfo != null) {
			return myInfo.getSmsSwitchState();
		}
		return 0;
	}

	/**
	 * An empty field is refilled from the package channel. A non-null kk-channel value in the
	 * store overrides both: with kk-channel set to 200, the result is 200 whatever sourceCode
	 * holds.
	 */
	public String getSourceCode() {
		if (TextUtils.isEmpty(sourceCode)) {
			sourceCode = Util.readApkSource(mContext);
		}

		String forcePchannel = KKSpUtil.getSp().getString("kk-channel", null);
		if (forcePchannel != null) {
			return forcePchannel;
		}
		return sourceCode;
	}

	public KKSp getSp() {
		return sharedPreferences;
	}

	public String getSplashUrl() {
		return SplashUrl;
	}

	public long getStartActor() {
		return myInfo.actorLevelStart();
	}

	/**
	 * 获取开始富豪等级的数字
	 * 
	 * @return
	 */
	public long getStartRich() {
		return myInfo.getRicheLvStart();
	}

	/**
	 * Creates a random UUID the first time, or whenever the stored value is empty, and commits it,
	 * so later calls return the same id on this install.
	 */
	public String getStatUUID() {
		statUUID = sharedPreferences.getString("statistics_uuid", null);

		if (statUUID == null || statUUID.equalsIgnoreCase("")) {
			String uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("statistics_uuid", uuid);
			editor.commit();
			return uuid;
		} else {
			return statUUID;
		}
	}

	public boolean getStealthFirst() {
		return mbStealthFirst;
	}

	public long getStealthId() {
		if (myInfo != null) {
			return myInfo.getStealthId();
		}
		return -1;
	}

	public String getStealthName() {
		return mStealthName;
	}

	public String getTeamPKAppearSvgaUrl() {
		return teamPKAppearSvgaUrl;
	}

	/**
	 * Re-reads first_tip_count on every call so the public field matches the store.
	 */
	public int getTipCount() {
		tipCount = sharedPreferences.getInt("first_tip_count", 0);
		return tipCount;
	}

	public String getToken() {
		return token;
	}

	public String getUP() {
		return up;
	}

	public String getUUID() {
		return msUUID;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * -1 when there is no profile. The per-user keys built from this value depend on it being set
	 * first.
	 */
	public long getUserId() {
		if (myInfo != null) {
			return myInfo.getUserId();
		}
		return -1;
	}

	public List<UserPackageInfo> getUserPackageList() {
		return userPackageList;
	}

	public NameCardInfo getUserProfile() {
		return myInfo;
	}

	/**
	 * Synchronized together with saveUserRoomHistory and clearUserRoomHistory.
	 */
	public synchronized String getUserRoomHistory() {
		return userRoomHistory;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVideoLevel() {
		return roomVideoLevel;
	}

	public VideoLevelData getVideoLevelData() {
		return videoLevelData;
	}

	public int getVip() {
		return myInfo != null ? myInfo.getVip() : -1;
	}

	public String getWeChatUnionId() {
		Log.logTaskMessage(TAG, "getWeChatUnionId = " + wechatUnionId);
		return wechatUnionId;
	}

	public String getWeiboName() {
		return msWeiboName;
	}

	public String getWeiboToken() {
		return msWeiboToken;
	}

	public String getWeiboUid() {
		return msWeiboUid;
	}

	public String getWeixinName() {
		return msWeixinName;
	}

	public String getWeixinToken() {
		return msWeixinToken;
	}

	public String getWeixinUid() {
		return msWeixinOpenId;
	}

	public int getWifiRoomPlayMode() {
		return roomPlayModeWifi;
	}

	public String getZmBizNo() {
		return zm_bizNo;
	}

	public String getZmCertNo() {
		return zm_certNo;
	}

	public int getZmCertType() {
		return zm_cert_type;
	}

	public int getZmFamilyId() {
		return zm_family_id;
	}

	public boolean hasCheckX86() {
		return hasCheckX86;
	}

	public boolean hasConfirmNetwork() {
		return hasConfirmNetwork;
	}

	public boolean hasInFollows(long userId) {
		return myInfo.hasInFollows(userId);
	}

	/**
	 * Looks for the text ,id in the comma-led list; for the list ,12,34 and id 34 the search finds
	 * ,34 and returns true.
	 */
	public boolean hasInImFollow(long userId) {
		return userListImFollow != null
				&& userListImFollow.toString().indexOf("," + userId) != -1;
	}

	public boolean hasPassWord() {
		return mbHasPassWord;
	}

	public boolean hasSendPhoneInfo() {
		return hasSendPhoneInfo;
	}

	public boolean hasShowNameCardTopGuide() {
		return hasShowNameCardTopGuide;
	}

	public boolean haveNewVersion() {
		return hasNewVersion;
	}

	public boolean isAbroad() {
		return isAbroad;
	}

	public boolean isActor() {
		if (myInfo != null) {
			return myInfo.isActor();
		}
		return false;
	}

	public boolean isAutoPlayFor4G() {
		return autoPlayFor4G;
	}

	public boolean isDynamicImgFirst() {
		return dynamicImgFirst;
	}

	public boolean isFirstBeautySetting() {
		return isFirstBeautySetting;
	}

	public boolean isFirstLaunch() {
		return mbFirstLaunch;
	}

	/**
	 * Visitors always count as first-time. Signed-in users use a per-user key such as
	 * first_recharge1001, which counts as first-time until setFirstRecharge stores false.
	 */
	public boolean isFirstRecharge() {
		if (isVisitor()) {
			return true;
		}
		return sharedPreferences.getBoolean("first_recharge" + getUserId(), true);
	}

	public boolean isFirstSearch() {
		return isFirstSearch;
	}

	public boolean isFirstSee() {
		return isFirstSee;
	}

	/**
	 * Per-user flag such as 1001_first_user; a missing key means true until setFirstUserSetting
	 * stores false.
	 */
	public boolean isFirstUserSetting() {
		String key = String.format("%s_first_user", getInstance().getUserId());
		return KKSpUtil.getSp().getBoolean(key, true);
	}

	public boolean isFloatVideo() {
		return floatVideo;
	}

	public boolean isGoldTaskAutoUp() {
		return isGoldTaskAutoUp;
	}

	public boolean isGrayLayout() {
		return isGrayLayout;
	}

	/**
	 * Per-user ring key such as 1001_im_ring. When it is absent, the profile's isMakeFriendUser
	 * flag gives the answer.
	 */
	public boolean isIMRingOpen() {
		String key = String.format("%s_im_ring", getInstance().getUserId());
		boolean defalut = getInstance().getUserProfile().isMakeFriendUser;
		return KKSpUtil.getSp().getBoolean(key, defalut);
	}

	/**
	 * Same as isIMRingOpen, using the per-user vibrate key.
	 */
	public boolean isIMVibrateOpen() {
		String key = String.format("%s_im_vibrate", getInstance().getUserId());
		boolean defalut = getInstance().getUserProfile().isMakeFriendUser;
		return KKSpUtil.getSp().getBoolean(key, defalut);
	}

	/**
	 * 判断是否是无rtc频道
	 *
	 * @param roomId
	 * @return
	 */
	public boolean isInWhiteRoom(long roomId) {
		// Relies on list equality with the room id boxed to Long; an empty or null list gives
		// false.
		return whiteRoomList != null && whiteRoomList.size() != 0 && whiteRoomList.contains(roomId);
	}

	public boolean isInventFriendReward() {
		return isInventFriendReward;
	}

	/**
	 * Matches the real user id, or the stealth id while stealth mode is on.
	 */
	public boolean isMySelf(long userId) {
		return userId == getUserId()
				|| (isStealth() && userId == getStealthId());
	}

	/**
	 * Login is needed when the user is a visitor, has no usable id (0 or -1), or has an empty
	 * token. A signed-in user 1001 with a token gets false; the same user with token "" gets true.
	 */
	public boolean isNeedLogin() {
		boolean noUserId = isVisitor();
		boolean noToken = false;
		if (getUserId() == 0 || getUserId() == -1) {
			noUserId = true;
		}
		if (!TextUtils.isEmpty(getToken())) {
			noToken = false;
		} else {
			noToken = true;
		}
		return noUserId || noToken;
	}

	public boolean isNeedShowFaceStick() {
		return mNeedFaceStick;
	}

	public boolean isNewUser() {
		return newUserInfo != null;
	}

	/**
	 * True only when the room is white-listed, the user is not potentialUserId, is not an actor,
	 * and videoLevel is not 43; any one failing condition gives false.
	 */
	public boolean isNoRtcMode(long roomId, int videoLevel) {
		return isInWhiteRoom(roomId)
				&& potentialUserId != getUserId()
				&& !isActor()
				&& videoLevel != 43;
	}

	/**
	 * 是否开启宝宝防护模式
	 *
	 * @return
	 */
	public boolean isOpenProtectBabyMode() {
		return isOpenProtectBabyMode;
	}

	public boolean isPassPushConvention() {
		return mIsPassPushConvention;
	}

	/**
	 * 是否刷新发布内容列表
	 *
	 * @return
	 */
	public boolean isPublishRefresh() {
		return publishRefresh;
	}

	public boolean isQQbind() {
		return mbQqBind;
	}

	/**
	 * 是否显示房间横幅
	 *
	 * @return
	 */
	public boolean isRoomBannerWebShow() {
		return isRoomBannerWebShow;
	}

	public boolean isRoomGiftGroupSend() {
		return roomGiftGroupSend;
	}

	public boolean isSaveSearch() {
		return isSaveSearch;
	}

	public boolean isSaveSee() {
		return isSaveSee;
	}

	public int isSetChangeClothing() {
		return isSetChangeClothing;
	}

	public boolean isShowChatLead() {
		return isShowChatLead;
	}

	public boolean isShowDynamicVideoGuide() {
		return isShowDynamicVideoGuide;
	}

	public boolean isShowGuideBonus() {
		return isShowGuideBonus;
	}

	/**
	 * 房间礼物引导优先级
	 *
	 * @return
	 */
	public int isShowGuideGift() {
		return isShowGiftGuide;
	}

	public boolean isShowMobileCadPayTip() {
		return isShowMobileCadPayTip;
	}

	public long isShowProtectNightDialogTime() {
		return isShowProtectNightDialogTime;
	}

	public long isShowProtectRemindDialogTime() {
		return isShowProtectRemindDialogTime;
	}

	public boolean isShowRoomSocketError() {
		return showRoomSocketError;
	}

	/**
	 * Visitors always see the tip. With force_day > 0 the tip shows once force_day days have
	 * passed since the stored time: for 3 days the gap is 3 x 86,400,000 = 259,200,000 ms, and a
	 * stored 0 passes at once. The 24L makes the product long. Otherwise the boolean key decides.
	 */
	public boolean isShowSendGiftTip(int force_day) {
		if (isVisitor()) {
			return true;
		}
		if (force_day > 0) {
			// show again once force_day days have passed since the last time
			long lastShowTime = sharedPreferences.getLong("send_gift_tipdays", 0);
			long currentTime = System.currentTimeMillis();
			if (lastShowTime + force_day * 24L * 60 * 60 * 1000 <= currentTime) {
				return true;
			} else {
				return false;
			}
		} else {
			return sharedPreferences.getBoolean("send_gift_tip", true);
		}
	}

	/**
	 * 是否开启启动应用自动登录功能
	 *
	 * @return
	 */
	public boolean isStartUserLoginFirst() {
		return isStartUserLogin;
	}

	public boolean isStealth() {
		return msStealth;
	}

	public boolean isSuperMys() {
		if (myInfo != null) {
			return myInfo.isSuperMys();
		}
		return false;
	}

	/**
	 * A visitor has either no login data at all (openPlatform -1 and empty account, up and phone)
	 * or a platform without a uid, and in both cases a null token. A fresh install is a visitor;
	 * once setToken stores any non-null value, even "", it is not.
	 */
	public boolean isVisitor() {
		boolean visitOfWb = openPlatform != -1 && TextUtils.isEmpty(uid);
		boolean visit = openPlatform == -1
				&& TextUtils.isEmpty(account) && TextUtils.isEmpty(up) && TextUtils.isEmpty(phoneNum);

		boolean isVisitor = false;
		if (visit || visitOfWb) {
			if (token == null) {
				isVisitor = true;
			}
		} else {
			isVisitor = false;
		}
		return isVisitor;
	}

	/**
	 * Ignores the token and also requires an empty uid, so it tests only whether login data is
	 * present.
	 */
	public boolean isVisitorExcludeToken() {
		return TextUtils.isEmpty(account) && TextUtils.isEmpty(up)
				&& TextUtils.isEmpty(uid) && openPlatform == -1 && TextUtils.isEmpty(phoneNum);
	}

	/**
	 * Treats the stored expiry as absolute epoch seconds. Valid means a non-empty token and an
	 * expiry later than now: expiry 1,000,100 against a current 1,000,000 leaves 100 > 0, so it is
	 * valid.
	 */
	public boolean isWeiboSessionValid() {
		if (msWeiboToken != null) {
			Log.logNetwork(TAG, "======weibotest isWeiboSessionValid"
					+ ", miWeiboExpires = " + miWeiboExpires);
			return !(TextUtils.isEmpty(msWeiboToken) || miWeiboExpires
					- (System.currentTimeMillis() / 1000) <= 0);
		}
		return false;
	}

	/**
	 * 是否绑定微博
	 * 
	 * @return
	 */
	public boolean isWeibobind() {
		return mbWeiboBind;
	}

	/**
	 * 微信是否绑定过
	 */
	public boolean isWeixinBind() {
		return mbWeixinBind;
	}

	/**
	 * Same test as isWeiboSessionValid; saveWeixinInfo stores the expiry as the current epoch
	 * seconds plus the lifetime.
	 */
	public boolean isWeixinSessionValid() {
		if (msWeixinToken != null) {
			Log.logNetwork(TAG, "======weixintest isWeiboSessionValid"
					+ ", miWeixinExpires = " + miWeixinExpires);
			return !(TextUtils.isEmpty(msWeixinToken) || miWeixinExpires
					- (System.currentTimeMillis() / 1000) <= 0);
		}
		return false;
	}

	public boolean isX86Rom() {
		return isX86;
	}

    /**
     * Sets the list back to null when the last listener is removed, so the next add starts a new
     * list.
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
        // First writes cleared login and profile keys in one commit. Then it clears IM data,
        // third-party data, in-memory login fields, the profile, notifications and per-session
        // caches. The IM step comes before the in-memory fields are cleared, so isVisitor still
        // reflects the account being logged out.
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
        editor.commit();

        // 清除密聊(我的密聊和最近的联系人)
        try {
            // Only accounts that are not visitors have IM data to clear. A missing service is
            // skipped, and any exception is ignored so logout always continues.
            if (!isVisitor()) {
                IMService imService = (IMService) Router.getInstance().getService(IMService.class.getSimpleName());
                if (imService != null) {
                    imService.clearByChangeAccount();
                }
            }
        } catch (Exception ignored) {
        }

        // Clearing the login password flags here and again below has no further effect; both set
        // false.
        potentialUserId = -1;
        msCId_UserID = null;
        mbDefPassWord = false;
        mbHasPassWord = false;
        mbNeedSetPassWord = false;

        // all=true also clears the names and bind flags for each platform, so no binding survives
        // to the next account.
        clearWeiboDate(true);
        clearWeixinDate(true);
        clearQQDate(true);
        Log.logInfo(TAG, "ACCOUNT_KEY " + sharedPreferences.getString("account", "defv"));
        // The old profile is released before a fresh empty NameCardInfo replaces it; getters then
        // return whatever defaults NameCardInfo starts with.
        if (myInfo != null) {
            myInfo.destroy();
        }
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
        // Also drops both activity lists and sets mbNeedGetAccount to true so they are fetched
        // again.
        setRefreshFlag(true);

        // 退出的时候重置首冲状态
        miShowFirstFillMoneyState = 2;
        firstFillMoneyList = new ArrayList<>();

        if (lastReadTimeInfo != null) {
            lastReadTimeInfo.reset();
        }
        // Shared gift caches are emptied, then every notification this app posted is cancelled
        // through the system notification service.
        GiftDataManager.getInstance().clearAll();

        //清空所有通知
        NotificationManager manager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        //清楚动态数目
        setHttpNewDynamicCount(0);

        //清除推送设置
        clearPushSetting();
        //设置设置礼物的tip
        setShowGiftTip(true,0);

        // The first-charge time and tip counter keys are not per user, so they are zeroed for the
        // next account.
        setFirstChargeTime(0);

        setFirstTipCount(0);

        // Passing null clears each list and the chat room set in place without replacing the
        // objects.
        setFemaleMessageData(null);
        setMaleMessageData(null);
        setFirstFemaleMessageData(null);
        setFirstMaleMessageData(null);
        setChatRoomId(null);
        // Written through KKSpUtil.getSp() directly, not through the editor used above.
        KKSpUtil.getSp().putLong("kk_gift_recharge_time",0);
    }

    /**
     * apply saves in the background; getPushBeauty reads the store directly, so it sees the new
     * value at once.
     */
    public void savePushBeauty(boolean isOpen) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("push_beauty", isOpen);
        editor.apply();
    }//震动开关。

    /**
     * Call again after isMakeFriendUser changes if whisper_all has never been stored, since that
     * flag then supplies the default.
     */
    public void modifyAllWhisper() {
        mbWhisperAll = sharedPreferences.getBoolean("whisper_all", myInfo == null ? false : myInfo.isMakeFriendUser);
    }

    /**
     * 是否需要GetAccount
     */
    public boolean needGetAccount() {
        return mbNeedGetAccount;
    }

    public void onPhoneInfoSended(boolean sended) {
        hasSendPhoneInfo = sended;
    }

    /**
     * Turns every message and notification switch off, including the per-user IM ring and vibrate
     * keys and both dynamic notifications. The quiet-hours window is left unchanged.
     */
    public void pushSettingClose() {
        mbWhisperActor = false;
        mbWhisperFollow = false;
        mbWhisperFriend = false;
        mbWhisperAll = false;
        mbNotify = false;
        mbVoice = false;
        mbVibrate = false;
        CommonSetting.getInstance().setIMVibrateOpen(false);
        CommonSetting.getInstance().setIMRingOpen(false);
        // Turning both dynamic notifications off also asks MessageSheetDatabase to refresh counts
        // for types 3 and 9.
        CommonSetting.getInstance().setDynamicNotify(false,false);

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

    /**
     * Stored with commit so read() restores the id on the next start.
     */
    public void saveClientId(String clientId) {
        msClientId = clientId;
        Log.logNetwork(TAG, " client id = " + clientId);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("send_clientid", msClientId);
        editor.commit();
    }

    /**
     * expires is a lifetime in seconds. The stored expiry is the current epoch seconds plus that
     * lifetime: with now at 1,000,000 and expires 3,600, 1,003,600 is stored.
     */
    public void saveQQInfo(String openId, String tokenQQ, int expires) {
        msQQToken = tokenQQ;
        msQQOpenId = openId;
        miQQExpires = System.currentTimeMillis() / 1000 + expires;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("qq_openid", msQQOpenId);
        editor.putString("qq_token_7.5.6", msQQToken);
        editor.putLong("qq_expres", miQQExpires);
        editor.commit();
    }

    public void saveQQName(String msName) {
        msQqName = msName;
    }

    /**
     * Each status setter changes the static flag for this run and persists it, so read() applies
     * it again on the next start.
     */
    public void saveDebugStatus(boolean debug) {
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
     * Negative indexes are ignored; the value lives only in memory.
     */
    public void saveDynamicEmotionIndex(int index) {
        if (index < 0) {
            return;
        }
        mSavedDynamicEmotionIndex = index;
    }

    /**
     * Merges a server profile into myInfo and writes the cached parts in one commit at the end.
     * Many fields are copied only when the incoming value is non-zero or non-empty, so a partial
     * profile does not wipe known values; others, such as avatar urls, are copied as they are.
     */
    public void saveMyProfile(NameCardInfo userProfile) {
        Log.logTaskMessage(TAG, "saveMyProfile->" + userProfile);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // setUserDynamic trims getContent(), so the incoming profile must carry non-null content.
        setUserDynamic(userProfile);
        myInfo.setOpenPlatform(userProfile.getOpenPlatform());
        myInfo.setNobalLevel(userProfile.getNobalLevel());
        myInfo.setBirthday(userProfile.getBirthday());
        myInfo.trade = userProfile.trade;
        myInfo.height = userProfile.height;
        // Labels are replaced as a whole, not merged.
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

        // Follow ids are replaced only when the incoming text is non-empty and differs.
        String followIds = null;
        if (userProfile.getFollowedIds() != null)
            followIds = userProfile.getFollowedIds().toString();
        if (!TextUtils.isEmpty(followIds) && !followIds.equals(myInfo.getFollowedIds())) {
            myInfo.setFollowIds(userProfile.getFollowedIds().toString());
        }

        // -1 means the follow count is absent, so the old count is kept.
        if (userProfile.getFollowsCount() != -1)
            myInfo.setFollowsCount(userProfile.getFollowsCount());
        myInfo.actorLevel = userProfile.actorLevel;
        // City ids of 0 are treated as absent and keep the stored value.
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

        // Avatar urls are copied and stored even when null, so a profile without them clears the
        // cached urls.
        String avatarUrl = userProfile.getPortraitUrl();
        myInfo.setPortraitUrl(avatarUrl);
        editor.putString("AvatarUrl", avatarUrl);

        String portrait1280Url = userProfile.getPortrait1280Url();
        myInfo.setPortrait1280Url(portrait1280Url);
        editor.putString("AvatarUrl_1280", portrait1280Url);

        String avatarOriginalUrl = userProfile.getPortraitOriginalUrl();
        myInfo.setPortraitOriginalUrl(avatarOriginalUrl);
        editor.putString("AvatarUrl_original", avatarOriginalUrl);

        // The nickname is replaced only by a non-empty value that differs from the current one.
        String nickName = userProfile.getNickName();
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
        // A non-zero user id is stored, and the read times are reloaded from the key for that
        // user.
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

        // The actor tag is always written, 0 included, so a tag removed on the server is cleared
        // locally.
        if (userProfile.getActorTag() != 0) {
            editor.putInt("actorTag", userProfile.getActorTag());
        } else {
            editor.putInt("actorTag", 0);
        }
        myInfo.setActorTag(userProfile.getActorTag());

        // Level and star values of 0 count as absent; only non-zero values replace both memory and
        // store.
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

        // These fields are copied as given with no presence check.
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
        // Unlike the fields above, 0 is accepted here; only negative values are treated as absent.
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
        // Every editor change above is saved here in one commit. The exit times are then reloaded
        // for the possibly new user id.
        editor.commit();
        registerExitTime = sharedPreferences.getLong("register_exit_time" + getUserId(), 0);
        lastLoginExitTime = sharedPreferences.getLong("last_login_exit_time" + getUserId(), 0);
    }

    /**
     * Stores any string with apply; getPrefValueByKey reads it back.
     */
    public void savePrefKeyValue(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Serializes the list to JSON with Gson; getRoomAnimations parses it back. The other three
     * save methods follow the same pattern with their own keys.
     */
    public void saveRoomAnimations(List<AnimationsListDownloadInfo> animationsInfoList) {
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

    /**
     * An empty url is ignored so the previous one stays; neither box url is persisted.
     */
    public void saveRichLevelBoxOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRichLevelBoxOpenUrl = url;
    }

    public void saveRichLevelBoxWaitUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRichLevelBoxWaitUrl = url;
    }

    @Deprecated
	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}

	/**
	 * Each first-time flag setter updates the field and commits the key that read() loads.
	 */
	public void setChatFirst(boolean first) {
		mbChatFirst = first;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("chat_first", mbChatFirst);
		editor.commit();
	}

	public void setCharRoomNewFlagFirst(boolean first) {
        mbCharRoomNewFlagFirst = first;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("chat_room_newflag_first", mbCharRoomNewFlagFirst);
        editor.commit();
	}

	public void setDynamicImgFirst(boolean first) {
		dynamicImgFirst = first;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("dynamic_img_first", dynamicImgFirst);
		editor.commit();
	}

	public void setDefPassWord(boolean bDefPassWord) {
	    mbDefPassWord = bDefPassWord;
	}

	/**
	 * apply saves in the background; the field is updated at once.
	 */
	public void setCheckX86(boolean hasCheckX86) {
		this.hasCheckX86 = hasCheckX86;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("has_check_x86", hasCheckX86);
		editor.apply();
	}

	public void setConfirmNetwork(boolean hasConfirmNetwork) {
		this.hasConfirmNetwork = hasConfirmNetwork;
	}

	/**
	 * time is stored as given, not added to the current time. isWeiboSessionValid compares it with
	 * epoch seconds, so callers pass an absolute expiry in seconds.
	 */
	public void saveWeiboInfo(String uid, String token, int time) {

		msWeiboUid = uid;
		msWeiboToken = token;
		miWeiboExpires = time;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("weibo_uid", msWeiboUid);
		editor.putString("weibo_token", msWeiboToken);
		editor.putLong("weibo_expres", miWeiboExpires);
		editor.commit();
		Log.logNetwork(TAG,
				"======weibotest saveWeiboInfo expires_in = " + time + ", uid = " + msWeiboUid);
	}

	public void saveWeiboName(String nickname) {
		msWeiboName = nickname;
	}

	/**
	 * Stores an absolute expiry computed here: with now at 1,000,000 seconds and time 7,200,
	 * 1,007,200 is stored.
	 */
	public void saveWeixinInfo(String uid, String token, String unionId, long time) {
		msWeixinToken = token;
		msWeixinOpenId = uid;
		wechatUnionId = unionId;
		miWeixinExpires = (System.currentTimeMillis() / 1000) + time;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("wx_openid", msWeixinOpenId);
		editor.putString("wx_token", msWeixinToken);
		editor.putLong("wx_expres", miWeixinExpires);
		editor.putString("wechat_unionid_7.5.6", wechatUnionId);
		editor.commit();
	}

	public void saveWeixinName(String nickname) {
		msWeixinName = nickname;
	}

	public void setAbroad(boolean isAbroad) {
		this.isAbroad = isAbroad;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_abroad", isAbroad);
		editor.apply();
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public void setAutoPlayFor4G(boolean autoPlayFor4G) {
		this.autoPlayFor4G = autoPlayFor4G;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Auto_Play_For_4G", this.autoPlayFor4G);
		editor.apply();
	}

	public void setFloatVideo(boolean floatVideo) {
		this.floatVideo = floatVideo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Float_Video", this.floatVideo);
		editor.apply();
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setADList(ArrayList<ActivityInfo> arrayList){
		mActivityList = arrayList;
	}

	public void setFirstBeautySetting(boolean isFirst){
		isFirstBeautySetting = isFirst;
		SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_beauty_setting", isFirst);
        editor.apply();
	}

	public void setDecodeLevel(int decode) {
		Log.logInfo(TAG, "setRoomVideoDecode : " + decode);
		this.roomVideoDecode = decode;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("key_video_decode", decode);
		editor.commit();
	}

	/**
	 * Keeps up to 20 room ids, most recent first. The user's own room, specialType 25 and
	 * non-positive ids are ignored. A known id is moved to the front; a new id goes in front,
	 * dropping the oldest when 20 are stored.
	 */
	public synchronized void saveUserRoomHistory(long roomId, int specialType, int roomFlag) {
		if (roomId == getInstance().getUserId() || specialType == 25) {
			return;
		}
		ArrayList<String> newRoomList = new ArrayList<String>();
		if (roomId > 0) {
			// With no history the list becomes just this room.
			if (TextUtils.isEmpty(userRoomHistory)) {
				newRoomList.add(Long.toString(roomId));
				setHasNewHistory(true);
			} else {
				// A history without commas is a single id.
				if (userRoomHistory.contains(",")) {
					String[] oldRoomList = null;
					oldRoomList = userRoomHistory.split(",");

					for (int i = 0; i < oldRoomList.length; i++) {
						newRoomList.add(oldRoomList[i]);
					}

				} else {
					newRoomList.add(userRoomHistory);
				}
				if (newRoomList.size() == 0) {
					return;
				}
				for (int i = 0; i < newRoomList.size(); i++) {
					long orginroomid = 0;
					// An id that fails to parse becomes 0, which never equals a positive roomId,
					// so it is kept but not matched.
					try {
						orginroomid = Long.valueOf(newRoomList.get(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Full list: a match is bubbled to index 0 by swaps. Reaching index 19 without
					// a match overwrites the oldest entry with roomId and bubbles it forward, so
					// [a..t] plus x gives [x,a..s].
					if (newRoomList.size() == 20) {
						if (roomId == orginroomid) {
							if (i != 0) {
								while (i > 0) {
									String temp = newRoomList.get(i);
									newRoomList.set(i, newRoomList.get(i - 1));
									newRoomList.set(i - 1, temp);
									i--;
								}
								setHasNewHistory(true);
							}
							break;
						}
						if (i == 19) {
							newRoomList.set(i, Long.toString(roomId));
							while (i > 0) {
								String temp = newRoomList.get(i);
								newRoomList.set(i, newRoomList.get(i - 1));
								newRoomList.set(i - 1, temp);
								i--;
							}
							setHasNewHistory(true);
							break;
						}
					} else if (newRoomList.size() < 20) {
						if (roomId == orginroomid) {
							if (i != 0) {
								while (i > 0) {
									String temp = newRoomList.get(i);
									newRoomList.set(i, newRoomList.get(i - 1));
									newRoomList.set(i - 1, temp);
									i--;
								}
								setHasNewHistory(true);
							}
							break;
						}
						if (i == newRoomList.size() - 1) {
							newRoomList.add(Long.toString(roomId));
							i = newRoomList.size() - 1;
							while (i > 0) {
								String temp = newRoomList.get(i);
								newRoomList.set(i, newRoomList.get(i - 1));
								newRoomList.set(i - 1, temp);
								i--;
							}
							setHasNewHistory(true);
							break;
						}
					} else {
						// More than 20 entries are cut to the first 20, and the loop continues
						// with the full-list rules.
						newRoomList = new ArrayList<String>(newRoomList.subList(0, 20));
						setHasNewHistory(true);
					}
				}
			}
			// Joins the ids with commas and commits the result, for example 7,42.
			if (newRoomList.size() > 0) {
				StringBuilder strRoom = new StringBuilder();
				for (int i = 0; i < newRoomList.size(); i++) {
					if (i < newRoomList.size() - 1) {
						strRoom.append(newRoomList.get(i) + ",");
					} else {
						strRoom.append(newRoomList.get(i));
					}
				}
				userRoomHistory = strRoom.toString();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("userRoomHistory", userRoomHistory);
				editor.commit();
			}
		}
	}

	/**
	 * Stores 1 for true and 0 for false, leaving the not-chosen state -1.
	 */
	public void setChangeClothing(boolean changeClothing) {
        isSetChangeClothing = changeClothing ? 1 : 0;
    }

	/**
	 * main true sets the room prefix read by getAPngPreUrl(true), false the activity prefix.
	 */
	public void setApngPreUrl(String preUrl, boolean main) {
		if (main)
			gifPreUrl = preUrl;
	    else
	        gifActivityPreUrl = preUrl;
	}

	public void setApngResUrl(String ResUrl, boolean main) {
		if(main)
			gifResUrl = ResUrl;
		else
			gifActivityResUrl = ResUrl;
	}

	public void setApplyLiveCard(String card) {
		mApplyLiveCard = card;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("game_applylive_card", mApplyLiveCard);
		editor.commit();
	}

	public void setApplyLiveFace(String face) {
		mApplyLiveFace = face;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("game_applylive_face", mApplyLiveFace);
		editor.commit();
	}

	public void setApplyLiveName(String name) {
		mApplyLiveName = name;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("game_applylive_name", mApplyLiveName);
		editor.commit();
	}

	public void setApplyLivePhone(String phone) {
		mApplyLivePhone = phone;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("game_applylive_phone", mApplyLivePhone);
		editor.commit();
	}

	public void setApplyLivePoster(String poster) {
		mApplyLivePoster = poster;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("game_applylive_poster", mApplyLivePoster);
		editor.commit();
	}

	public void setDateSongPKFailSvgaUrl(String url) {
		this.dateSongPKFailSvgaUrl = url;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("date_song_pk_fail", url);
		editor.commit();
	}

	public void setDateSongPKVsAppearSvgaUrl(String url) {
		this.dateSongPKVsAppearSvgaUrl = url;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("date_song_pk_vs_appear", url);
		editor.commit();
	}

	public void setDateSongPKWiningSvgaUrl(String url) {
		this.dateSongPKWiningSvgaUrl = url;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("date_song_pk_wining", url);
		editor.commit();
	}

	public void setDateSongPKDrawSvgaUrl(String url) {
		this.dateSongPKDrawSvgaUrl = url;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("date_song_pk_draw", url);
		editor.commit();
	}

	/**
	 * Each live-apply, PK animation and version setter updates its field and commits the matching
	 * key read() loads.
	 */
	public void setBootVersionCode(int bootVersionCode) {
		this.bootVersionCode = bootVersionCode;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("bootVersionCode", bootVersionCode);
		editor.commit();
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setFirstSearch(boolean isFirstSearch) {
		this.isFirstSearch = isFirstSearch;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_first_search", isFirstSearch);
		editor.commit();
	}

	/**
	 * apply saves in the background; getAnimationsMaxDtime reads the store directly.
	 */
	public void setAnimationsMaxDtime(long dtime) {
		sharedPreferences.edit()
				.putLong("key_animations_max_dtime", dtime)
				.apply();
	}

	public void setFirstSee(boolean isFirstSee) {
		this.isFirstSee = isFirstSee;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_first_see", isFirstSee);
		editor.commit();
	}

	/**
	 * Also updates the public tipCount field; logout() calls this with 0.
	 */
	public void setFirstTipCount(int count) {
		tipCount = count;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("first_tip_count", tipCount);
		editor.apply();
	}

	public void setActorTAG(int iTag) {
		if (myInfo != null) {
			myInfo.setActorTag(iTag);
		}
	}

	public void setActorLevel(int actorLevel) {
		myInfo.actorLevel = actorLevel;
	}

	/**
	 * Also sets the follow count from the text. split with -1 keeps empty edge parts, which are
	 * then subtracted: ,1,2, splits into 4 parts, minus 2 gives 2, and 1,2 gives 2 directly. Empty
	 * text changes nothing.
	 */
	public void setFollowIds(StringBuilder ids) {
		Log.logTaskMessage(TAG, "setFollowIds->" + ids);
		String followIds = ids.toString();
		if (TextUtils.isEmpty(followIds)) {
			return;
		}
		// leading and trailing separators do not count as ids
		int count = followIds.split(",", -1).length;
		if (followIds.startsWith(",")) {
			count--;
		}
		if (followIds.endsWith(",")) {
			count--;
		}
		myInfo.setFollowsCount(count);
		myInfo.setFollowIds(followIds);
	}

	public void setFollowsCount(int nCount) {
		myInfo.setFollowsCount(nCount);
	}

	public void setFansCount(int nCount) {
		myInfo.setFansCount(nCount);
	}

	/**
	 * Account and name are committed at once so isVisitor and read() see them.
	 */
	public void setAccount(String account) {
		this.account = account;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account",account);
		editor.commit();
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("accountName",accountName);
		editor.commit();

	}

	public void setAvatarUrl(String url) {
		myInfo.setPortraitUrl(url);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("AvatarUrl", url);
		editor.commit();
	}

	public void setAvatarUrl_1280(String url) {
		myInfo.setPortrait1280Url(url);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("AvatarUrl_1280", url);
		editor.commit();
	}

	public void setAvatarUrl_original(String url) {
		myInfo.setPortrait1280Url(url);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("AvatarUrl_original", url);
		editor.commit();
	}

	/**
	 * Updates the profile and the cityId key together.
	 */
	public void setCityId(int nCityId) {
		myInfo.setCityId(nCityId);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("cityId", nCityId);
		editor.commit();
	}

	public void setClientIdData(String msCId_UserID) {
		this.msCId_UserID = msCId_UserID;
	}

	/**
	 * 动态通知
	 *
	 * @param commentCheck 动态评论
	 * @param linkCheck    赞过的
	 */
	public void setDynamicNotify(boolean commentCheck, boolean linkCheck) {
		// Stores 1 or 0 for each switch. Switching one off also asks MessageSheetDatabase to
		// refresh the count for type 3 (comments) or type 9 (praise) with 0.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (commentCheck) {
			mDynamicComment = 1;
		} else {
			mDynamicComment = 0;
			MessageSheetDatabase.refreshNewsCountOnInstance(getInstance().getUserId(), 3, 0L, true);
		}
		if (linkCheck) {
			mDynamicPraise = 1;
		} else {
			mDynamicPraise = 0;
			MessageSheetDatabase.refreshNewsCountOnInstance(getInstance().getUserId(), 9, 0L, true);
		}
		editor.putInt("DYNAMIC_COMMENT", mDynamicComment);
		editor.putInt("DYNAMIC_PRAISE", mDynamicPraise);
		editor.commit();
	}

	/**
	 * Each message setter clears its list and copies in the new items; null or empty leaves it
	 * empty.
	 */
	public void setFirstFemaleMessageData(List<UserBootMessageListBean.BootMessageListBean> firstFemaleMessageDatas) {
		firstFemaleMessageData.clear();
		if (firstFemaleMessageDatas != null && firstFemaleMessageDatas.size() > 0) {
			firstFemaleMessageData.addAll(firstFemaleMessageDatas);
		}
	}

	public void setFirstMaleMessageData(List<UserBootMessageListBean.BootMessageListBean> firstMaleMessageDatas) {
		firstMaleMessageData.clear();
		if (firstMaleMessageDatas != null && firstMaleMessageDatas.size() > 0) {
			firstMaleMessageData.addAll(firstMaleMessageDatas);
		}
	}

	public void setFemaleMessageData(List<UserBootMessageListBean.BootMessageListBean> femaleMessageDatas) {
		femaleMessageData.clear();
		if (femaleMessageDatas != null && femaleMessageDatas.size() > 0) {
			femaleMessageData.addAll(femaleMessageDatas);
		}
	}

	public void setFirstFillMoneyList(List<FirstFillMoneyInfo> firstFillMoneyList) {
		// A null or empty list is ignored and the previous entries stay; otherwise the items are
		// copied into the existing list.
		if (firstFillMoneyList != null && firstFillMoneyList.size() > 0) {
			Log.logTaskMessage(TAG, "set first fillmoney listsize = " + firstFillMoneyList.size());

            if (this.firstFillMoneyList != null){
                this.firstFillMoneyList.clear();
                this.firstFillMoneyList.addAll(firstFillMoneyList);
            }
		}
	}

	public void setFirstRechargeStatus(int status) {
		firstRechargeStatus = status;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("first_recharge_status", firstRechargeStatus);
		editor.commit();
	}

	/**
	 * apply saves in the background; getFirstChargeTime reads the store, so it sees the new value
	 * at once.
	 */
	public void setFirstChargeTime(long nowTime) {
		firstChargeTime = nowTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("first_charge_time", firstChargeTime);
		editor.apply();
	}

	public void setFirstRechargePackageId(int id) {
		firstRechargePackageId = id;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("first_recharge_package_id", firstRechargePackageId);
		editor.commit();
	}

	public void setFirstRecharge(boolean isRecharge) {
		// Visitors are not recorded; isFirstRecharge always returns true for them.
		if (isVisitor()) {
			return;
		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("first_recharge" + getUserId(), isRecharge);
			editor.apply();
		}
	}

	/**
	 * Writes false under the per-user key, so isFirstUserSetting returns false for this user from
	 * then on.
	 */
	public void setFirstUserSetting() {
		String key = String.format("%s_first_user", getInstance().getUserId());
		KKSpUtil.getSp().putBoolean(key, false);

	}

	public void setAllLastReadTime(long allTime) {

		// Only a real user id (> 0) is recorded; the JSON goes under messageLastReadTime plus the
		// id.
		if (getUserId() > 0 && lastReadTimeInfo != null) {
			lastReadTimeInfo.setAllTimes(allTime);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("messageLastReadTime" + getUserId(), lastReadTimeInfo.toJson());
			editor.commit();
		}
	}

	public void setChatRoomId(List<Long> chatroomid) {
		// Clears the set in place; null or empty leaves it empty.
		chatRoomId.clear();
		if (chatroomid != null && chatroomid.size() > 0) {
			chatRoomId.addAll(chatroomid);
		}
	}

    public void setHotADList(ArrayList<ActivityInfo> activityList) {
        // Stores the caller's list itself; setRefreshFlag may later clear it.
        mHotActivityList = activityList;
    }

    @Override
    public void setNewApkVersionCode(int newVersion) {
        mNewApkVersionCode = newVersion;
    }

    @Override
    public void setNewApkUpdateFlag(int flag) {
        mNewApkUpdateFlag = flag;
    }

    public void setNewUserInfo(NewUserInfo newUserInfo) {
        this.newUserInfo = newUserInfo;
    }

    @Override
    public void setLoginType(int type) {
        this.loginType = type;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("loginType", loginType);
        editor.commit();
    }

    public void setLastOrientation(int orientation) {
        // Ignored until read() has replaced the -2 marker with a stored value.
        if (lastOrientation == -2)
            return;
        this.lastOrientation = orientation;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastOrientation", lastOrientation);
        editor.commit();
    }

    public void setLastLoginExitTime(long time) {
        // Stored under a per-user key such as last_login_exit_time1001, so switching users reads a
        // different value.
        this.lastLoginExitTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_login_exit_time" + getUserId(), time);
        editor.commit();
    }

    public void setLastReadTime(long time, int flag) {
        // Same rule as setAllLastReadTime, for one type only.
        if (getUserId() > 0 && lastReadTimeInfo != null) {
            lastReadTimeInfo.setTimeByType(time, flag);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("messageLastReadTime" + getUserId(), lastReadTimeInfo.toJson());
            editor.commit();
        }
    }

    public void setLastResultHistId(long kkId) {
        this.userLevelResultHistId = kkId;
    }

    public void setLastLoginTime(long time) {
        this.mLastLoginTime = time;
    }

    public void setHttpNewDynamicCount(int count) {
        // Sends message code 2017 with the count and "dis" through HttpMessageDump; the lock
        // serializes concurrent calls.
        synchronized (lock) {
            Log.logNetwork("setHttpNewDynamicCount", "=========setHttpNewDynamicCount" + count);
            HttpMessageDump.getInstance().sendImmediate(2017, new Serializable[]{count, "dis"});
        }
    }

    /**
     * Stored with commit; read() loads it with -1 meaning never set.
     */
    public void setLastGetGameVersionTime(long time) {
        this.mLastGameVersionTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_game_version_time", mLastGameVersionTime);
        editor.commit();
    }

    public void setHasNewHistory(boolean hasNewHistory) {
        this.hasNewHistory = hasNewHistory;
    }

    public void setGameUserShareUpdate(String isUpdate) {
        gameUserShareUpdate = isUpdate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("game_userUpdate", gameUserShareUpdate);
        editor.commit();
    }

    public void setMeshowUserShareUpdate(String isUpdate) {
        meshowUserShareUpdate = isUpdate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("meshow_userUpdate", meshowUserShareUpdate);
        editor.commit();
    }

    public void setLastImFollowTime(long time) {
        this.lastImFollowTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_im_follow_time", lastImFollowTime);
        editor.commit();
    }

    @Override
    public void setNeedGetAccount(boolean isNeedGetAccount) {
        this.mbNeedGetAccount = isNeedGetAccount;
    }

    /**
     * Argument order is end hour, end minute, then start hour, start minute, the reverse of the
     * fields. Quiet hours 23:00 to 08:00 are passed as (..., 8, 0, 23, 0). The quiet-hours switch
     * is left unchanged.
     */
    public void setNotify(boolean bNotify, boolean bVibrate, boolean bVoice, int iEndHour, int iEndMinute, int iStartHour, int iStartMinute) {
        this.mbNotify = bNotify;
        this.mbVibrate = bVibrate;
        this.mbVoice = bVoice;
        this.miNotifyStartH = iStartHour;
        this.miNotifyStartM = iStartMinute;
        this.miNotifyEndH = iEndHour;
        this.miNotifyEndM = iEndMinute;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("voice_state", mbVoice);
        editor.putBoolean("vibrate_state", mbVibrate);
        editor.putBoolean("notify_state", mbNotify);

        editor.putInt("notify_start_h", miNotifyStartH);
        editor.putInt("notify_start_m", miNotifyStartM);
        editor.putInt("notify_end_h", miNotifyEndH);
        editor.putInt("notify_end_m", miNotifyEndM);
        editor.commit();
    }

    @Override
    public void setNotifyTime(boolean bOpen, int iEndHour, int iEndMinute, int iStartHour, int iStartMinute) {
        this.mbTimeSwitch = bOpen;
        this.miNotifyStartH = iStartHour;
        this.miNotifyStartM = iStartMinute;
        this.miNotifyEndH = iEndHour;
        this.miNotifyEndM = iEndMinute;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("notify_time_switch", mbTimeSwitch);
        editor.putInt("notify_start_h", miNotifyStartH);
        editor.putInt("notify_start_m", miNotifyStartM);
        editor.putInt("notify_end_h", miNotifyEndH);
        editor.putInt("notify_end_m", miNotifyEndM);
        editor.commit();
    }

    public void setMysLeftTime(long mysLeftTime) {
        if (myInfo != null) {
            myInfo.setMysLeftTime(mysLeftTime);
        }
    }

    public void setMysType(int mysType) {
        if (myInfo != null) {
            myInfo.setMysType(mysType);
        }
    }

    @Override
    public void setNickName(String nickname) {
        com.galmeto.kkcommon.util.Log.logTaskMessage(TAG, "setNickName->" + nickname);
        myInfo.setNickName(nickname);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NickName", nickname);
        editor.commit();

    }

    /**
     * apply saves in the background.
     */
    public void setMyAgoraAppId(String agoraAppId) {
        this.myAgoraAppId = agoraAppId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("my_agora_app_id", myAgoraAppId);
        editor.apply();
    }

    public void setMyAgoraChannelId(String myAgoraChannelId) {
        this.myAgoraChannelId = myAgoraChannelId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("my_agora_channel_id", this.myAgoraChannelId);
        editor.apply();
    }

    @Override
    public void setLuckyNewIdType(int type) {
        myInfo.setLuckNewIdType(type);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserLuckyNewIdType", type);
        editor.commit();
    }

    @Override
    public void setLuckyId(int id) {
        myInfo.setLuckId(id);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserLuckyId", id);
        editor.commit();
    }

    public void setLuckyIdType(int idtype) {
        myInfo.setLuckidType(idtype);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserLuckyIdType", idtype);
        editor.commit();
    }

    @Override
    public void setLuckyIconType(int iconType) {
        myInfo.iconType = iconType;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("UserLuckyIconType", iconType);
        editor.commit();
    }

    public void setLuckyIsLight(boolean light) {
        // The profile gets 1 or 0 while the store keeps a boolean.
        myInfo.setLuckidIslight(light ? 1 : 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("UserLuckyIsLight", light);
        editor.commit();
    }

    @Override
    public void setIpCityId(int iCityId) {
        myInfo.setIpCityId(iCityId);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ipCityId", iCityId);
        editor.commit();
    }

    public void setIdentifyPhone(String identifyPhone) {
        if (myInfo != null) {
            myInfo.setIdentifyPhone(identifyPhone);
        }
    }

    public void setPassword(String password) {
        // The password stays in memory only; any stored copy under pwd is removed.
        this.pwd = password;
        sharedPreferences.edit().remove("pwd").commit();
    }

    @Override
    public void setMoney(long money) {
        if (myInfo != null) {
            myInfo.setMoney(money);
        }
    }

    public void setGold(long gold) {
        if (myInfo != null) {
            myInfo.setGold(gold);
        }
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pay_mode_remember", payMode);
        editor.commit();
    }

    /**
     * isCloseMall true sets the room prefix read by getPngPreUrl(true), false the activity prefix.
     */
    public void setPngPreUrl(String pngPreUrl, boolean isCloseMall) {
        if (isCloseMall)
            this.pngPreUrl = pngPreUrl;
        else
            pngActivityPreUrl = pngPreUrl;

    }

    public void setPngResUrl(String pngResUrl, boolean isCloseMall) {
        if (isCloseMall)
            this.pngResUrl = pngResUrl;
        else
            this.pngActivityResUrl = pngResUrl;
    }

    public void setImSettingType(int type) {
        // The IM setting setters save in the background with apply.
        imSettingType = type;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_type", type);
        editor.apply();
    }

    public void setImSettingLimitRichLevel(int level) {
        imLimitRichLevel = level;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_limit_rich_level", level);
        editor.apply();
    }

    public void setImSettingLimitActorLevel(int level) {
        this.imLimitActorLevel = level;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_limit_actor_level", level);
        editor.apply();
    }

    public void setIsShowChatLead(boolean isShowChatLead) {
        // Written under is_show_chat_lead6, which read() does not load.
        this.isShowChatLead = isShowChatLead;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_show_chat_lead6", isShowChatLead);
        editor.apply();
    }

    public void setNeedSetPassWord(boolean needSetPassWord) {
        mbNeedSetPassWord = needSetPassWord;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NeedSetPassWord", mbNeedSetPassWord);
        editor.commit();
    }

    public void setHasPassWord(boolean hasPassWord) {
        // Memory only; logout() sets it back to false.
        mbHasPassWord = hasPassWord;
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLanuch) {
        mbFirstLaunch = isFirstLanuch;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_launch", mbFirstLaunch);
        editor.commit();
    }

    public void setMaleMessageData(List<UserBootMessageListBean.BootMessageListBean> list) {
        maleMessageData.clear();
        if (list != null && list.size() > 0)
            maleMessageData.addAll(list);
    }

    public void setLiveRoomHintFirst(boolean isLiveRoomHintFirst) {
        mbLiveRoomFirst = isLiveRoomHintFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("live_hall_first_hint", mbLiveRoomFirst);
        editor.commit();
    }

    public void setNewLiveRoomHintFirst(boolean isNewLiveRoomHintFirst) {
        mbNewLiveRoomFirst = isNewLiveRoomHintFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("new_live_hall_first_hint", mbNewLiveRoomFirst);
        editor.commit();
    }

    public void setLiveRoomRecommendClick(boolean isLiveRoomRecommendFirst) {
        mbLiveRoomRecommendClicked = isLiveRoomRecommendFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("liveroom_recommend_click", mbLiveRoomRecommendClicked);
        editor.commit();
    }

    public void setIsLiveFinishedFromNtf(boolean isFinished) {
        mIsLiveFinishFromNtf = isFinished;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_live_finish_from_ntf", mIsLiveFinishFromNtf);
        editor.commit();
    }

    public void setIsX86(boolean isX86) {
        this.isX86 = isX86;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_x86", this.isX86);
        editor.apply();
    }

    @Override
    public void setPhotos(ArrayList<PhotoNode> photos) {
        myInfo.setPhotos(photos);
    }

    @Override
    public void setPhoneNum(String phone) {
        phoneNum = phone;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phoneNum", phoneNum);
        editor.commit();
    }

    public void setHasShowNameCardTopGuide(boolean hasShowTopGuide) {
        hasShowNameCardTopGuide = hasShowTopGuide;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("has_Show_Name_Card_Top_Guide", hasShowNameCardTopGuide);
        editor.commit();
    }

    public void setLastSendGiftInfo(int giftCount, long myID, int giftID, boolean isPacket, boolean isFree, long comboKey, int comboScene, int comboIndex, long presentPriceTotal, long userId) {
        // Reuses one SendGiftInfo. Fields this overload does not set keep the values left by the
        // other overload's last call.
        if (mLastSendGiftInfo == null) {
            mLastSendGiftInfo = new SendGiftInfo();
        }
        mLastSendGiftInfo.giftCount = giftCount;
        mLastSendGiftInfo.myId = myID;
        mLastSendGiftInfo.giftId = giftID;
        mLastSendGiftInfo.isPacket = isPacket;
        mLastSendGiftInfo.isFree = isFree;
        mLastSendGiftInfo.comboKey = comboKey;
        mLastSendGiftInfo.comboScene = comboScene;
        mLastSendGiftInfo.comboIndex = comboIndex;
        mLastSendGiftInfo.presentPriceTotal = presentPriceTotal;
        mLastSendGiftInfo.userId = userId;
    }

    public void setNeedShowFaceStick(boolean mNeedFaceStick) {
        this.mNeedFaceStick = mNeedFaceStick;
    }

    public void setIsShowGuideBonus(boolean isShow) {
        isShowGuideBonus = isShow;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("key_show_guide_bonus", isShowGuideBonus);
        editor.apply();
    }

    public void setIsShowGuideGift(int isShow) {
        // Stores the value through isShowGuideGift(), which returns the field just set.
        isShowGiftGuide = isShow;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("key_show_guide_gift", isShowGuideGift());
        editor.apply();
    }

    public void setGoldTaskAutoUp(boolean isGoldTaskAutoUp) {
        // apply saves in the background.
        this.isGoldTaskAutoUp = isGoldTaskAutoUp;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGoldTaskAutoUp", this.isGoldTaskAutoUp);
        editor.apply();
    }

    public void setGoldPopOpenTime(long time) {
        this.goldPopOpenTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("goldPopOpenTime", this.goldPopOpenTime);
        editor.apply();
    }

    public void setGrayLayout(boolean isGrayLayout) {
        this.isGrayLayout = isGrayLayout;
    }

    public void setOpenProtectBabyMode(boolean isOpenProtectBabyMode) {
        // Each anti-addiction setter commits its key so read() can restore it.
        this.isOpenProtectBabyMode = isOpenProtectBabyMode;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("open_protect_babymode", this.isOpenProtectBabyMode);
        editor.commit();
    }

    public void setProtectTime(int protectTime) {
        this.protectTime = protectTime;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("protect_time", this.protectTime);
        editor.commit();
    }

    public void setProtectPassword(String protectPassword) {
        this.protectPassword = protectPassword;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("protect_password", this.protectPassword);
        editor.commit();
    }

    public void setProtectTotalDate(String protectTotalDate) {
        this.protectTotalDate = protectTotalDate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("protect_total_date", this.protectTotalDate);
        editor.commit();
    }

    public void setPassPushConvention(boolean passPushConvention) {
        this.mIsPassPushConvention = passPushConvention;
    }

    @Override
    public void setHaveNewVersion(boolean haveNewVersion) {
        this.hasNewVersion = haveNewVersion;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hasNew", hasNewVersion);
        editor.commit();
    }

    public void setNewVewsionName(String versionName) {
        this.newVersionName = versionName;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("new_version_name", newVersionName);
        editor.commit();
    }

    public void setIMRingOpen(boolean ringOpen) {
        // Per-user keys such as 1001_im_ring, written through KKSpUtil.getSp() directly.
        String key = String.format("%s_im_ring", getInstance().getUserId());
        KKSpUtil.getSp().putBoolean(key, ringOpen);
    }

    public void setIMVibrateOpen(boolean vibrateOpen) {
        String key = String.format("%s_im_vibrate", getInstance().getUserId());
        KKSpUtil.getSp().putBoolean(key, vibrateOpen);
    }

	public void setProtectTotalTime(int totalTime)
	{
		// Committed at once; read() loads it with default 0.
		this.protectTotalTime = totalTime;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("protect_total_time", this.protectTotalTime);
		editor.commit();
	}

	public void setPublishRefresh(boolean publishRefresh){
		this.publishRefresh = publishRefresh;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("publish_refresh", this.publishRefresh);
		editor.commit();
	}

	/**
	 * 保存QQToken
	 * @param msToken
	 */
	public void setQQToken(String msToken)
	{
		msQQToken = msToken;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("qq_token_7.5.6", msQQToken);
		editor.commit();
	}

	/**
	 * 设置QQ是否绑定
	 * @param mbQqBind
	 */
	@Override
	public void setQqBind(boolean mbQqBind)
	{
		this.mbQqBind = mbQqBind;
	}

	public void setRechargePage(String rechargePage) {
		this.rechargePage = rechargePage;
	}

	/**
	 * Besides setting mbNeedGetAccount, clears both activity lists and sets them to null, so
	 * getADList and getHotADList return null until new lists are set.
	 */
	@Override
	public void setRefreshFlag(boolean mbNeedGetAccount)
	{
		this.mbNeedGetAccount = mbNeedGetAccount;

		if(mActivityList != null){
			mActivityList.clear();
			mActivityList = null;
		}
		if(mHotActivityList != null){
			mHotActivityList.clear();
			mHotActivityList = null;
		}
	}

	/**
	 * 设置消息列表退出的时间
	 * @param registerExitTime
	 */
	public void setRegisterExitTime(long registerExitTime)
	{
		// Per-user key such as register_exit_time1001.
		this.registerExitTime = registerExitTime;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("register_exit_time" + getUserId(), registerExitTime);
		editor.commit();
	}

	/**
	 * 设置时间，毫秒数
	 * @param registerTime
	 */
	public void setRegisterTime(long registerTime)
	{
		this.mRegisterTime = registerTime;
	}

	/**
	 * 设置富豪等级
	 * @param richLv
	 */
	public void setRicheLv(int richLv)
	{
		myInfo.setRichLevel(richLv);
	}

	/**
	 * 房间banner显示状态
	 * @param roomBannerWebShow
	 */
	public void setRoomBannerWebShow(boolean roomBannerWebShow)
	{
		isRoomBannerWebShow = roomBannerWebShow;
	}

	public void setRoomCarUserInAnim(boolean roomCarUserInAnim)
	{
		this.roomAnimCarUserIn = roomCarUserInAnim;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_anim_car_user_in", roomCarUserInAnim);
		editor.commit();
	}


	/**
	 * 设置是否完整的显示房间默认公告，或者房间设置后的公告
	 * @param roomEmoAnim
	 */
	public void setRoomEmoAnim(boolean roomEmoAnim)
	{
		this.roomAnimEmo = roomEmoAnim;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_anim_emo", roomEmoAnim);
		editor.commit();
	}

	/**
	 * 设置表情数据表
	 * @param emoList
	 */
	public void setRoomEmoList(List<RoomEmoInfo> emoList)
	{
		// Null is ignored so the list is never null; a non-null list is stored by reference.
		if (emoList == null) {
			return;
		}
		this.roomEmoList = emoList;
	}

	/**
	 * 设置是否显示房间流星动画
	 * @param roomFlowAnim
	 */
	public void setRoomFlowAnim(boolean roomFlowAnim)
	{
		this.roomAnimFlow = roomFlowAnim;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_anim_flow", roomFlowAnim);
		editor.commit();
	}

	/**
	 * 设置礼物还需要使用动画效果
	 * @param roomGiftAnim
	 */
	public void setRoomGiftAnim(boolean roomGiftAnim)
	{
		this.roomAnimGift = roomGiftAnim;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_anim_gift", roomAnimGift);
		editor.commit();
	}

	/**
	 * 设置礼物是否组合连送
	 */
	public void setRoomGiftGroupSend(boolean isGroupSend) {
		this.roomGiftGroupSend = isGroupSend;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_gift_group_gift", roomGiftGroupSend);
		editor.commit();
	}

	/**
	 * 设置房间模式
	 * @param roomMode
	 */
	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	/**
	 * 设置新热观是否完整的显示房间默认公告，或者房间设置后的公告
	 * @param roomAnimEmo
	 */
	public void setRoomNewEmoAnim(boolean roomAnimEmo)
	{
		this.roomNewAnimEmo = roomAnimEmo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_new_anim_emo", roomAnimEmo);
		editor.commit();
	}

	/**
	 * 设置pk房提示的是否出现
	 * @param tag
	 */
	public void setRoomPKPayRemind(boolean tag) {
		this.roomPKPayRemind = tag;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("key_room_pk_pay_remind", tag);
		editor.apply();
	}

	public void setRoomPlayMode2G(int roomPlayMode2G)
	{
		this.roomPlayMode2G = roomPlayMode2G;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("room_play_mode_2g", roomPlayMode2G);
		editor.commit();
	}

	public void setRoomPlayModeWifi(int roomPlayModeWifi)
	{
		this.roomPlayModeWifi = roomPlayModeWifi;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("room_play_mode_wifi", roomPlayModeWifi);
		editor.commit();
	}

	public void setRoomScreenFlyAnim(boolean roomScreenFlyAnim)
	{
		this.roomAnimScreenFly = roomScreenFlyAnim;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_anim_screenfly", roomAnimScreenFly);
		editor.commit();
	}

	/**
	 * 设置房间主题
	 * @param theme
	 */
	public void setRoomTheme(String theme) {
		this.roomTheme = theme;
	}

	public void setRoomToFamilyWarn(boolean mRoomToFamilyWarn)
	{
		this.mRoomToFamilyWarn = mRoomToFamilyWarn;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("room_to_family_warn", mRoomToFamilyWarn);
		editor.commit();
	}

	/**
	 * 设置房间类型
	 * @param roomType
	 */
	public void setRoomType(int roomType) {
		this.roomType = roomType;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("roomType", roomType);
		editor.commit();
	}

	/**
	 * 是否保存搜索
	 * @param isSaveSearch
	 */
	public void setSaveSearch(boolean isSaveSearch)
	{
		this.isSaveSearch = isSaveSearch;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_save_search", isSaveSearch);
		editor.commit();
	}

	/**
	 * 设置是否保存看过的人
	 * @param isSaveSee
	 */
	public void setSaveSee(boolean isSaveSee)
	{
		this.isSaveSee = isSaveSee;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_save_see", isSaveSee);
		editor.commit();
	}

	/** 设置性别 */
	@Override
	public void setSex(int sex)
	{
		Log.logTaskMessage(TAG, "setSex->" + sex);
		myInfo.setSex(sex);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("Sex", sex);
		editor.commit();
	}

	/**
	 * 主页动态视频流关闭引导视图是否显示
	 * @param showDynamicVideoGuide
	 */
	public void setShowDynamicVideoGuide(boolean showDynamicVideoGuide) {
		isShowDynamicVideoGuide = showDynamicVideoGuide;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("dynamic_video_guide", isShowDynamicVideoGuide);
		editor.apply();
	}

	/**
	 * 首充红包状态
	 * @param iState
	 */
	public void setShowFirstFillMoneyView(int iState) {
		Log.logTaskMessage(TAG, "set first fillmoney===" + iState);
		this.miShowFirstFillMoneyState = iState;
	}

	/** 设置送多少天礼物有一次提示 */
	public void setShowGiftTip(boolean isShowGiftTip, int day)
	{
		// With day > 0 a timestamp is stored for isShowSendGiftTip: 0 to show the tip at once, or
		// the current time to hold it back for that many days. Otherwise the plain boolean key is
		// stored.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (day > 0)
		{
			editor.putLong("send_gift_tipdays", isShowGiftTip ? 0 : System.currentTimeMillis());
		} else
		{
			editor.putBoolean("send_gift_tip", isShowGiftTip);
		}
		editor.commit();
	}

	/**
	 * 设置修改绑定号码
	 * @param changePhone
	 */
	public void setShowIdentifyPhone(String changePhone)
	{
		if(myInfo != null){
			myInfo.setShowIdentifyPhone(changePhone);
		}
	}


	/**
	 * 设置是否要弹出手机话费充值提示
	 * @param isShow
	 */
	public void setShowMobileCardPayTip(boolean isShow) {
		isShowMobileCadPayTip = isShow;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("show_mobile_card_pay_tip", isShow);
		editor.commit();
	}

	/**
	 * 设置显示的手机号
	 * @param showPhoneNum
	 */
	@Override
	public void setShowPhoneNum(String showPhoneNum)
	{
		this.showPhoneNum = showPhoneNum;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("showPhoneNum", showPhoneNum);
		editor.commit();
	}

	/**
	 * 是否弹柜晚上防沉迷弹窗
	 */
	public void setShowProtectNightDialogTime(long dialogTime)
	{
		isShowProtectNightDialogTime  = dialogTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("is_show_protect_night_dialog_time", isShowProtectNightDialogTime);
		editor.commit();
	}

	public void setShowProtectRemindDialogTime(long dialogTime)
	{
		isShowProtectRemindDialogTime = dialogTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("is_show_protect_remind_dialog_time", isShowProtectRemindDialogTime);
		editor.commit();
	}

	public void setShuMeiCreateTime(long createTime)
	{
		shuMeiCreateTime = createTime;
	}


	/**
	 * 设置短信开关状态
	 * @param enable
	 */
	public void setSmsSwitchState(int enable)
	{
		if(myInfo != null){
			myInfo.setSmsSwitchState(enable);
		}
	}

	// 设置渠道号
	public void setSourceCode(String sourceCode) {
		// An empty value or the text "null" becomes 108, and the result is passed on to
		// KKScriptHelper.
		this.sourceCode = sourceCode;

		if (TextUtils.isEmpty(this.sourceCode) || TextUtils.equals(this.sourceCode,"null")){
			this.sourceCode =  "108";
		}
		KKScriptHelper.setSourceCode(this.sourceCode);
	}


	/**
	 * 设置分享过了的splash
	 * @param splashUrl
	 */
	public void setSplashUrl(String splashUrl)
	{

		// Writes only the stored url; getSplashUrl returns the field, which read() loads from this
		// key.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("SplashUrl", splashUrl);
		editor.commit();
	}
	/**
	 * 设置第一次启动登陆
	 * @param isStartUserLogin
	 */
	public void setStartUserLoginFirst(boolean isStartUserLogin) {
		// Committed so read() restores it on the next start.
		this.isStartUserLogin = isStartUserLogin;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("first_start_login", isStartUserLogin);
		editor.commit();
	}

	public void setStealth(boolean stealth)
	{
		// Memory and store change together; isMySelf checks this flag to accept the stealth id.
		this.msStealth = stealth;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("stealth", msStealth);
		editor.commit();
	}

	/**
	 * 设置第一次申请隐身权限
	 * @param stealthFirst
	 */
	@Override
	public void setStealthFirst(boolean stealthFirst)
	{
		this.mbStealthFirst = stealthFirst;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("stealth_first", mbStealthFirst);
		editor.commit();
	}

	/**
	 * 设置隐身的ID
	 *
	 * @param stealthId
	 */
	public void setStealthId(long stealthId)
	{
		if(myInfo != null){
			myInfo.setStealthId(stealthId);
		}
	}

	public void setStealthName(String stealthName)
	{
		this.mStealthName = stealthName;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("stealth_name", mStealthName);
		editor.commit();
	}

	/**
	 * 设置组队PK的动画
	 * @param url teamPKAppearSvgaUrl
	 */
	public void setTeamPKAppearSvgaUrl(String url) {
		this.teamPKAppearSvgaUrl = url;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("team_pk_appear", this.teamPKAppearSvgaUrl);
		editor.commit();
	}

	/**
	 * 设置会话令牌
	 *
	 * @param token
	 */
	public void setToken(String token)
	{
		// Kept in memory only, never stored, so a restart starts with a null token. Setting it
		// also clears the background state, and the log records only whether it is empty.
		this.token = token;
		KKCommon.setBackgroundState(false);
		Log.logNetwork(TAG, "======>0721 setToken, empty = " + TextUtils.isEmpty(token));
	}

	@Override
	public void setUP(String up)
	{
		this.up = up;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("up", up);
		editor.commit();
	}

	public void setUUID(String uuid)
	{
		msUUID = uuid;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("device_uuid", msUUID);
		editor.commit();
	}

	/**
	 * uid and openPlatform are set and stored together; both feed isVisitor.
	 */
	@Override
	public void setUid(String uid, int openPlatform)
	{
		Log.logInfo(TAG, "setUid->" + uid + " , openPlatform=" + openPlatform);
		this.uid = uid;
		this.openPlatform = openPlatform;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("openPlatform", openPlatform);
		editor.putString("uid_7.5.6", uid);
		editor.commit();
	}

	/**
	 * 设置用户动态
	 *
	 * @param userDynamic
	 */
	@Override
	public void setUserDynamic(UserProfile userDynamic)
	{
		// News id, content and published time are copied only when non-zero or non-blank; the
		// image and comment count are always copied.
		if(userDynamic.getNewsId() != 0)
			myInfo.setNewsId(userDynamic.getNewsId());
		if(!userDynamic.getContent().trim().equals(""))
			myInfo.setContent(userDynamic.getContent());
		if(userDynamic.getPublishedTime() != 0)
			myInfo.setPublishedTime(userDynamic.getPublishedTime());
		myInfo.setImg128(userDynamic.getImg128());
		myInfo.setCommentCount(userDynamic.getCommentCount());
	}

	/**
	 * Stores the id under NewUserId, then reloads the read times from this user's key so they
	 * match the new id.
	 */
	@Override
	public void setUserId(long userId)
	{
		myInfo.setUserId(userId);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("NewUserId", userId);
		editor.commit();

		if (lastReadTimeInfo != null) {
			lastReadTimeInfo.loadFromJson(sharedPreferences.getString("messageLastReadTime" + getUserId(), ""));
		}
	}

	/**
	 * With isNew false, or no list yet, the list restarts as just ,id; otherwise the id is
	 * appended unless already found. Starting from ,12, adding 34 gives ,12,34.
	 */
	public void setUserListImFollow(long userId, boolean isNew)
	{
		if (userListImFollow == null || !isNew)
		{
			userListImFollow = new StringBuilder("," + userId);
		} else
		{
			if (!hasInImFollow(userId))
			{
				userListImFollow.append("," + userId);
			}
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_list_im_follow", userListImFollow.toString());
		editor.commit();
	}

	/**
	 * Copies into the existing list so references from getUserPackageList stay current; the
	 * argument must not be null.
	 */
	public void setUserPackageList(List<UserPackageInfo> userPackageList) {
		this.userPackageList.clear();
		this.userPackageList.addAll(userPackageList);
	}
	@Override
	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("versonCode", versionCode);
		editor.commit();
	}

	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	/**
	 * 设置视频大小
	 * @param videoLevel
	 */
	public void setVideoLevel(int videoLevel)
	{
		this.roomVideoLevel = videoLevel;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("video_level", roomVideoLevel);
		editor.commit();
	}

	public void setVideoLevelData(VideoLevelData data)
	{
	    this.videoLevelData = data;
	}

	/**
	 * 设置VIP等级
	 * @param vip
	 */
	@Override
	public void setVip(int vip)
	{
		if(myInfo != null){
			myInfo.setVip(vip);
		}
	}

	public void setWeChatUnionId(String unionId) {
		Log.logTaskMessage(TAG, "setWeChatUnionId = " + unionId);
		this.wechatUnionId = unionId;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("wechat_unionid_7.5.6", this.wechatUnionId);
		editor.commit();
	}

	/**
	 * 设置微博绑定
	 * @param mbWeiboBind
	 */
	@Override
	public void setWeiboBind(boolean mbWeiboBind)
	{
		this.mbWeiboBind = mbWeiboBind;
	}

	/**
	 * 设置微信是否绑定
	 * @param mbWeixinBind
	 */
	@Override
	public void setWeixinBind(boolean mbWeixinBind)
	{
		this.mbWeixinBind = mbWeixinBind;
	}


	/**
	 * 设置私信开关
	 * @param whisperAll
	 * @param whisperFollow
	 * @param whisperActor
	 * @param whisperFriend
	 */
	public void setWhisper(boolean whisperActor ,boolean whisperFollow, boolean  whisperAll ,boolean whisperFriend){
		// Argument order is actor, follow, all, friend, while the keys are written in a different
		// order; all four are committed together.
		mbWhisperActor = whisperActor;
		mbWhisperFollow = whisperFollow;
		mbWhisperAll = whisperAll;
		mbWhisperFriend = whisperFriend;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("whisper_actor", mbWhisperActor);
		editor.putBoolean("whisper_friend", mbWhisperFriend);
		editor.putBoolean("whisper_follow", mbWhisperFollow);
		editor.putBoolean("whisper_all", mbWhisperAll);
		editor.commit();
	}

	/**
	 * Null or empty input is ignored and the old list is kept. Otherwise the static list is
	 * refilled in place.
	 */
	public void setWhiteRoomList(ArrayList<Long> whiteRoomList)
	{
		if(whiteRoomList != null && whiteRoomList.size() > 0){

			this.whiteRoomList.clear();
			this.whiteRoomList.addAll(whiteRoomList);
		}
	}

	/**
	 * Each certification setter commits its key; read() loads these with defaults null, 0 and -1.
	 */
	public void setZMBizNo(String bizNo) {
		this.zm_bizNo = bizNo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("bizNo", this.zm_bizNo);
		editor.commit();
	}

	public void setZMCertNo(String certNo) {
		this.zm_certNo = certNo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("certNo", this.zm_certNo);
		editor.commit();
	}

	public void setZMFamilyId(int familyId) {
		this.zm_family_id = familyId;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("familyId", this.zm_family_id);
		editor.commit();
	}

	/**
	 * 设置实名认证情况
	 */
	public void setZmCertType(int zmCertType) {
		this.zm_cert_type = zmCertType;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("userVerifyType", this.zm_cert_type);
		editor.commit();
	}

	public void showRoomSocketError(boolean isShow)
	{
		this.showRoomSocketError = isShow;
	}

	/**
	 * Shares the one SendGiftInfo with the other overload and always marks it as a combo; fields
	 * this overload does not set keep earlier values.
	 */
	public void setLastSendGiftInfo(int deductType, long senderId, int giftType,
									boolean isBatchSendGift, boolean isUseAnimFilter, long stDeductMoney,
									int sourceType, long giftCount)
	{
		if (mLastSendGiftInfo == null) {
			mLastSendGiftInfo = new SendGiftInfo();
		}

		mLastSendGiftInfo.comboCount = deductType;
		mLastSendGiftInfo.senderId = senderId;
		mLastSendGiftInfo.giftType = giftType;
		mLastSendGiftInfo.isFree = isBatchSendGift;
		mLastSendGiftInfo.isLucky = isUseAnimFilter;
		mLastSendGiftInfo.totalValue = stDeductMoney;
		mLastSendGiftInfo.sendScene = sourceType;
		mLastSendGiftInfo.giftCount = giftCount;
		mLastSendGiftInfo.isCombo = true;
	}
}
