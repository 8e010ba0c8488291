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

/**
 * Keep stops code shrinking from removing or renaming this class, so members reached only by name
 * still resolve.
 */
@Keep
public class CommonSetting implements ICommonSetting {

    public static class SettingInfoChangeListener {
        public interface MoneyChangeListener {}
    }

    private static final String TAG;
    private static final String Auto_Play_For_4G = "Auto_Play_For_4G";
    private static final String Float_Video = "Float_Video";
    private static final String KEY_IS_FIRST_SEARCH = "is_first_search";
    /**
     * The trailing digit is part of the stored key. Changing it discards what was saved under the
     * old key, so the lead shows again.
     */
    private static final String KEY_IS_SHOW_CHAT_LEAD = "is_show_chat_lead6";
    private static final String KEY_FIRST_TIP_COUNT = "first_tip_count";

    /**
     * This is the single shared instance, held in a static field.
     */
    private static CommonSetting mInstance;
    /**
     * This starts false and marks whether the shared instance has been set up. It is static, so it
     * is shared by every user of the class.
     */
    private static boolean mInited = false;
    /**
     * This is a prefix for search history keys, so each stored entry is this string followed by a
     * suffix.
     */
    private static final String SEARCH_HISTORY = "search_";
    /**
     * This caps how many search history entries are kept at 10.
     */
    private static final int HISTORY_MAX_SIZE = 10;
    private static final String DATE_SONG_PK_FAIL = "date_song_pk_fail";
    private static final String DATE_SONG_PK_VS_APPEAR = "date_song_pk_vs_appear";
    private static final String DATE_SONG_PK_WINING = "date_song_pk_wining";
    private static final String DATE_SONG_PK_DRAW = "date_song_pk_draw";
    private static final String TEAM_PK_APPEAR = "team_pk_appear";
    private static final String SEARCH_HISTORY_SIZE = "search_history_size";
    /**
     * This is static, so it is shared across all instances and callers. See the static block for
     * its starting value.
     */
    public static long potentialUserId;
    /**
     * This is a static, public, mutable list, so every holder of the class sees the same contents.
     */
    public static ArrayList<Long> whiteRoomList;
    /**
     * 上次玩游戏获得新版本的时间
     */
    private static final String LAST_GAME_VERSION_TIME = "last_game_version_time";

    private int versionCode;// 当前版本号
    private String versionName;// 当前版本名

    private int bootVersionCode;// 本次版本号
    /**
     * Final instance fields with no initializer, like this one and the key names below, must be
     * assigned exactly once in every constructor, or the class will not compile.
     */
    private final String HAS_NEW_VERSION;

    private String account;// 帐号
    private String accountName;
    private String pwd;// 密码
    private String token;// 登录标识
    private int loginType;

    private String uid;// 自己的uid

    private String phoneNum;// 绑定的手机

    private String showPhoneNum;// 当前显示的手机

    private String newVersionName;// 新版本名

    private String up;// 上传的根路径

    private boolean hasNewVersion;// 是否有新版本

    private boolean hasSendPhoneInfo;// 是否启动服务后发送手机信息

    /**
     * -2 is the starting value before any orientation has been stored.
     */
    private int lastOrientation = -2;

    private String mStealthName;// 隐身的昵称
    private boolean msStealth;// 隐身状态
    private boolean mbStealthFirst;

