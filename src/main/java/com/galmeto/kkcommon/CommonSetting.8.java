package com.galmeto.kkcommon;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewUserInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.SendGiftInfo;
import com.galmeto.kkcommon.struct.UserBootMessageListBean;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds app and user settings in memory. Most setters also write the value to the backing
 * preferences so it survives a restart. Keys that include the user id keep data apart between
 * accounts on one device.
 */
@Keep
public class CommonSetting implements ICommonSetting {


    private static final String TAG;

    private ArrayList<ActivityInfo> mHotActivityList;
    private int mNewApkVersionCode;
    private int mNewApkUpdateFlag;
    private NewUserInfo newUserInfo;
    private int loginType;
    /**
     * -2 is the initial value that setLastOrientation checks for.
     */
    private int lastOrientation = -2;
    private long lastLoginExitTime;
    private UserLastReadTimeInfo lastReadTimeInfo;
    private long userLevelResultHistId;
    private long mLastLoginTime;
    private Object lock;
    private long mLastGameVersionTime;
    private boolean hasNewHistory;
    private String gameUserShareUpdate, meshowUserShareUpdate;
    private long lastImFollowTime;//关注列表进入时间

    private boolean mbNeedGetAccount;
    private boolean mbNotify;
    private boolean mbVoice;
    private boolean mbVibrate;
    private boolean mbTimeSwitch;
    private int miNotifyStartH;
    private int miNotifyStartM;
    private int miNotifyEndH;
    private int miNotifyEndM;

    private KKSp sharedPreferences;

    private NameCardInfo myInfo;

    private boolean hasNewVersion;
    private String newVersionName;
    private String pwd;
    private int payMode;
    private String pngPreUrl, pngResUrl;
    private String pngActivityPreUrl, pngActivityResUrl;

    private int imSettingType;//私信的推送类型
    private int imLimitRichLevel;//私信功能 限制富豪等级
    private int imLimitActorLevel;//私信功能 限制主播等级
    private boolean isShowChatLead;//私信功能 引导文案是否显示

    private boolean mbNeedSetPassWord;
    private boolean mbHasPassWord;

    private boolean mbFirstLaunch;
    private boolean mbLiveRoomFirst;
    private boolean mbNewLiveRoomFirst;
    private boolean mbLiveRoomRecommendClicked;
    private boolean mIsLiveFinishFromNtf;
    private String phoneNum;
    private boolean isX86;
    private boolean hasShowNameCardTopGuide;

    private SendGiftInfo mLastSendGiftInfo;
    private boolean isShowGuideBonus;
    private int isShowGiftGuide;
    private boolean isGoldTaskAutoUp;
    private long goldPopOpenTime;
    private boolean isGrayLayout;//整体界面是否置灰
    private boolean isOpenProtectBabyMode;//是否开启防沉迷模式
    private int protectTime;//防沉迷模式时间
    private String protectPassword;//防沉迷模式密码
    private String protectTotalDate;//防沉迷模式累计时长
    private boolean mIsPassPushConvention;
    private boolean mNeedFaceStick;//是否需要开启美颜贴纸功能
    private List<UserBootMessageListBean.BootMessageListBean> maleMessageData;//男性小窗口，开机消息

    private String myAgoraAppId;
    private String myAgoraChannelId;

