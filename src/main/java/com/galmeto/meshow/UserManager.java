/*
 * A process-wide instance is created on the first getInstance call and holds state in three
 * stores. Identity, money and notify settings forward to MeshowSetting on every call. A private
 * SharedPreferences file, opened lazily through the application, keeps the device id, the
 * password, the last login time, effect switches and shown hints. Plain fields hold the session
 * and screen state only while the process lives. Many public methods are aliases of one another.
 * Clearing works in layers: clearSession clears memory, clearLogin adds the stored password and
 * login time, and clearUserData adds the account name and apply state.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.meshow.model.PosterInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.util.AppUtil;

import java.util.List;
import java.util.UUID;

/**
 * The signed-in user as the older screens see it. Identity, money and notify settings are those of
 * MeshowSetting, the login account CommonSetting's account name; the session (token, the user's room holder) and
 * the screens' own state live here. Device id, password and the last login time are kept on disk.
 */
public class UserManager {

    /**
     * The file name and keys locate values already on disk, so changing any of them leaves earlier
     * values unread.
     */
    private static final String PREFS = "user_manager";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LAST_LOGIN = "last_login_time";

    private static UserManager instance;

    private SharedPreferences prefs;

    private String token;
    /**
     * -1 means no login type. clearLogin and prepareGuest set it back to -1.
     */
    private int loginType = -1;
    private int userType;
    private RoomHolder userInfo;
    private String signature;
    private boolean passwordExpired;
    private String clientId;
    private String uploadedClientInfo;
    private boolean deviceInfoSent;
    private String messageServer;
    private List<String> socketList;
    private String channelName;
    private long channelDate;
    private long currentRoomId;
    private int previewMode;
    private int videoWidth;
    private int videoHeight;
    private String liveTitle;
    private boolean landscapeLive;
    private boolean needRefresh;
    private boolean dynamicChanged;
    private boolean historyChanged;
    private String viewedHistory = "";
    /**
     * -1 until apply status is loaded. clearUserData puts it back to -1.
     */
    private int applyStatus = -1;
    private String applyFailReason;
    private String applyName;
    private String applyIdentity;
    private String applyPhone;
    private boolean applyInfoLoaded;
    /**
     * Empty arrays rather than null, so callers can read length before any data arrives.
     */
    private String[] rewardCounts = new String[0];
    private String[] rewardNames = new String[0];
    private String[] rewardTexts = new String[0];
    private String shareContent;
    private PosterInfo posterInfo;
    private String posterPath;
    private String posterUrl;
    private boolean posterAuto;
    private boolean uploadPosterEnabled;
    private boolean roomFlagAdded;
    private String weiboToken;
    private boolean weiboFake;
    private String payAccount;
    private String payPassword;
    private String gameAppId;
    private String gameOrderId;
    private int gameAmount;
    private String gameInfo;
    /**
     * Both play modes start at 1. videoMode takes a copy of one of them through useWifiVideoMode
     * or useMobileVideoMode, so later changes to a play mode do not reach it.
     */
    private int wifiPlayMode = 1;
    private int mobilePlayMode = 1;
    private int videoMode = 1;
    private boolean showWelcome = true;
    /** The soft keyboard's height last seen in the room; 0 until known. */
    public int keyboardHeight;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Reports the state without creating the instance, unlike isLogin.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Creates the instance if none exists yet.
     */
    public static boolean isLogin() {
        return getInstance().isLoggedIn();
    }

    private static MeshowSetting setting() {
        return MeshowSetting.getInstance();
    }

    /**
     * The preferences are opened on first use, so constructing UserManager does not need the
     * application. Every method that reads or writes the preferences does need it.
     */
    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = KKCommonApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // ---- identity ----

    public long getUserId() {
        // Read from MeshowSetting on every call; nothing is cached here.
        return setting().getUserId();
    }

    public void setUserId(long userId) {
        setting().setUserId(userId);
    }