    private long lastLoginExitTime; // 上次退出登录的时间
    private long registerExitTime; // 注冊时期內退出登录的时间
    private boolean mbNewLiveRoomFirst;// 是否新直播间第一次进入
    private boolean mbLiveRoomFirst;// 是否直播间第一次进入
    private boolean mbCharRoomNewFlagFirst ;    // 芳聊房新标签第一次点击
    private boolean mbChatFirst;//是否群聊第一次进入
    private boolean mbFirstLaunch;// 是否第一次启动客户端
    private boolean mbLiveRoomRecommendClicked;// 直播间推荐是否有点击过
    private boolean mbWeixinBind;// 用户微信是否绑定过
    private boolean mbHasPassWord;// 用户是否设置过密码
    /**
     * This forces password setup after the password state has been checked, and works alongside
     * mbHasPassWord and mbDefPassWord.
     */
    private boolean mbNeedSetPassWord;// 设置过密码后强制设置密码
    private boolean mbDefPassWord;// 是否是默认密码
    private boolean mbWeiboBind; // 用户微博是否绑定过
    private boolean mbQqBind;  // 用户qq是否绑定过
    private String msWeiboToken; // 微博token
    private String msWeiboUid;
    private String msWeiboName;
    /**
     * The expiry is a long and is stored next to its token, so a token should be read together
     * with its expiry.
     */
    private long miWeiboExpires;

    private String msQQToken;
    private String msQQOpenId;
    private String msQqName;
    private long miQQExpires;

    private String msWeixinToken;
    private String msWeixinOpenId;
    private String msWeixinName;
    private long miWeixinExpires;
    private String wechatUnionId;
    private WechatLoginBean bean;

    private String msUUID;

    boolean floatVideo;

    private String apkUrl;
    private boolean mbWhisperActor;
       private boolean mbNeedGetAccount; // 是否需要礼物获取手机帐号
    /**
     * Unlike the other whisper flags, this one is public and can be changed from outside the class
     * without any save step.
     */
    public boolean mbWhisperAll;
    private boolean mbWhisperFollow;
    private boolean mbWhisperFriend;
    private boolean hasNewHistory;
    private boolean isInventFriendReward;

    private boolean mbNotify;  // 是否接收消息
    private boolean mbVoice;  // 是否声音提示
    private boolean mbVibrate;  // 是否震动提示
    private boolean mbTimeSwitch;  // 是否启用时间段判断
    private String statUUID;
    /**
     * The notify window is stored as a separate hour and minute for the start and the end. It is
     * only consulted when mbTimeSwitch is on.
     */
    private int miNotifyStartH;     // 提示时间段
    private int miNotifyStartM;
    private int miNotifyEndH;
    private int miNotifyEndM;
    private long mLastLoginTime;
    private boolean roomAnimGift;
    private boolean roomAnimCarUserIn;
    private boolean roomGiftGroupSend;
    private boolean roomAnimScreenFly;
    private boolean roomAnimEmo;
    private boolean roomNewAnimEmo;     // 是否凸显新动画功能
    private String defaultCode;
    private int roomPlayModeWifi;
    private int roomPlayMode2G;
    private boolean roomAnimFlow;
    private boolean mRoomToFamilyWarn;
    private boolean dynamicImgFirst;//动态上传图片是否第一次
    /**
     * This is an int rather than a boolean, so more than two states can be stored.
     */
    private int isSetChangeClothing;    //在游戏界面点击直播按键后是否提示保持原有状态

    boolean autoPlayFor4G;

    private int roomType;

    private static final String KEY_IS_FIRST_SEE = "is_first_see";
    private static final String KEY_IS_SAVE_SEE = "is_save_see";
    private static final String KEY_IS_SAVE_SEARCH = "is_save_search";
    private static final String KEY_FiRST_CHARGE_TIME = "first_charge_time";
    private static final String KEY_IS_FIRST_BEAUTY_SETTING = "is_beauty_setting";

    private boolean isFirstSee;
    private boolean isSaveSee;
    //x86
    public static final String KEY_IS_X86 = "is_x86";
    public static final String KEY_HAS_CHECK_X86 = "has_check_x86";
    private boolean isX86;
    private boolean hasCheckX86;

    //动态
    public static final String KEY_DYNAMIC_VIDEO_GUIDE = "dynamic_video_guide";
    private boolean isShowDynamicVideoGuide;

