/*
 * Keeps the app's settings in one process-wide object that init builds over the SharedPreferences
 * store from KKSpUtil, on top of KKBaseSetting, whose user and session getters many members here
 * wrap under other names. init must run before getInstance; the constructor copies stored values
 * into fields and then removes the room anim notify key. Many setters update a field and also
 * write the store (commit blocks until written, apply returns at once), some values live only in
 * memory and go back to their initial values on a new init, and a few getters read the store on
 * every call. logout ties these together by clearing counters, in-memory state and first-recharge
 * values.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKBaseSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.MeshowAppConfig;
import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.RoomActionGameInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends KKBaseSetting, so isVisitor, getUserId, getToken, the other wrapped getters and the
 * commonSetting field all come from the base class; this class adds its own preference fields on
 * top.
 */
public class MeshowSetting extends KKBaseSetting {

    /**
     * Set only by init, and replaced on every call; getInstance throws until init has run once.
     */
    private static MeshowSetting instance;

    /**
     * Used only as the tag of the log line written by logout.
     */
    private final String logTag = MeshowSetting.class.getSimpleName();


    /**
     * Preference keys: each string is the name a value is stored under, so renaming one stops
     * existing installs from reading what was saved under the old name.
     */
    private final String intentTypeKey = "intentType";
    private final String familyIdKey = "family_id";
    private final String newMessageCountKey = "new_message_count";
    private final String newMessageShowFlagKey = "new_message_show_flag";
    private final String imNewMessageCountKey = "im_new_message_count";
    private final String roomAnimViewNotifyKey = "room_anim_view_notify";
    private final String newDynamicCountKey = "new_dynamic_count";
    private final String areaSelectedKey = "area_selected";
    private final String areaNameKey = "area_name";
    private final String areaIdKey = "area_id";
    private final String hasShowExchangeGoldKey = "has_show_exchange_gold";
    private final String hasShowGpsKey = "has_show_gps";
    private final String firstLoginShowFirstPaymentKey = "first_login_show_first_payment"; //标志是否初次登录显示首次支付弹窗
    private final String firstRechargePackageIdKey = "first_recharge_package_id";
    private final String firstRechargeStatusKey = "first_recharge_status";
    private final String firstRechargeGuideKey = "first_recharge_guide";
    private final String appUpdateReferenceKey = "app_update_reference";
    private final String loginWithoutLogoutKey = "login_without_logout";
    private final String verifyIdPictureSampleKey = "verify_id_picture_sample";
    private final String richLevelUpdateTipKey = "isShowRichLevelUpdateSendGiftTip";
    private final String firstDanmuGuideKey = "kk_first_danmu_guide";

    /**
     * Set once in the constructor from KKSpUtil.getSp(); every persisted getter and setter below
     * goes through it.
     */
    private SharedPreferences preferences;
    private int familyId;
    private List<RoomActionGameInfo> gameInfoList = new ArrayList<>();// 游戏信息
    private String areaName; // 当前城市名
    private int areaId; // 城市ID
    private boolean areaSelected; // 是否已选择城市

    private int giftTypeId;

    /**
     * These initial values stand only for fields that loadPreferences does not read; the ones it
     * does read are overwritten during construction.
     */
    private boolean showExitLiveRoomGuide = true;
    private boolean showStartPlayGuide = false;
    private int unreadCount = 0;
    private boolean hasShowExchangeGold = false;
    private long loginWithoutLogout = 0;
    private boolean hasShowGps = false;//是否已经弹出过定位提示
    private final String accountProtectKey = "accountProtect";
    /**
     * loadPreferences reads accountProtect with a store default of true, so a fresh store ends
     * with true, not this false.
     */
    private boolean accountProtect = false;
    private boolean firstDanmuGuide = false;

    private long appUpdateReference;
    private boolean loggedOut = false;
    /**
     * The store is read before the room anim notify key is removed, so getRoomAnimViewNotifyKey
     * returns its default 0 until that key is written again.
     */
    private MeshowSetting(Context context) {
        preferences = KKSpUtil.getSp();
        loadPreferences(context);
        removeRoomAnimViewNotify();
    }

    /**
     * A null context throws before any state changes; a later call builds a fresh instance that
     * re-reads the store, while a reference to the old instance keeps its own field values.
     */
    public static void init(Context context) {
        if (null == context) {
            throw new NullPointerException();
        }
        instance = new MeshowSetting(context);
    }