    public long getDisplayId() {
        return getUserId();
    }

    public boolean isVisitor() {
        return setting().isVisitor();
    }

    public boolean isGuest() {
        return isVisitor();
    }

    public boolean isAnonymous() {
        return isVisitor();
    }

    public boolean isVisitorAccount() {
        return isVisitor();
    }

    public boolean isLoggedIn() {
        // Requires a positive id and a non-visitor account. A visitor holding an id is not logged
        // in.
        return getUserId() > 0 && !isVisitor();
    }

    /** True while the user holds only the guest account that the device login registers. */
    public boolean isRegistered() {
        return isVisitor();
    }

    public boolean isAccountExist() {
        // A null or empty account name counts as no account.
        return !TextUtils.isEmpty(getAccount());
    }

    public boolean canRecharge() {
        return isLoggedIn();
    }

    public String getNickname() {
        return setting().getNickName();
    }

    public String getNickName() {
        return getNickname();
    }

    public String getUserName() {
        return getNickname();
    }

    public void setNickname(String nickname) {
        setting().setNickName(nickname);
    }

    public String getAvatarUrl() {
        return setting().getUserAvatarUrl();
    }

    public String getPortraitUrl() {
        return getAvatarUrl();
    }

    public void setAvatarUrl(String url) {
        setting().setAvatarUrl(url);
    }

    public boolean isDefaultPortrait() {
        // A null or empty avatar URL counts as the default portrait.
        return TextUtils.isEmpty(getAvatarUrl());
    }

    public int getSex() {
        return setting().getSex();
    }

    public int getGender() {
        return getSex();
    }

    public void setSex(int sex) {
        setting().setSex(sex);
    }

    public void setGender(int gender) {
        setSex(gender);
    }

    public void setCityId(int cityId) {
        setting().setCityId(cityId);
    }

    public void setSignature(String signature) {
        // The signature is kept only in memory and is not passed on to MeshowSetting.
        this.signature = signature;
    }

    public long getMoney() {
        return setting().getMoney();
    }

    public long getBalance() {
        return getMoney();
    }

    public void setMoney(long money) {
        setting().setMoney(money);
    }

    public void setBalance(long money) {
        setMoney(money);
    }

    public String getPhoneNumber() {
        return setting().getPhoneNum();
    }

    public String getBindPhone() {
        return getPhoneNumber();
    }

    public boolean isFollowed(long userId) {
        return setting().hasInFollows(userId);
    }

    public boolean isFollowing(long userId) {
        return isFollowed(userId);
    }

    public String getChannelId() {
        return AppUtil.getChannelId(null);
    }

    // ---- the user's room holder ----

    /** The user's room holder: the one a login answer gave, else the signed-in user's own profile. */
    public RoomHolder getUserInfo() {
        // A holder is built only when none exists and the user is logged in, so visitors and
        // signed-out users get null. The room id is the user id. The holder is cached, so later
        // setNickname or setAvatarUrl calls do not show in it until clearUserInfo, loadUser or
        // clearSession drops it.
        if (userInfo == null && isLoggedIn()) {
            RoomHolder holder = new RoomHolder();
            holder.setUserId(getUserId());
            holder.setRoomId(getUserId());
            holder.setNickname(getNickname());
            holder.setSex(getSex());
            holder.setPortraitUrl(getAvatarUrl());
            userInfo = holder;
        }
        return userInfo;
    }

    public RoomHolder getUser() {
        return getUserInfo();
    }

    public RoomHolder getLoginUser() {
        return getUserInfo();
    }

    public RoomHolder getRoomHolder() {
        return getUserInfo();
    }

    public void setUserInfo(RoomHolder userInfo) {
        this.userInfo = userInfo;
    }

    public void clearUserInfo() {
        userInfo = null;
    }

    /** Switches to another user id; that user's holder is fetched anew. */
    public void loadUser(long userId) {
        // The id is set first and the holder is dropped afterwards, so the next getUserInfo builds
        // a holder for the new id.
        setUserId(userId);
        userInfo = null;
    }