    /**
     * key:无密码模式, value:无密码使用时间
     */
    private static final String PROTECT_TIME = "protect_time";
    /**
     * 无密码使用时长
     */
    private int protectTime;
    /**
     * key:无密码总使用时长, value:无密码总使用时长
     */
    private static final String PROTECT_TOTAL_TIME = "protect_total_time";
    /**
     * 无密码总使用时长
     */
    private int protectTotalTime;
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
    /**
     * 隐私密码
     */
    private String protectPassword;
    /**
     * key:开启无密码模式, value:开启无密码模式
     */
    private static final String OPEN_PROTECT_BABYMODE = "open_protect_babymode";
    /**
     * 是否显示无密码模式
     */
    private boolean isOpenProtectBabyMode;
    /**
     * key:显示夜间保护弹框的时间
     */
    private static final String IS_SHOW_PROTECT_NIGHT_DIALOG_TIME = "is_show_protect_night_dialog_time";
    /**
     * key:显示保护提醒弹框的时间
     */
    private static final String IS_SHOW_PROTECT_REMIND_DIALOG_TIME = "is_show_protect_remind_dialog_time";

    public static final String KEY_KTV_SINGLE = "ktv_single";   //ktv单屏模式
    private boolean hasConfirmNetwork;

    public static final String KEY_PUSH_BEAUTY = "push_beauty";
    /**
     * This is a format pattern, not a finished key. It takes two %s arguments, so String.format
     * needs exactly two values, for example ("a", "b") gives "a_b_up_runway_enable".
     */
    public static final String KEY_UP_RUNWAY_ENABLE = "%s_%s_up_runway_enable";
    /**
     * This is a format pattern with one %s, for example "42" gives "42_first_user". Each argument
     * value gets its own stored entry.
     */
    public static final String KEY_FIRST_USER = "%s_first_user";
    public static final String KEY_BOX_GUIDE_SHOWED = "%s_box_guide_showed";
    /**
     * This one-argument pattern is kept separate from KEY_IM_VIBRATE, so the ring and vibrate
     * settings are stored per argument and independently.
     */
    public static final String KEY_IM_RING = "%s_im_ring";
    public static final String KEY_IM_VIBRATE = "%s_im_vibrate";
    public static final String KEY_IM_SETTING_TYEP = "im_setting_type";//IM 设置类型
    public static final String KEY_IM_SETTING_LIMIT_ACTOR_LEVEL = "im_setting_limit_actor_level";//IM 设置女主播等级
    public static final String KEY_IM_SETTING_LIMIT_RICH_LEVEL = "im_setting_limit_rich_level";//IM 设置财富等级
    /**
     * The values 1 to 3 are the only IM setting types defined here. Code reading
     * KEY_IM_SETTING_TYEP should expect one of them.
     */
    public static final int IM_SETTING_TYPE_ALL = 1;//所有人
    public static final int IM_SETTING_TYPE_ATTENTION = 2;//只允许关注的人私信
    /**
     * With type 3, the level thresholds stored under KEY_IM_SETTING_LIMIT_ACTOR_LEVEL and
     * KEY_IM_SETTING_LIMIT_RICH_LEVEL also apply.
     */
    public static final int IM_SETTING_TYPE_TARGET = 3;//只允许关注的人并且目标等级以上的私信
    /**
     * The key string itself carries a suffix, so changing it makes earlier stored answers
     * unreachable and treats every user as not having seen the dialog.
     */
    private static final String KEY_SERVICE_AGREEMENT = "kk_service_agreement_7.2.6";//服务协议弹框
    private static final String KEY_LAST_IM_FOLLOW_TIME = "last_im_follow_time";//最后一次私信关注弹出时间
    private static final String KEY_USER_LIST_IM_FOLLOW = "user_list_im_follow";//已弹出过私信关注的用户列表
    private static final String SHOW_MOBILE_CARD_PAY_TIP = "show_mobile_card_pay_tip";