    /**
     * Throws MustCallException rather than returning null when init has not run yet.
     */
    public static MeshowSetting getInstance() {
        // Reads the static field once into a local, so the null check and the return see the same
        // reference.
        MeshowSetting setting = instance;
        if (setting == null) {
            // The message is "init()" followed by the class's toString, giving init()class
            // com.galmeto.meshow.MeshowSetting.
            throw new MustCallException("init()" + String.valueOf(MeshowSetting.class));
        }
        return setting;
    }

    /**
     * Memory only; -1 is its initial value and the value resetState restores.
     */
    private int savedIndex = -1;

    public boolean isVerifyIdPictureSample() {
        return verifyIdPictureSample;
    }

    /**
     * The field is set before the asynchronous apply, so isVerifyIdPictureSample sees the new
     * value at once.
     */
    public void setVerifyIdPictureSample(boolean verifyIdPictureSample) {
        this.verifyIdPictureSample = verifyIdPictureSample;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(verifyIdPictureSampleKey, verifyIdPictureSample);
        editor.apply();
    }

    private boolean verifyIdPictureSample;

    /**
     * Visitors get true without touching the store; a signed-in user reads a per-user key, the key
     * name with the user id appended, e.g. user 1234 reads first_recharge_guide1234, true until
     * setFirstRechargeGuideShown writes it.
     */
    public boolean shouldShowFirstRechargeGuide() {
        if (isVisitor()) return true;
        return preferences.getBoolean(firstRechargeGuideKey + getUserId(), true);
    }

    /**
     * Runs only from the constructor, with a synchronous commit, so the key is gone before init
     * returns.
     */
    private void removeRoomAnimViewNotify() {
        Editor edit = preferences.edit();
        edit.remove(roomAnimViewNotifyKey);
        edit.commit();
    }

    private boolean firstLoginShowFirstPayment=true;
    public void setFirstLoginShowFirstPayment(boolean firstLoginShowFirstPayment){
        this.firstLoginShowFirstPayment=firstLoginShowFirstPayment;
        Editor editor=preferences.edit();
        editor.putBoolean(firstLoginShowFirstPaymentKey,firstLoginShowFirstPayment);
        // commit writes synchronously and its boolean result is ignored here.
        editor.commit();
    }

    /**
     * Memory only and -1 after resetState, but logout calls setPendingSelection(0) after
     * resetState, so right after logout it reads 0, not -1.
     */
    private int pendingSelection = -1;
    public int getPendingSelection() {
        return pendingSelection;
    }

    public void setPendingSelection(int pendingSelection) {
        this.pendingSelection = pendingSelection;
    }

    private int dynamicCount;
    private boolean newMessageShowFlag;

    /**
     * Turns the stored boolean into 1 or 0; loadPreferences defaults it to true, so a fresh store
     * gives 1.
     */
    public int getNewMessageShowFlag() {
        return newMessageShowFlag ? 1 : 0;
    }

    public void setSavedIndex(int savedIndex) {
        this.savedIndex = savedIndex;
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    /**
     * Stored under the literal key dynamic_count, which loadPreferences reads; logout zeroes this
     * key through this setter and newDynamicCountKey directly.
     */
    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
        Editor editor = preferences.edit();
        editor.putInt("dynamic_count", dynamicCount);
        editor.apply();
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setFirstRechargePackageId(int firstRechargePackageId) {
        this.firstRechargePackageId = firstRechargePackageId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstRechargePackageIdKey, firstRechargePackageId);
        editor.commit();
    }

    //首冲id
    private int firstRechargePackageId;
    private int firstRechargeStatus;