    // ---- login session ----

    public String getToken() {
        // An in-memory token wins. When it is null, MeshowSetting's token is used, so after
        // clearSession this returns MeshowSetting's token rather than null.
        return token != null ? token : setting().getToken();
    }

    public String getLoginToken() {
        return getToken();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
        // The type is written to MeshowSetting as well, but getLoginType reads only the field, so
        // a new process reports -1 until the type is set again.
        setting().setLoginType(loginType);
    }

    public int getAccountType() {
        return loginType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccount() {
        // The account name lives in CommonSetting, so it outlives clearSession and clearLogin.
        return com.galmeto.kkcommon.CommonSetting.getInstance().getAccountName();
    }

    public String getLoginAccount() {
        return getAccount();
    }

    public String getCurrentAccount() {
        return getAccount();
    }

    public String getAccountName() {
        return getAccount();
    }

    public void setAccount(String account) {
        com.galmeto.kkcommon.CommonSetting.getInstance().setAccountName(account);
    }

    /** The password in the form kept on the device (see AppUtil.encryptPassword). */
    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public String getLoginPassword() {
        return getPassword();
    }

    public void setPassword(String encryptedPassword) {
        // apply writes to disk in the background, but the preferences in memory change at once, so
        // getPassword sees the new value immediately.
        prefs().edit().putString(KEY_PASSWORD, encryptedPassword).apply();
    }

    public void setEncryptedPassword(String encryptedPassword) {
        setPassword(encryptedPassword);
    }

    public boolean hasPassword() {
        return setting().hasPassword();
    }

    public void setNeedSetPassword(boolean need) {
        setting().setNeedSetPassword(need);
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public void setNeedResetPassword(boolean need) {
        // This sets the flag that isPasswordExpired reports.
        passwordExpired = need;
    }

    /** Signs in again by itself when a login account and password are kept. */
    public boolean isAutoLogin() {
        // Both a non-empty account name and a stored password are required.
        return !TextUtils.isEmpty(getAccount()) && !TextUtils.isEmpty(getPassword());
    }

    public long getLastLoginTime() {
        return prefs().getLong(KEY_LAST_LOGIN, 0);
    }

    public void onLoginSuccess() {
        // Stores the current time in milliseconds, which getLastLoginTime reads back.
        prefs().edit().putLong(KEY_LAST_LOGIN, System.currentTimeMillis()).apply();
    }

    public void onRegisterSuccess() {
        onLoginSuccess();
    }

    public void clearAutoLogin() {
        prefs().edit().remove(KEY_PASSWORD).apply();
    }

    /**
     * Clears memory only. The user id, account name and stored password stay.
     */
    public void clearSession() {
        token = null;
        userInfo = null;
        messageServer = null;
        socketList = null;
    }

    public void clearLogin() {
        clearSession();
        loginType = -1;
        // Also removes the stored password and last login time. loginType is reset in memory only,
        // so MeshowSetting keeps its value.
        prefs().edit().remove(KEY_PASSWORD).remove(KEY_LAST_LOGIN).apply();
    }

    public void clearUserData() {
        clearLogin();
        // A null name is passed to CommonSetting, which then holds the account name for the login
        // screens.
        setAccount(null);
        applyStatus = -1;
        applyInfoLoaded = false;
    }

    public void clearVisitorState() {
        clearSession();
    }

    public String getDeviceId() {
        // The id is ensured first, so a first call creates the id and returns it.
        initDeviceId();
        return prefs().getString(KEY_DEVICE_ID, null);
    }

    /** Makes this install's device id once and keeps it. */
    public void initDeviceId() {
        if (prefs().getString(KEY_DEVICE_ID, null) == null) {
            // A random UUID is written once and reused until the preferences are removed. The
            // value is visible at once even though apply writes later.
            prefs().edit().putString(KEY_DEVICE_ID, UUID.randomUUID().toString()).apply();
        }
    }

    public String getGuestId() {
        return getDeviceId();
    }

    public String getGuestToken() {
        return getToken();
    }

    /** A guest signs in with the device id and no account. */
    public void prepareGuest() {
        clearSession();
        // Unlike clearLogin, this also writes -1 to MeshowSetting through setLoginType.
        setLoginType(-1);
        initDeviceId();
    }

    public void prepareGuestLogin() {
        prepareGuest();
    }

    public String getMessageServer() {
        return messageServer;
    }

    public List<String> getSocketList() {
        return socketList;
    }

    /** The session a login answer gives: the socket servers the user may connect to and the message server. */
    public void setSession(List<String> socketList, String messageServer) {
        this.socketList = socketList;
        this.messageServer = messageServer;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isClientIdLocked() {
        // Counts as locked as soon as any non-null client id is set, and setClientId(null) unlocks
        // it again.
        return clientId != null;
    }

    public String getUploadedClientInfo() {
        return uploadedClientInfo;
    }

    public boolean hasSentDeviceInfo() {
        return deviceInfoSent;
    }

    public boolean isDeviceInfoSent() {
        return deviceInfoSent;
    }

    // ---- the user's room ----

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getChannelDate() {
        return channelDate;
    }

    public void setChannelDate(long channelDate) {
        this.channelDate = channelDate;
    }

    public void setCurrentRoomId(long roomId) {
        currentRoomId = roomId;
    }

    public void updateRoomId(long roomId) {
        currentRoomId = roomId;
    }

    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public boolean isLandscapeLive() {
        return landscapeLive;
    }

    public boolean isScreenHorizontal() {
        return landscapeLive;
    }

    public boolean isRoomFlagAdded() {
        return roomFlagAdded;
    }

    public void updateAddFlags(boolean room, boolean dynamic, boolean follow, int type, int a, int b, int c) {
        roomFlagAdded = room;
    }

    public PosterInfo getPosterInfo() {
        return posterInfo;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public boolean isPosterAuto() {
        return posterAuto;
    }

    public boolean isUploadPosterEnabled() {
        return uploadPosterEnabled;
    }

    public int getWifiPlayMode() {
        return wifiPlayMode;
    }

    public int getMobilePlayMode() {
        return mobilePlayMode;
    }

    public void useWifiVideoMode() {
        // Copies the current wifi mode into videoMode. useMobileVideoMode does the same with the
        // mobile mode.
        videoMode = wifiPlayMode;
    }

    public void useMobileVideoMode() {
        videoMode = mobilePlayMode;
    }

    // ---- applying to go live ----

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyFailReason() {
        return applyFailReason;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyIdentity() {
        return applyIdentity;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public boolean isApplyInfoLoaded() {
        return applyInfoLoaded;
    }

    // ---- dynamics, history, sharing ----

    public String[] getRewardCounts() {
        return rewardCounts;
    }

    public String[] getRewardNames() {
        return rewardNames;
    }

    public String[] getRewardTexts() {
        return rewardTexts;
    }

    public void setDynamicChanged(boolean changed) {
        dynamicChanged = changed;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getViewedHistory() {
        return viewedHistory;
    }

    public boolean isHistoryChanged() {
        return historyChanged;
    }

    public void setHistoryChanged(boolean changed) {
        historyChanged = changed;
    }

    public String getShareContent() {
        return shareContent;
    }

    public boolean isAutoShareEnabled() {
        // Gives the same answer as isWeiboLoggedIn.
        return isWeiboLoggedIn();
    }

    public String getShareToken() {
        return weiboToken;
    }

    public void setWeiboToken(String token) {
        weiboToken = token;
    }

    public boolean isWeiboLoggedIn() {
        // Requires a non-empty token that has not been marked fake through setWeiboFake.
        return !TextUtils.isEmpty(weiboToken) && !weiboFake;
    }

    public boolean isWeiboBound() {
        return setting().isWeibobind();
    }

    public void setWeiboBound(boolean bound) {
        setting().setWeiboBind(bound);
    }

    public void setWeiboFake(boolean fake) {
        weiboFake = fake;
    }

    // ---- payment and games ----

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public void setGameAppId(String gameAppId) {
        this.gameAppId = gameAppId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public int getGameAmount() {
        return gameAmount;
    }

    public void setGameAmount(int gameAmount) {
        this.gameAmount = gameAmount;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    // ---- notifications and effects ----

    public boolean isPushEnabled() {
        return setting().getNotifyAllState();
    }

    public boolean isNoDisturbEnabled() {
        return setting().getNotifyTimeSwitch();
    }

    public int getNoDisturbStartHour() {
        return setting().getNotifyStartH();
    }

    public int getNoDisturbStartMinute() {
        return setting().getNotifyStartM();
    }

    public int getNoDisturbEndHour() {
        return setting().getNotifyEndH();
    }

    public int getNoDisturbEndMinute() {
        return setting().getNotifyEndM();
    }

    public boolean isVibrateEnabled() {
        // These effect switches read as true until a false value is stored.
        return prefs().getBoolean("vibrate", true);
    }

    public boolean isSoundEnabled() {
        return prefs().getBoolean("sound", true);
    }

    public boolean isGiftAnimEnabled() {
        return prefs().getBoolean("gift_anim", true);
    }

    public boolean isScreenFlyAnimEnabled() {
        return prefs().getBoolean("screen_fly_anim", true);
    }

    public boolean isEmoAnimEnabled() {
        return prefs().getBoolean("emo_anim", true);
    }

    public void setGiftAnimEnabled(boolean enabled) {
        prefs().edit().putBoolean("gift_anim", enabled).apply();
    }

    public void setScreenFlyAnimEnabled(boolean enabled) {
        prefs().edit().putBoolean("screen_fly_anim", enabled).apply();
    }

    public void setEmoAnimEnabled(boolean enabled) {
        prefs().edit().putBoolean("emo_anim", enabled).apply();
    }

    public boolean useSimpleEmo() {
        // Reads as false until it is stored as true.
        return prefs().getBoolean("simple_emo", false);
    }

    // ---- hints and guides shown once ----

    private boolean shown(String key) {
        // A hint reads as not shown until markShown writes true for its key. Nothing here writes
        // false to a hint key.
        return prefs().getBoolean(key, false);
    }

    private void markShown(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }

    public boolean isWifiRoomHintShown() {
        return shown("hint_wifi_room");
    }

    public boolean isMobileRoomHintShown() {
        return shown("hint_mobile_room");
    }

    public boolean isPortraitHintShown() {
        return shown("hint_portrait");
    }

    public boolean isLandscapeHintShown() {
        return shown("hint_landscape");
    }

    public boolean isFirstGuideShown() {
        return shown("guide_first");
    }

    public boolean isSecondGuideShown() {
        return shown("guide_second");
    }

    public boolean isHostGuideShown() {
        return shown("guide_host");
    }

    public boolean isFollowGuideDone() {
        return shown("guide_follow");
    }

    public boolean isGiftGuideDone() {
        return shown("guide_gift");
    }

    public void markIntroduceShown() {
        // Only the introduce key is marked through markShown in this class.
        markShown("introduce");
    }

    public void setWelcomeShown(boolean shown) {
        // The stored "welcome" flag and the in-memory showWelcome field are separate: this method
        // writes only the stored flag, and setShowWelcome sets only the field.
        prefs().edit().putBoolean("welcome", shown).apply();
    }

    public void setShowWelcome(boolean show) {
        showWelcome = show;
    }

    public void resetWelcomeState() {
        // Removing the key makes later reads fall back to their default, and the field goes back
        // to its starting value of true.
        prefs().edit().remove("welcome").apply();
        showWelcome = true;
    }
}