    private String gameUserShareUpdate; // 控制游戏结束后分享
    private String meshowUserShareUpdate; // 控制MeShow动态分享
    private long mRegisterTime;// 注册送消费卡
    private StringBuilder userListImFollow;
    private long lastImFollowTime;
    private long mLastGameVersionTime;
    private String msCId_UserID;

    /**
     * This is final, so its key name cannot change after construction.
     */
    private final String DEVICE_UUID;

    /**
     * This is used as a lock object. Any code that synchronizes on it must share this one
     * instance.
     */
    private Object lock;
    private String roomTheme;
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
    private String sourceCode;
    private long firstChargeTime;           //首次充值时间

    private long isShowProtectNightDialogTime;  //是否显示过夜间保护弹框的时间
    private long isShowProtectRemindDialogTime;
    private boolean isShowGuideBonus;
    private boolean isShowMobileCadPayTip;
    private int isShowGiftGuide;
    private boolean isAbroad;
    private int mDynamicComment;
    private int mDynamicPraise;
    private long goldPopOpenTime;  //新人金币弹窗弹出时间
    private boolean isGoldTaskAutoUp;   //金币任务自动上浮
    private String rechargePage;
    private boolean isGrayLayout;
    private long gameId;

    /**
     * This is public and mutable. Writes from outside the class bypass any storage under
     * KEY_FIRST_TIP_COUNT.
     */
    public int tipCount;
    private static final String PAY_MODE_REMEMBER = "pay_mode_remember";
    private int payMode;

    private int openPlatform;
    /**
     * 新版本是否强制更新
     */
    private int mNewApkUpdateFlag;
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
    private boolean hasShowNameCardTopGuide;
    private boolean isRoomBannerWebShow;
    private boolean roomPKPayRemind;
    private final String KEY_LIVE_APPLY_NAME;
    private final String KEY_LIVE_APPLY_CRAD;
    private final String KEY_LIVE_APPLY_PHONE;
    private final String KEY_LIVE_APPLY_POSTER;
    private final String KEY_LIVE_APPLY_FACE;
    //多房间
    private String userRoomHistory;

    private final String KEY_ROOM_VIDEO_DECODE;

    private ArrayList<ActivityInfo> mActivityList;   //游戏房间活动的列表
    private ArrayList<ActivityInfo> mHotActivityList;   //房间热门活动的列表

    private String myAgoraChannelId;
    private String myAgoraAppId;

    private final String KEY_ROOM_VIDEO_LEVEL;
    private final String KEY_IS_MAKE_FRIEND_USER;
    private final String KEY_RESL_CERTIFICATE_STATUS;
    private final String KEY_IS_FAMILY_WHITE_LIST_USER;
    private final String KEY_OVER_CITY;
    private final String KEY_WANT_CITY;

    private int roomVideoLevel;
    private int roomVideoDecode;

    private final String ROOM_ANIM_NEW_NOTIFY;

    private boolean mIsLiveFinishFromNtf;
    private final String KEY_IS_LIVE_FINISH_FROM_NTF;

