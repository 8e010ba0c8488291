package com.galmeto.kkcommon;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.FirstFillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewUserInfo;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.SendGiftInfo;
import com.galmeto.kkcommon.struct.UserBootMessageListBean;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.WechatLoginBean;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Keep
public class CommonSetting implements ICommonSetting {
    private int mNewApkUpdateFlag;
    private int mNewApkVersionCode;
    private boolean mbNewLiveRoomFirst;
    private boolean mbLiveRoomFirst;
    private boolean mbCharRoomNewFlagFirst;
    private boolean mbChatFirst;
    private boolean mbLiveRoomRecommendClicked;
    private boolean mbQqBind;
    private boolean mbWeixinBind;
    private boolean mbWeiboBind;
    private boolean mbDefPassWord;
    private boolean mbNeedSetPassWord;
    private long registerExitTime;
    private long lastLoginExitTime;
    private String account;
    private String phoneNum;
    private String showPhoneNum;
    private int loginType;
    private String pwd;
    private String apkUrl;
    private String newVersionName;
    private long gameId;
    private long mLastLoginTime;
    private long mRegisterTime;
    private String gameUserShareUpdate;
    private String meshowUserShareUpdate;
    private String myAgoraAppId;
    private String myAgoraChannelId;
    private NewUserInfo newUserInfo;
    private ArrayList<ActivityInfo> mActivityList;
    private ArrayList<ActivityInfo> mHotActivityList;
    private SendGiftInfo mLastSendGiftInfo;
    private WechatLoginBean bean;

    //音效设置
    private boolean mbVibrate;
    private boolean mbVoice;
    private boolean mbTimeSwitch;
    private int miNotifyStartH;
    private int miNotifyStartM;
    private int miNotifyEndH;
    private int miNotifyEndM;

    public boolean mbWhisperAll;
    private boolean mbWhisperActor;
    private boolean mbWhisperFollow;
    private boolean mbWhisperFriend;
    private boolean mbNotify;
    private String msClientId;

    private String msQQOpenId;
    private String msQQToken;
    private long miQQExpires;
    private String msQqName;
    private String msWeiboUid;
    private String msWeiboToken;
    private long miWeiboExpires;
    private String msWeiboName;
    private String msWeixinOpenId;
    private String msWeixinToken;
    private long miWeixinExpires;
    private String msWeixinName;
    private String wechatUnionId;
    private UserLastReadTimeInfo lastReadTimeInfo;
    private NameCardInfo myInfo;
    private String mApplyLiveName;
    private String mApplyLiveFace;
    private String mApplyLiveCard;
    private String mApplyLivePhone;
    private String mApplyLivePoster;

    private Context mContext;
    private KKSp sharedPreferences;
    private Set<Long> chatRoomId;
    private List<FirstFillMoneyInfo> firstFillMoneyList;
    private String dateSongPKFailSvgaUrl;
    private String dateSongPKVsAppearSvgaUrl;
    private String dateSongPKDrawSvgaUrl;
    private String dateSongPKWiningSvgaUrl;
    private String mRichLevelBoxOpenUrl;

    private String accountName;
    private int bootVersionCode;
    private String defaultCode;
    private long firstChargeTime;
    private int firstRechargePackageId;
    private int firstRechargeStatus;
    private long goldPopOpenTime;
    private int imLimitActorLevel;
    private int imLimitRichLevel;
    private long lastImFollowTime;
    private long mLastGameVersionTime;
    private int openPlatform;
    private int payMode;
    private String protectTotalDate;
    private String rechargePage;
    private int roomPlayMode2G;
    private int roomVideoDecode;
    private String pngPreUrl;
    private String pngResUrl;
    private String gifPreUrl;
    private String gifResUrl;
    private String pngActivityPreUrl;
    private String pngActivityResUrl;
    private String gifActivityPreUrl;
    private String gifActivityResUrl;
    private int imSettingType;
    private boolean mIsLiveFinishFromNtf;
    private int mDynamicComment;
    private int mDynamicPraise;
    private String msCId_UserID;
    private int protectTime;
    private int protectTotalTime;
    private String protectPassword;
    private List<UserPackageInfo> userPackageList;
    private List<UserBootMessageListBean.BootMessageListBean> maleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean> femaleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean> firstFemaleMessageData;
    private List<UserBootMessageListBean.BootMessageListBean> firstMaleMessageData;