    /**
     * -1 is both the store default loadPreferences uses for this value and the value logout
     * writes.
     */
    public void setFirstRechargeStatus(int status) {
        this.firstRechargeStatus = status;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstRechargeStatusKey, firstRechargeStatus);
        editor.commit();
    }

    public void setAreaSelected(boolean areaSelected) {
        this.areaSelected = areaSelected;
        Editor editor = preferences.edit();
        editor.putBoolean(areaSelectedKey, areaSelected);
        editor.commit();
    }

    public boolean isAreaSelected() {
        return areaSelected;
    }

    public int getAreaId() {
        return areaId;
    }

    /**
     * An unchanged id returns early, skipping the city lookup; otherwise the id is committed, its
     * name is looked up from the city file and setAreaName commits that too, giving two separate
     * writes.
     */
    public void setAreaId(int areaId) {
        if (areaId == this.areaId) {
            return;
        }
        this.areaId = areaId;
        Editor editor = preferences.edit();
        editor.putInt(areaIdKey, this.areaId);
        editor.commit();
        // Takes the application from KKCommonApplication as the context, since this object keeps
        // no context after construction.
        areaName = Util.getCityNameFromFile(KKCommonApplication.getInstance(), areaId);
        setAreaName(areaName);
    }

    /**
     * A null or empty name gives the resource string kk_meshow_channel_city_title; that fallback
     * is returned but never stored.
     */
    public String getAreaName() {
        if (TextUtils.isEmpty(areaName))
            return ResourceUtil.getStringByName("kk_meshow_channel_city_title");
        return areaName;
    }

    /**
     * Android treats putString with null as removing the key, so passing null makes the next
     * loadPreferences rebuild the name from areaId.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
        Editor editor = preferences.edit();
        editor.putString(areaNameKey, this.areaName);
        editor.commit();
    }

    /**
     * Runs once from the constructor: each stored value is copied into its field, with the given
     * default when the key is missing.
     */
    private void loadPreferences(Context context) {
        showExitLiveRoomGuide = preferences.getBoolean("is_show_exit_live_room_guide", true);
        showStartPlayGuide = preferences.getBoolean("is_show_start_play_guide", false);
        newMessageShowFlag = preferences.getBoolean(newMessageShowFlagKey, true);
        familyId = preferences.getInt(familyIdKey, 0);
        appUpdateReference = preferences.getLong(appUpdateReferenceKey, 0);
        areaSelected = preferences.getBoolean(areaSelectedKey, false);
        // A missing id becomes 7, and the branch below then names that id from the city file.
        areaId = preferences.getInt(areaIdKey, 7);
        areaName = preferences.getString(areaNameKey, null);
        // A missing name is looked up from the city file and both name and id are committed, so
        // the defaulted id becomes stored and later starts skip this branch, unless the lookup
        // returned null and the name key was removed again.
        if (areaName == null) {
            areaName = Util.getCityNameFromFile(context, areaId);
            Editor editor = preferences.edit();
            editor.putString(areaNameKey, this.areaName);
            editor.putInt(areaIdKey, this.areaId);
            editor.commit();
        }
        hasShowGps = preferences.getBoolean(hasShowGpsKey, false);
        hasShowExchangeGold = preferences.getBoolean(hasShowExchangeGoldKey, false);
        accountProtect = preferences.getBoolean(accountProtectKey, true);
        // Comes from app resources rather than the store, so it follows the resources of the
        // context given to init.
        titleText = context.getString(R.string.title_text);
        firstLoginShowFirstPayment = preferences.getBoolean(firstLoginShowFirstPaymentKey, true);
        cacheFreshTime = preferences.getLong("cache_fresh_time", 0);
        // A missing size defaults to Util.formatFileSize(0.0), the formatted text for zero.
        cacheSize = preferences.getString("cache_size", Util.formatFileSize(0.0));
        lastGameVersionTime = preferences.getLong("last_game_version_time", -1);
        dynamicCount = preferences.getInt("dynamic_count", 0);
        // currentTietuIdKey and roomListShowInfoKey are declared further down, but all field
        // initializers run before the constructor body, so both are already set when this runs.
        currentTietuId = preferences.getInt(currentTietuIdKey, -1);
        loginWithoutLogout = preferences.getLong(loginWithoutLogoutKey, 0);

        lastFlutterTime = preferences.getString("lastFlutterTime", "");
        showDateGiftTip = preferences.getBoolean("isShowDateGiftTip", true);
        showDateGuide = preferences.getBoolean("isShowDateGuide", true);
        show1v1Float = preferences.getBoolean("isShow1v1Float", true);
        keyboardHeight = preferences.getInt("keyboard_height", 0);
        verifyIdPictureSample = preferences.getBoolean(verifyIdPictureSampleKey, false);
        showRichLevelUpdateSendGiftTip = preferences.getBoolean(richLevelUpdateTipKey, true);
        savedOrderPayType = preferences.getInt("saved_order_pay_type", 1);
        lastGameTime = preferences.getLong("key_last_game_time", 0);
        roomListShowTime = preferences.getLong(roomListShowInfoKey, 0);
        pushSettingOffTime = preferences.getLong("push_setting_off_time", 0);
        messageFilterTime = preferences.getLong("message_filter_time", 0);

        giftFilterState = preferences.getBoolean("gift_filter_state", false);
        blindBoxFirst = preferences.getBoolean("blind_box_first", true);
        firstDanmuGuide = preferences.getBoolean(firstDanmuGuideKey, false); //弹幕引导弹窗
        firstRechargeStatus = preferences.getInt(firstRechargeStatusKey, -1);
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
        Editor editor = preferences.edit();
        editor.putInt(familyIdKey, familyId);
        editor.commit();
    }

    public int getFamilyId() {
        return familyId;
    }

    /**
     * The base logout runs first; then the two counters and intentType are zeroed in one commit,
     * loggedOut is set, memory state is reset, and two messages go out through HttpMessageDump.
     */
    @Override
    public void logout() {
        super.logout();
        Log.logTaskMessage(logTag, "logout and clear all info...");
        Editor editor = preferences.edit();
        editor.putInt(newMessageCountKey, 0);
        editor.putInt(newDynamicCountKey, 0);
        editor.putInt(intentTypeKey, 0);
        editor.putInt(intentTypeKey, 0);
        editor.commit();
        loggedOut = true;
        // 重置设置信息
        resetState();
        GiftDataManager.getInstance().refreshLastCategory();
        // The message ids and payloads are passed as given: an Integer array for 2017 and a
        // Serializable array holding a string resource id and "me" for 2018.
        HttpMessageDump.getInstance().sendImmediate(2017, new Integer[]{-2, null});
        HttpMessageDump.getInstance().sendImmediate(2018, new Serializable[]{R.string.me_tab_title, "me"});

        // canShowGuide and forceLogin are memory only, so both return to true here and also after
        // any new init.
        setCanShowGuide(true);
        setForceLogin(true);
        // Each of these setters writes the store on its own, so the remaining steps make several
        // separate writes after the single commit above.
        setFirstRechargePackageId(-1);
        setFirstRechargeStatus(-1);
        setDynamicCount(0);
        // resetState has already zeroed familyId in memory; this call also writes the 0 to the
        // store.
        setFamilyId(0);
        setPendingSelection(0);
        commonSetting.clearUserPackageList();
    }

    // 退出登录时需要重置的数据
    public void resetState() {
        familyId = 0;
        pendingSelection = -1;
        extraInfo = null;
        savedIndex = -1;
    }

    /**
     * Negative counts are ignored and keep the previous value, e.g. 5 stays 5 after -1; zero is
     * accepted, which clearUnreadCount relies on. The count is memory only.
     */
    public void setUnreadCount(int count) {
        if (count < 0) {
            return;
        }
        this.unreadCount = count;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setGiftTypeId(int typeId) {
        this.giftTypeId = typeId;
    }

    public int getGiftTypeId() {
        return giftTypeId;
    }

    public void setTipsShown(boolean shown) {
        tipsShown = shown;
    }

    private boolean tipsShown;

    public boolean isTipsShown() {
        return tipsShown;
    }

    /**
     * Returns null instead of throwing when commonSetting is unset; isActor likewise gives false
     * then.
     */
    public String getUserAvatarUrl() {
        if (commonSetting != null) {
            return commonSetting.getAvatarUrl();
        }
        return null;
    }

    public boolean isActor() {
        return commonSetting != null && commonSetting.isActor();
    }

    /**
     * Not cached: each call asks the AppConfig singleton again, so a replaced config is seen at
     * once.
     */
    public MeshowAppConfig getMeshowAppConfig() {
        return AppConfig.getInstance().getConfig();
    }

    // 配置开关非0，或已登录用户带有主播标识
    public boolean isActorEntryEnabled() {
        // && binds tighter than ||, so this reads switch != 0 || (!visitor && actorTag != 0); the
        // profile is only read when the switch is 0 and the user is signed in.
        return getInstance().getMeshowAppConfig().getActorEntrySwitch() != 0
                || !getInstance().isVisitor() && getInstance().getUserProfile().getActorTag() != 0;
    }

    private long pushSettingOffTime;
    public long getPushSettingOffTime() {
        return pushSettingOffTime;
    }

    public void setPushSettingOffTime(long pushSettingOffTime) {
        this.pushSettingOffTime = pushSettingOffTime;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("push_setting_off_time", pushSettingOffTime);
        editor.commit();
    }

    public boolean isShowStartPlayGuide() {
        return showStartPlayGuide;
    }

    public void setShowStartPlayGuide(boolean showStartPlayGuide) {
        this.showStartPlayGuide = showStartPlayGuide;
        Editor editor = preferences.edit();
        editor.putBoolean("is_show_start_play_guide", this.showStartPlayGuide);
        editor.commit();
    }

    private Object lock = new Object();

    private long cacheFreshTime;//记录缓存最后数据的时间（秒）
    private String cacheSize;
    private long lastGameVersionTime;

    public String getCacheSize() {
        return cacheSize;
    }

    /**
     * Counts seconds since setCacheSize: a stored 1000 and a now of 1181 give 181 > 180, so
     * expired, while exactly 180 still counts as fresh. A stored time of 0 (nothing cached yet)
     * makes it expired.
     */
    public boolean isCacheExpired() {
        long currentFreshTime = System.currentTimeMillis() / 1000;
        long interval = currentFreshTime - cacheFreshTime;
        return interval > 3 * 60;
    }

    public void setCacheSize(String size) {
        this.cacheSize = size;
        // Stamping now here is what isCacheExpired measures from; size and time go into the store
        // in one commit.
        cacheFreshTime = System.currentTimeMillis() / 1000;
        Editor edit = preferences.edit();
        edit.putString("cache_size", cacheSize);
        edit.putLong("cache_fresh_time", cacheFreshTime);
        edit.commit();
    }

    public long getAppUpdateReference() {
        return appUpdateReference;
    }

    public void setAppUpdateReference(long appUpdateReference) {
        this.appUpdateReference = appUpdateReference;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(appUpdateReferenceKey, appUpdateReference);
        editor.commit();
    }

    public boolean canShowGuide() {
        return canShowGuide;
    }

    public void setCanShowGuide(boolean canShowGuide) {
        this.canShowGuide = canShowGuide;
    }

    private boolean canShowGuide = true;

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    /**
     * Visitors are ignored, matching shouldShowFirstRechargeGuide, which answers true for them
     * without reading this key.
     */
    public void setFirstRechargeGuideShown(boolean isShown) {
        if (isVisitor()) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstRechargeGuideKey + getUserId(), isShown);
        editor.commit();
    }

    public void setLoginWithoutLogout(long loginWithoutLogout) {
        this.loginWithoutLogout = loginWithoutLogout;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(loginWithoutLogoutKey, loginWithoutLogout);
        editor.apply();
    }

    public long getLoginWithoutLogout() {
        return loginWithoutLogout;
    }

    private boolean forceLogin = true;

    public void setCachedPayType(int cachedPayType) {
        this.cachedPayType = cachedPayType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    private String extraInfo;

    /**
     * loggedOut is memory only: logout sets it true, and a new init starts it at false.
     */
    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    private int cachedPayType;

    public void setNewUserDays(int newUserDays) {
        this.newUserDays = newUserDays;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("new_user_days", newUserDays);
        editor.apply();
    }

    public String getNewUserRechargeUrl() {
        return newUserRechargeUrl;
    }

    public void setNewUserRechargeUrl(String newUserRechargeUrl) {
        this.newUserRechargeUrl = newUserRechargeUrl;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("new_user_recharge_url" , newUserRechargeUrl);
        editor.apply();
    }

    private String newUserRechargeUrl;
    private int newUserDays = 0;

    public int getConfigTheme() {
        return configTheme;
    }

    /**
     * Like the other config_* and pet_path_* setters below, the getter returns the field, and the
     * store write is an asynchronous apply.
     */
    public void setConfigTheme(int configTheme) {
        this.configTheme = configTheme;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("config_theme" , this.configTheme);
        editor.apply();
    }

    private int configTheme;

    public void setLowGiftId(int lowGiftId) {
        this.lowGiftId = lowGiftId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("low_gift_id", lowGiftId);
        editor.apply();
    }

    private int lowGiftId; //低等级礼物id

    @Deprecated
    private boolean deprecatedFlag;
    public String getConfigMiddleIcon() {
        return configMiddleIcon;
    }

    public void setConfigMiddleIcon(String configMiddleIcon) {
        this.configMiddleIcon = configMiddleIcon;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_middle_icon" , this.configMiddleIcon);
        editor.apply();
    }

    private String configMiddleIcon;

    public String getConfigMiddleTitle() {
        return configMiddleTitle;
    }

    public void setConfigMiddleTitle(String configMiddleTitle) {
        this.configMiddleTitle = configMiddleTitle;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_middle_title" , this.configMiddleTitle);
        editor.apply();
    }

    private String configMiddleTitle;

    public String getConfigMiddleUrl() {
        return configMiddleUrl;
    }

    public void setConfigMiddleUrl(String configMiddleUrl) {
        this.configMiddleUrl = configMiddleUrl;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_middle_url" , this.configMiddleUrl);
        editor.apply();
    }

    private String configMiddleUrl;

    public String getPetPathUrl() {
        return petPathUrl;
    }

    public void setPetPathUrl(String petPathUrl) {
        this.petPathUrl = petPathUrl;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pet_path_url" , this.petPathUrl);
        editor.apply();
    }

    private String petPathUrl;

    public long getPetPathVersion() {
        return petPathVersion;
    }

    public void setPetPathVersion(long petPathVersion) {
        this.petPathVersion = petPathVersion;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("pet_path_version", this.petPathVersion);
        editor.apply();
    }

    private long petPathVersion;

    private long messageFilterTime;
    private final String messageFilterTimeKey = "message_filter_time";
    private final String systemFilterStateKey = "system_filter_state";
    private final String giftFilterStateKey = "gift_filter_state";

    private long roomListShowTime;
    /**
     * loadPreferences reads this key into roomListShowTime with a default of 0.
     */
    private final String roomListShowInfoKey = "roomListShowInfo";

    private int keyboardHeight;
    private boolean showRichLevelUpdateSendGiftTip;

    private int savedOrderPayType;

    private long lastGameTime;
    private int pendingType;

    private boolean showDateGiftTip = true;
    private boolean showDateGuide = true;
    private boolean show1v1Float = true;
    private String lastFlutterTime;

    private String titleText;

    public String getTitleText() {
        return titleText;
    }

    private boolean pendingFlag = false;

    private int currentTietuId;
    private final String currentTietuIdKey = "share_current_select_tietu_id";

    private boolean blindBoxFirst;

    private boolean roomDrawEnter;

    private boolean giftFilterState;

    public void setShow1v1Float(boolean show) {
        show1v1Float = show;
        preferences.edit().putBoolean("isShow1v1Float", show).apply();
    }

    /** The channel the app holds: the install source, or the one the debug kit forces ("kk-channel"). */
    public String getApkSource() {
        return commonSetting.getSourceCode();
    }

    private boolean loginStarted;

    /**
     * setLoginStarted and resetLoginState both write the same memory-only flag that isPendingLogin
     * returns; a new init leaves it false.
     */
    public void setLoginStarted(boolean started) {
        loginStarted = started;
    }

    /** Whether a sign-in has been started and not finished. */
    public boolean isPendingLogin() {
        return loginStarted;
    }

    /** A visitor must sign in before using the pages that need an account. */
    public boolean isLoginRequired() {
        return isVisitor();
    }

    /** Whether a time of the last flutter page is kept. */
    public boolean lastFlutterTime() {
        // Shares its name with the field; gives true only for a non-empty stored string, and
        // loadPreferences defaults it to empty, so a fresh store gives false.
        return !TextUtils.isEmpty(lastFlutterTime);
    }

    /** Forgets any sign-in in progress (or marks one as started). */
    public void resetLoginState(boolean started) {
        loginStarted = started;
    }

    // ---- saved login (replayed by the automatic login as Loading replays it; cleared with the user cache) ----
    /** The outside platform signed in with (-1: an account or phone sign-in), as LoginManager keeps it. */
    public int getSavedLoginType() {
        return getOpenPlatform();
    }

    /** An outside sign-in's user id, then its token and its extra, where LoginManager keeps them. */
    public String getSavedAccount() {
        return getUid();
    }

    public String getSavedToken() {
        return getWeChatUnionId();
    }

    public String getSavedPassword() {
        return getQQToken();
    }

    /** A new password, as the signed "up" of the user id and it: the account sign-in replayed next. */
    public void setSavedPassword(String password) {
        setUP(password);
    }

    /** The signed "up" of an account sign-in, which loginWithPassword replays. */
    public String getSavedPhone() {
        return getUP();
    }

    public long getSavedUserId() {
        return getUserId();
    }

    /** The session's token: only a signed-in user holds one. */
    public String getPendingAccount() {
        return getToken();
    }

    /**
     * Forgets the saved login where the getters above read it (the outside platform with its uid,
     * union id and token, and the up), so no automatic login is replayed.
     */
    public void clearPreferences() {
        // Clears only through the base setters and commonSetting; the values this class loads into
        // its own fields are left unchanged.
        setUid("", -1);
        setUP(null);
        commonSetting.setWeChatUnionId(null);
        commonSetting.setQQToken(null);
    }

    public void clearUnreadCount() {
        setUnreadCount(0);
    }

    // ---- open platform login: what LoginManager keeps of it (uid, union id, token) ----
    public String getOpenUserId() {
        return getUid();
    }

    public String getOpenToken() {
        return getWeChatUnionId();
    }

    public String getOpenExtra() {
        return getQQToken();
    }

    // ---- flags kept in the store ----
    public boolean isLocked() {
        // These getters and setters read and write the store on every call with no cached field,
        // so a new instance from init sees the latest values.
        return preferences.getBoolean("account_locked", false);
    }

    public void setLocked(boolean locked) {
        preferences.edit().putBoolean("account_locked", locked).apply();
    }

    public void setVisitorEntered(boolean entered) {
        preferences.edit().putBoolean("visitor_entered", entered).apply();
    }

    /** Whether the device info was sent (Loading asks isDeviceInfoSent at the same place). */
    public boolean isPendingSync() {
        return isDeviceInfoSent();
    }

    public boolean isTipPending() {
        return preferences.getBoolean("tip_pending", false);
    }

    /**
     * Inverse of the memory-only tipsShown, which starts false, so this is true until
     * setTipsShown(true).
     */
    public boolean hasUnshownTips() {
        return !tipsShown;
    }

    public boolean isLoginRecordDisabled() {
        return preferences.getBoolean("login_record_disabled", false);
    }

    /** Whether the user chose a city: then the guest answer's area doesn't replace it. */
    public boolean isSdkMergedVersion() {
        return isAreaSelected();
    }

    public long getNotifyPromptTime() {
        return preferences.getLong("notify_prompt_time", 0);
    }

    public void setNotifyPromptTime(long time) {
        preferences.edit().putLong("notify_prompt_time", time).apply();
    }

    public long getLastNoticeTime() {
        return preferences.getLong("last_notice_time", 0);
    }

    public void setLastNoticeTime(long time) {
        preferences.edit().putLong("last_notice_time", time).apply();
    }

    /** The time of now, in seconds, to compare with the last notice time. */
    public long getNoticeTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The constructor removes this key, so this gives 0 until the key is written again.
     */
    public int getRoomAnimViewNotifyKey() {
        return preferences.getInt(roomAnimViewNotifyKey, 0);
    }

    public int getAnimNotifyFlag() {
        return getRoomAnimViewNotifyKey();
    }

    public boolean isMsgNotifyOpen() {
        return preferences.getBoolean("notify_msg", true);
    }

    public boolean isLiveNotifyOpen() {
        return preferences.getBoolean("notify_live", true);
    }

    public boolean isDetailNotifyOpen() {
        return preferences.getBoolean("notify_detail", true);
    }

    public boolean isFollowNotifyOpen() {
        return preferences.getBoolean("notify_follow", true);
    }

    /**
     * All four switches go into the store in one apply, so none is written without the others;
     * each defaults to true when unset.
     */
    public void setNotifySettings(boolean msg, boolean live, boolean detail, boolean follow) {
        preferences.edit().putBoolean("notify_msg", msg).putBoolean("notify_live", live)
                .putBoolean("notify_detail", detail).putBoolean("notify_follow", follow).apply();
    }

    // ---- family ----
    public int getMemberState() {
        // -1 when no state has been stored.
        return preferences.getInt("family_member_state", -1);
    }

    public void setMemberState(int state) {
        preferences.edit().putInt("family_member_state", state).apply();
    }

    public void setMemberGrade(int grade) {
        preferences.edit().putInt("family_member_grade", grade).apply();
    }

    public void setFamilyName(String name) {
        preferences.edit().putString("family_name", name).apply();
    }

    public int getFirstRechargeStatus() {
        return firstRechargeStatus;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /** Reloads the city kept in the store. */
    public void loadAreaInfo() {
        areaSelected = preferences.getBoolean(areaSelectedKey, false);
        areaId = preferences.getInt(areaIdKey, 7);
        areaName = preferences.getString(areaNameKey, areaName);
    }

    // ---- the signed-in user, held by the common settings ----
    public boolean isLoggedIn() {
        return !isVisitor();
    }

    public boolean isGuest() {
        return isVisitor();
    }

    public boolean isTourist() {
        return isVisitor();
    }

    public boolean isPasswordSet() {
        return hasPassword();
    }

    public void setPasswordSet(boolean set) {
        setHasPassword(set);
    }

    public boolean needSetPassword() {
        return getNeedSetPassword();
    }

    public boolean needBindAccount() {
        return needGetAccount();
    }

    /**
     * A null or empty protect password gives false.
     */
    public boolean hasPaymentPassword() {
        return !TextUtils.isEmpty(commonSetting.getProtectPassword());
    }

    public boolean isDeviceInfoSent() {
        return hasSendPhoneInfo();
    }

    public boolean isMysOn() {
        return isStealth();
    }

    public boolean hasNewVersion() {
        return haveNewVersion();
    }

    public int getActorTag() {
        return getActorTAG();
    }

    public String getAvatarUrl() {
        return getUserAvatarUrl();
    }

    public void setPortraitUrl(String url) {
        commonSetting.setAvatarUrl(url);
    }

    public void roomListShowInfo(String avatarUrl) {
        setPortraitUrl(avatarUrl);
    }

    public String getUserName() {
        return getNickName();
    }

    public String getPhone() {
        return getPhoneNum();
    }

    public String getBindPhone() {
        return getIdentifyPhone();
    }

    /**
     * A null or empty bound phone gives false.
     */
    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(getIdentifyPhone());
    }

    public String getSessionToken() {
        return getToken();
    }

    public String getChannel() {
        return commonSetting.getChannelValue();
    }

    public String getChannelId() {
        return commonSetting.getChannelValue();
    }

    /**
     * getNameCard, getNameCardInfo, getSavedProfile and getLoginInfo all return the same base
     * profile.
     */
    public NameCardInfo getNameCard() {
        return getUserProfile();
    }

    public NameCardInfo getNameCardInfo() {
        return getUserProfile();
    }

    public NameCardInfo getSavedProfile() {
        return getUserProfile();
    }

    public NameCardInfo getLoginInfo() {
        return getUserProfile();
    }

    public void setUserProfile(NameCardInfo profile) {
        saveMyProfile(profile);
    }

    public ArrayList<PhotoNode> getPhotoList() {
        return getPhotos();
    }

    public int getSavedSex() {
        return getSex();
    }

    /**
     * Read from the store each call, defaulting to 0; getLiveState returns the same value.
     */
    public int getLiveType() {
        return preferences.getInt("live_type", 0);
    }

    public int getLiveState() {
        return getLiveType();
    }

    /**
     * Only a positive tag counts here, e.g. -1 gives false, while isActorEntryEnabled tests for
     * any non-zero tag.
     */
    public boolean hasRoomTag() {
        return getActorTAG() > 0;
    }

    public boolean isFollowing(long userId) {
        return hasInFollows(userId);
    }

    public void setFollowedIds(StringBuilder ids) {
        setFollowIds(ids);
    }

    public void setLuckId(int id) {
        setLuckyId(id);
    }

    public void setLuckIconType(int type) {
        setLuckyIconType(type);
    }

    public void setLuckNewIdType(int type) {
        setLuckyNewIdType(type);
    }

    public void setBalance(long money) {
        setMoney(money);
    }

    public void setCity(int cityId) {
        setCityId(cityId);
    }

    public void configMiddleUrl(int loginType) {
        setLoginType(loginType);
    }

    /** The comma list of rooms the user has viewed. */
    public String areaName() {
        return getUserRoomHistory();
    }

    public CommonSetting areaSelected() {
        return commonSetting;
    }

    public long newMessageShowFlag() {
        return getUserId();
    }

    /** Whether the pages that need an account must ask to sign in first. */
    public boolean isLoginWithoutLogout() {
        return isVisitor();
    }

    /**
     * The user id as decimal text, e.g. 1234 becomes "1234".
     */
    public String getAccountId() {
        return String.valueOf(getUserId());
    }

    /**
     * Resets memory only, the same as resetState; nothing in the store changes, unlike logout.
     */
    public void clearState() {
        resetState();
    }
}