    private final String IS_ABORAD;
    private final String KEY_ROOM_THEME;
    private final String LAST_ORIENTATION;
    private final String SET_PASSWORD;
    private final String PHONENUM;
    private final String SHOWPHONENUM;
    private final String ROOMTYPE;
    private final String ACCOUNT_KEY;
    private final String ACCOUNT_NAME_KEY;
    private final String PASSWORD_KEY;
    private final String LOGINTYPE_KEY;
    private final String UP_KEY;
    private final String UID;
    private final String OPENPLATFORM;
    private final String PROFILE_CITY_ID;
    private final String PROFILE_IP_CITY_ID;
    private final String PROFILE_AVATARURL;
    private final String PROFILE_AVATARURL_1280;
    private final String PROFILE_AVATARURL_ORIGINAL;
    private final String PROFILE_NICKNAME;
    private final String PROFILE_SEX;
    private final String PROFILE_USERID;
    private final String PROFILE_NEW_USERID;
    private final String PROFILE_USER_LUCKYID;
    private final String PROFILE_USER_LUCKYID_TYPE;
    private final String PROFILE_USER_LUCKYNEWID_TYPE;
    private final String PROFILE_USER_LUCKYICON_TYPE;
    private final String PROFILE_ACTORTAG;
    private final String PROFILE_ACTORCURRENT;
    private final String PROFILE_ACTOREND;
    private final String PROFILE_ACTORSTART;
    private final String PROFILE_RICHCURRENT;
    private final String PROFILE_RICHEND;
    private final String PROFILE_RICHSTART;
    private final String PROFILE_STARLEVEL;
    private final String PROFILE_STARSTAR;
    private final String PROFILE_STAREND;
    private final String PROFILE_STARCurrent;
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
    private boolean isStartUserLogin;       //首次启动是否是用户自动登录
    private final String FIRST_START_LOGIN;

    private String SplashUrl;
    private final String SPLASHURL;

    private final String ZM_CERT_BIZNO;//芝麻认证审核ID
    private final String ZM_CERT_NO;//芝麻认证身份证ID
    private final String ZM_CERT_FAMILY_ID;//芝麻认证家族id
    private final String ZM_CERT_TYPE;//芝麻认证认证类型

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
    private int roomMode;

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
    private boolean publishRefresh;

    private boolean showRoomSocketError;

    private KKSp sharedPreferences;

    private Context  mContext;

    private NameCardInfo myInfo;

    /**
     * These listeners receive money changes. The list has no initializer here, so it stays null
     * until it is assigned.
     */
    List<SettingInfoChangeListener.MoneyChangeListener> moneyChangeListeners;

    private UserLastReadTimeInfo lastReadTimeInfo;
     //即将开播文案
    private List<UserBootMessageListBean.BootMessageListBean>  firstMaleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean>  firstFemaleMessageData;
    //开播后文案
    private List<UserBootMessageListBean.BootMessageListBean>  maleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean>  femaleMessageData;

    private Set<Long> chatRoomId;

    private List<UserPackageInfo> userPackageList;

    private boolean isShowChatLead;
    //广场引导：是否第一次搜索
    private boolean isFirstSearch;
    //广场引导：是否保存过历史记录
    private boolean isSaveSearch;

    private boolean isFirstBeautySetting;//是否是第一次进入美颜相机

    private SendGiftInfo mLastSendGiftInfo;
    /**
     * This starts false, so the push convention counts as not accepted until it is set.
     */
    private boolean mIsPassPushConvention = false;
    /**
     * This starts false, so face stickers are off until they are requested.
     */
    private boolean mNeedFaceStick = false;

    /**
     * The state is an int, so more than shown or hidden can be recorded.
     */
    private int miShowFirstFillMoneyState;

    private List<FirstFillMoneyInfo> firstFillMoneyList;//首充多档档

    private NewUserInfo newUserInfo;
    /********************************表情和礼物更新资源***********************************/
    private List<RoomEmoInfo> roomEmoList;
    private String pngPreUrl;
    private String pngResUrl;
    private String gifPreUrl;
    private String gifResUrl;
    private String pngActivityPreUrl;
    private String pngActivityResUrl;
    private String gifActivityPreUrl;
    private String gifActivityResUrl;
    private String teamPKAppearSvgaUrl;
    private String dateSongPKWiningSvgaUrl;

    private String dateSongPKDrawSvgaUrl;

    private String dateSongPKVsAppearSvgaUrl;

    private String dateSongPKFailSvgaUrl;

    private int imSettingType;

    static {
        // TAG and the potentialUserId default are set in this static block rather than where they
        // are declared, so both are ready before any instance exists.
        TAG = "CommonSetting";
        // A value of -1 means no user id has been recorded yet, so readers should test for -1
        // rather than 0.
        potentialUserId = -1L;
    }
}