    @Override
    public void setHotADList(ArrayList<ActivityInfo> activityList) {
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

    @Override
    public void setNewUserInfo(NewUserInfo newUserInfo) {
        this.newUserInfo = newUserInfo;
    }

    @Override
    public void setLoginType(int type) {
        this.loginType = type;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit() writes synchronously, so the login type is on disk before the call returns.
        editor.putInt("loginType", loginType);
        editor.commit();
    }

    @Override
    public void setLastOrientation(int orientation) {
        // Returns without saving while the field still holds -2, its initial value, so the
        // orientation is only recorded once something else has moved it off -2. Dropping this
        // check would let every call overwrite and persist the orientation from the very first
        // call.
        if (lastOrientation == -2)
            return;
        this.lastOrientation = orientation;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastOrientation", lastOrientation);
        editor.commit();
    }

    @Override
    public void setLastLoginExitTime(long time) {
        this.lastLoginExitTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key carries the current user id, so each account keeps its own exit time. With user
        // id 1001 it becomes "last_login_exit_time1001".
        editor.putLong("last_login_exit_time" + getUserId(), time);
        editor.commit();
    }

    @Override
    public void setLastReadTime(long time, int flag) {
        // Read times are stored per user under "messageLastReadTime" plus the user id, so nothing
        // is written while no user id above zero is available or before lastReadTimeInfo exists.
        // With user id 1001 the key is "messageLastReadTime1001" and the value is the whole JSON
        // of lastReadTimeInfo, not just the one time.
        if (getUserId() > 0 && lastReadTimeInfo != null) {
            lastReadTimeInfo.setTimeByType(time, flag);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("messageLastReadTime" + getUserId(), lastReadTimeInfo.toJson());
            editor.commit();
        }
    }

    @Override
    public void setLastResultHistId(long kkId) {
        this.userLevelResultHistId = kkId;
    }

    @Override
    public void setLastLoginTime(long time) {
        this.mLastLoginTime = time;
    }

    @Override
    public void setHttpNewDynamicCount(int count) {
        // Calls are serialized on lock, so lock must be assigned before this runs. The count is
        // sent immediately as message 2017 together with the tag "dis".
        synchronized (lock) {
            Log.logNetwork("setHttpNewDynamicCount", "=========setHttpNewDynamicCount" + count);
            HttpMessageDump.getInstance().sendImmediate(2017, new Serializable[]{count, "dis"});
        }
    }

    @Override
    public void setLastGetGameVersionTime(long time) {
        this.mLastGameVersionTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_game_version_time", mLastGameVersionTime);
        editor.commit();
    }

    @Override
    public void setHasNewHistory(boolean hasNewHistory) {
        this.hasNewHistory = hasNewHistory;
    }

    @Override
    public void setGameUserShareUpdate(String isUpdate) {
        gameUserShareUpdate = isUpdate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("game_userUpdate", gameUserShareUpdate);
        editor.commit();
    }

    @Override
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

    @Override
    public void setNotify(boolean bNotify, boolean bVibrate, boolean bVoice, int iEndHour, int iEndMinute, int iStartHour, int iStartMinute) {
        this.mbNotify = bNotify;
        this.mbVibrate = bVibrate;
        this.mbVoice = bVoice;
        // The start and end hours and minutes share their keys with setNotifyTime, so whichever of
        // the two runs last decides the stored quiet window. The time switch itself is not touched
        // here.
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
        // Writes the same four notify_start/notify_end keys as setNotify, so either call
        // overwrites the window set by the other.
        editor.putBoolean("notify_time_switch", mbTimeSwitch);
        editor.putInt("notify_start_h", miNotifyStartH);
        editor.putInt("notify_start_m", miNotifyStartM);
        editor.putInt("notify_end_h", miNotifyEndH);
        editor.putInt("notify_end_m", miNotifyEndM);
        editor.commit();
    }

    @Override
    public void setMysLeftTime(long mysLeftTime) {
        // Mystery fields, identify phone, money and gold are dropped silently while no card info
        // is loaded, and none of them are persisted.
        if (myInfo != null) {
            myInfo.setMysLeftTime(mysLeftTime);
        }
    }

    @Override
    public void setMysType(int mysType) {
        if (myInfo != null) {
            myInfo.setMysType(mysType);
        }
    }

    @Override
    public void setNickName(String nickname) {
        com.galmeto.kkcommon.util.Log.logTaskMessage(TAG, "setNickName->" + nickname);
        // myInfo is used without a null check here and in the lucky-id, city and photo setters,
        // unlike setMoney or setGold. These calls therefore need myInfo to be set first. The
        // nickname is saved to preferences after the in-memory update.
        myInfo.setNickName(nickname);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NickName", nickname);
        editor.commit();

    }

    @Override
    public void setMyAgoraAppId(String agoraAppId) {
        this.myAgoraAppId = agoraAppId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("my_agora_app_id", myAgoraAppId);
        // apply() writes to disk asynchronously, whereas most setters here use commit(), which
        // blocks until the write finishes. A read soon after still sees the new value through the
        // same preferences object.
        editor.apply();
    }

    @Override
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

    @Override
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

    @Override
    public void setLuckyIsLight(boolean light) {
        // The card info holds the lit flag as 1 or 0, while preferences keep the boolean.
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

    @Override
    public void setIdentifyPhone(String identifyPhone) {
        if (myInfo != null) {
            myInfo.setIdentifyPhone(identifyPhone);
        }
    }

    @Override
    public void setPassword(String password) {
        this.pwd = password;
        // Only the in-memory field takes the new password. The "pwd" entry is always removed from
        // preferences, so after this call nothing under that key is left to read back.
        sharedPreferences.edit().remove("pwd").commit();
    }

    @Override
    public void setMoney(long money) {
        if (myInfo != null) {
            myInfo.setMoney(money);
        }
    }

    @Override
    public void setGold(long gold) {
        if (myInfo != null) {
            myInfo.setGold(gold);
        }
    }

    @Override
    public void setPayMode(int payMode) {
        this.payMode = payMode;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pay_mode_remember", payMode);
        editor.commit();
    }

    @Override
    public void setPngPreUrl(String pngPreUrl, boolean isCloseMall) {
        // When isCloseMall is true the plain URL is set, otherwise the activity URL is set. Only
        // one of the two fields changes per call.
        if (isCloseMall)
            this.pngPreUrl = pngPreUrl;
        else
            pngActivityPreUrl = pngPreUrl;

    }

    @Override
    public void setPngResUrl(String pngResUrl, boolean isCloseMall) {
        // Same split as setPngPreUrl: isCloseMall picks the plain resource URL, otherwise the
        // activity one.
        if (isCloseMall)
            this.pngResUrl = pngResUrl;
        else
            this.pngActivityResUrl = pngResUrl;
    }

    @Override
    public void setImSettingType(int type) {
        imSettingType = type;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_type", type);
        editor.apply();
    }

    @Override
    public void setImSettingLimitRichLevel(int level) {
        imLimitRichLevel = level;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_limit_rich_level", level);
        editor.apply();
    }

    @Override
    public void setImSettingLimitActorLevel(int level) {
        this.imLimitActorLevel = level;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("im_setting_limit_actor_level", level);
        editor.apply();
    }

    @Override
    public void setIsShowChatLead(boolean isShowChatLead) {
        this.isShowChatLead = isShowChatLead;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key carries a trailing 6, so values saved under other key names are not read back
        // here.
        editor.putBoolean("is_show_chat_lead6", isShowChatLead);
        editor.apply();
    }

    @Override
    public void setNeedSetPassWord(boolean needSetPassWord) {
        mbNeedSetPassWord = needSetPassWord;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NeedSetPassWord", mbNeedSetPassWord);
        editor.commit();
    }

    @Override
    public void setHasPassWord(boolean hasPassWord) {
        mbHasPassWord = hasPassWord;
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLanuch) {
        mbFirstLaunch = isFirstLanuch;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("first_launch", mbFirstLaunch);
        editor.commit();
    }

    @Override
    public void setMaleMessageData(List<UserBootMessageListBean.BootMessageListBean> list) {
        // The list is reused instead of replaced, so anyone holding a reference to maleMessageData
        // sees the new contents. A null or empty argument leaves it cleared. maleMessageData must
        // be non-null before this is called.
        maleMessageData.clear();
        if (list != null && list.size() > 0)
            maleMessageData.addAll(list);
    }

    @Override
    public void setLiveRoomHintFirst(boolean isLiveRoomHintFirst) {
        mbLiveRoomFirst = isLiveRoomHintFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("live_hall_first_hint", mbLiveRoomFirst);
        editor.commit();
    }

    @Override
    public void setNewLiveRoomHintFirst(boolean isNewLiveRoomHintFirst) {
        mbNewLiveRoomFirst = isNewLiveRoomHintFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("new_live_hall_first_hint", mbNewLiveRoomFirst);
        editor.commit();
    }

    @Override
    public void setLiveRoomRecommendClick(boolean isLiveRoomRecommendFirst) {
        mbLiveRoomRecommendClicked = isLiveRoomRecommendFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("liveroom_recommend_click", mbLiveRoomRecommendClicked);
        editor.commit();
    }

    @Override
    public void setIsLiveFinishedFromNtf(boolean isFinished) {
        mIsLiveFinishFromNtf = isFinished;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_live_finish_from_ntf", mIsLiveFinishFromNtf);
        editor.commit();
    }

    @Override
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

    @Override
    public void setHasShowNameCardTopGuide(boolean hasShowTopGuide) {
        hasShowNameCardTopGuide = hasShowTopGuide;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("has_Show_Name_Card_Top_Guide", hasShowNameCardTopGuide);
        editor.commit();
    }

    @Override
    public void setLastSendGiftInfo(int giftCount, long myID, int giftID, boolean isPacket, boolean isFree, long comboKey, int comboScene, int comboIndex, long presentPriceTotal, long userId) {
        // A single SendGiftInfo is created on first use and then reused, so every call overwrites
        // all fields of the previous gift. Callers holding the returned object see it change.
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

    @Override
    public void setNeedShowFaceStick(boolean mNeedFaceStick) {
        this.mNeedFaceStick = mNeedFaceStick;
    }

    @Override
    public void setIsShowGuideBonus(boolean isShow) {
        isShowGuideBonus = isShow;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("key_show_guide_bonus", isShowGuideBonus);
        editor.apply();
    }

    @Override
    public void setIsShowGuideGift(int isShow) {
        isShowGiftGuide = isShow;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Persists the value returned by isShowGuideBonus's sibling getter isShowGuideGift()
        // rather than the argument itself. The stored int therefore follows whatever that getter
        // derives from isShowGiftGuide, which was assigned just above, so this assignment must
        // stay before the put.
        editor.putInt("key_show_guide_gift", isShowGuideGift());
        editor.apply();
    }

    @Override
    public void setGoldTaskAutoUp(boolean isGoldTaskAutoUp) {
        this.isGoldTaskAutoUp = isGoldTaskAutoUp;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGoldTaskAutoUp", this.isGoldTaskAutoUp);
        editor.apply();
    }

    @Override
    public void setGoldPopOpenTime(long time) {
        this.goldPopOpenTime = time;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("goldPopOpenTime", this.goldPopOpenTime);
        editor.apply();
    }

    @Override
    public void setGrayLayout(boolean isGrayLayout) {
        this.isGrayLayout = isGrayLayout;
    }

    @Override
    public void setOpenProtectBabyMode(boolean isOpenProtectBabyMode) {
        this.isOpenProtectBabyMode = isOpenProtectBabyMode;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("open_protect_babymode", this.isOpenProtectBabyMode);
        editor.commit();
    }

    @Override
    public void setProtectTime(int protectTime) {
        this.protectTime = protectTime;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("protect_time", this.protectTime);
        editor.commit();
    }

    @Override
    public void setProtectPassword(String protectPassword) {
        this.protectPassword = protectPassword;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("protect_password", this.protectPassword);
        editor.commit();
    }

    @Override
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

    @Override
    public void setNewVewsionName(String versionName) {
        this.newVersionName = versionName;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("new_version_name", newVersionName);
        editor.commit();
    }

    public void setIMRingOpen(boolean ringOpen) {
        // The key is built from the user id of the shared instance, not this object, so each
        // account keeps its own ring switch. User id 1001 gives "1001_im_ring". This goes through
        // KKSpUtil rather than sharedPreferences.
        String key = String.format("%s_im_ring", getInstance().getUserId());
        KKSpUtil.getSp().putBoolean(key, ringOpen);
    }

    public void setIMVibrateOpen(boolean vibrateOpen) {
        // Per-user key in the same form as the ring switch. User id 1001 gives "1001_im_vibrate".
        String key = String.format("%s_im_vibrate", getInstance().getUserId());
        KKSpUtil.getSp().putBoolean(key, vibrateOpen);
    }

}