    /**
     * Always removes the stored QQ credentials and clears the in-memory openid, token and expiry.
     * The display name and bind flag are dropped only when all is true, so a partial clear leaves
     * the account shown as bound.
     */
    public void clearQQDate(boolean all) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing null to putString removes the key from SharedPreferences, so later reads return
        // the caller's default.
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
        // commit() writes synchronously and returns only after the values are persisted.
        editor.commit();
    }

    /**
     * Resets notification preferences to defaults and persists them. The default quiet window runs
     * 23:00 to 08:00, so it spans midnight, and end hour 8 is smaller than start hour 23.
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

        // Fields are set before the editor is filled, so memory and storage hold the same defaults
        // after commit.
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
     * Same as the QQ clear, but the WeChat union id is also removed from storage and memory on
     * every call, not only when all is true.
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
     * Clears stored Weibo uid, token and expiry. The name and bind flag survive unless all is
     * true.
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

    public boolean getPushBeauty() {
        // Defaults to true when the key has never been written.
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

    /***
     * 记录参数
     */
    private int lastOrientation = -2;
    private boolean hasNewHistory;


    public Set<Long> getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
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
     * Returns the id of the first prop with type 101 and isLight 1. Returns -1 when there is no
     * profile or no such prop.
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

    @Override
    public String getAvatarUrl() {
        if (myInfo != null) {
            return myInfo.getPortraitUrl();
        }
        return null;
    }

    @Override
    public String getAvatar256Url() {
        if (myInfo != null) {
            return myInfo.getPortrait256Url();
        }
        return null;
    }

    @Override
    public String getAvatarUrl_1280() {
        // Requires myInfo to be set; there is no null check here.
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

    @Override
    public int getPayMode() {
        return payMode;
    }

    @Override
    public String getAvatarUrl_original() {
        return myInfo.getPortraitOriginalUrl();
    }

    @Override
    public String getPhoneNum() {
        // Never returns null; a missing number becomes "".
        return phoneNum == null ? "" : phoneNum;
    }

    @Override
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

    @Override
    public long getGold() {
        if (myInfo != null) {
            return myInfo.getGold();
        }
        // -1 marks "no profile loaded", which keeps it apart from a real balance of 0.
        return -1;
    }


    @Override
    public long getMoney() {
        if (myInfo != null) {
            return myInfo.getMoney();
        }
        return -1;
    }


    @Override
    public String getImg128() {
        return myInfo.getImg128();
    }

    @Override
    public String getContent() {
        return myInfo.getContent();
    }

    @Override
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

    @Override
    public int getNewsId() {
        return myInfo.getNewsId();
    }

    @Override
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

    @Override
    public int getLuckyIsLight() {
        // Falls back to 0 here, not the -1 used by the neighbouring lucky-id getters.
        return myInfo != null ? myInfo.getLuckidIslight() : 0;
    }

    @Override
    public int getLuckyIconType() {
        if (myInfo != null) {
            return myInfo.iconType;
        }
        return -1;
    }

    @Override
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

    @Override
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

    private String userRoomHistory;

    /**
     * Synchronized so the field reset and the preference write are not interleaved with another
     * synchronized history update.
     */
    public synchronized void clearUserRoomHistory() {
        userRoomHistory = null;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The value is null here, so this removes the key rather than storing an empty string.
        editor.putString("userRoomHistory", userRoomHistory);
        editor.commit();
    }

    private long userLevelResultHistId;

    @Override
    public long getLastResultHistId() {
        return userLevelResultHistId;
    }


    @Override
    public long getAnimationsMaxDtime() {
        // Returns 0 when the value was never stored.
        return sharedPreferences.getLong("key_animations_max_dtime", 0);
    }

    @Override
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

    @Override
    public int getDecodeLevel() {
        return roomVideoDecode;
    }

    /**
     * The APNG URLs come from the gif* fields. isRoom picks the room set over the activity set.
     */
    @Override
    public String getAPngPreUrl(boolean isRoom) {
        return isRoom ? gifPreUrl : gifActivityPreUrl;
    }

    @Override
    public String getApngResUrl(boolean isRoom) {
        return isRoom ? gifResUrl : gifActivityResUrl;
    }

    @Override
    public String getPngPreUrl(boolean isRoom) {
        return isRoom ? pngPreUrl : pngActivityPreUrl;
    }

    @Override
    public String getPngResUrl(boolean isRoom) {
        return isRoom ? pngResUrl : pngActivityResUrl;
    }

    @Override
    public String getPrefValueByKey(String key) {
        // Missing keys read as "", never null.
        return sharedPreferences.getString(key, "");
    }

    public long getGoldPopOpenTime() {
        return goldPopOpenTime;
    }

    @Override
    public long getLastGetGameVersionTime() {
        return mLastGameVersionTime;
    }

    /**
     * The key is suffixed with the user id for logged-in users. Visitors share the bare
     * "recharge_room_tip" key. The empty set is returned when nothing is stored.
     */
    @Override
    public Set<String> getRechargeRoomTip() {
        Set<String> set = new HashSet<>(5);
        return sharedPreferences.getStringSet("recharge_room_tip" + (isVisitor() ? "" : getUserId()), set);
    }

    @Override
    public boolean getNeedSetPassWord() {
        return mbNeedSetPassWord;
    }

    @Override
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

    @Override
    public long getLastReadTime(int type) {
        UserLastReadTimeInfo info = lastReadTimeInfo;
        // Returns 0 when no read-time info has been loaded.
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
     * Index 0 is already at the top, so it returns early. Negative indexes are ignored too.
     */
    public void clickHistory(int index) {
        if (index <= 0) {
            return;
        }
        // move the clicked entry to the top of the history
        List<String> searchHistory = getSearchHistory();
        // The item is read before removal because remove shifts later entries down. It is then
        // inserted at position 0 and the reordered list is persisted.
        String item = searchHistory.get(index);
        searchHistory.remove(index);
        searchHistory.add(0, item);
        writeHistory(searchHistory);
    }

    /**
     * Out-of-range indexes are silently ignored. On success the list is written first and the
     * recorded size is updated to match it.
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
        // A null node is ignored. Otherwise myInfo must be non-null.
        if (node != null) {
            myInfo.deletePhoto(node);
        }
    }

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

    public long getFirstChargeTime() {
        // Reloads the cached field from storage on every call. Returns 0 when no charge time is
        // stored.
        return firstChargeTime = sharedPreferences.getLong("first_charge_time", 0L);
    }

    public List<UserBootMessageListBean.BootMessageListBean> getFirstFemaleMessageData() {
        return firstFemaleMessageData;
    }

    public List<UserBootMessageListBean.BootMessageListBean> getFirstMaleMessageData() {
        return firstMaleMessageData;
    }

    public String getFollowIds() {
        // Returns the collection's toString() form, not a custom-delimited id list.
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
        // Without a profile, the mystery-state getters return 0 rather than -1.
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

}
