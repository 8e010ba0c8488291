package com.galmeto.kkcommon;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.NewUserInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.VideoLevelData;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 保存公共配置信息
 * 
 */
@Keep
public class CommonSetting implements ICommonSetting {
	private final static String TAG;

	public static long potentialUserId;

	public static ArrayList<Long> whiteRoomList;

	private String SplashUrl;
	private String account;
	boolean autoPlayFor4G;
	boolean floatVideo;
	private boolean hasCheckX86;
	private boolean hasConfirmNetwork;
	private boolean hasNewVersion;
	private boolean isFirstSearch;
	private boolean isFirstSee;
	private boolean isSaveSearch;
	private boolean isSaveSee;
	private long isShowProtectNightDialogTime;
	private long isShowProtectRemindDialogTime;
	private boolean isX86;
	private boolean mRoomToFamilyWarn;
	private String mStealthName;
	private boolean mbHasPassWord;
	private boolean mbQqBind;
	private boolean mbWeiboBind;
	private boolean mbWeixinBind;
	private long miWeiboExpires;
	private long miWeixinExpires;
	private boolean msStealth;
	private String msUUID;
	private String msWeiboName;
	private String msWeiboToken;
	private String msWeiboUid;
	private String msWeixinName;
	private String msWeixinOpenId;
	private String msWeixinToken;
	private NewUserInfo newUserInfo;
	private int openPlatform;
	private String phoneNum;
	private int roomPlayModeWifi;
	private String roomTheme;
	private int roomType;
	private String showPhoneNum;
	private long shuMeiCreateTime;
	private String sourceCode;
	private String statUUID;
	public int tipCount;
	private String token;
	private String uid;
	private String up;
	private StringBuilder userListImFollow;
	private String userRoomHistory;
	private int versionCode;
	private String versionName;
	private VideoLevelData videoLevelData;
	private String wechatUnionId;
	private String zm_bizNo;
	private String zm_certNo;
	private int zm_cert_type;
	private int zm_family_id;
	private int roomVideoLevel;
	private boolean isInventFriendReward;
	private boolean hasSendPhoneInfo;
	private boolean mbFirstLaunch;
	private boolean mbStealthFirst;
	private boolean roomAnimGift;
	private boolean roomAnimCarUserIn;
	private boolean roomGiftGroupSend;
	private boolean roomAnimScreenFly;
	private boolean roomAnimEmo;
	private boolean roomNewAnimEmo;
	private boolean roomAnimFlow;
	private boolean dynamicImgFirst;
	private int isSetChangeClothing;
	private int miShowFirstFillMoneyState;
	private boolean publishRefresh;
	private int roomMode;
	private String teamPKAppearSvgaUrl;
	private boolean hasShowNameCardTopGuide;
	private boolean isRoomBannerWebShow;
	private boolean roomPKPayRemind;
	private boolean isShowGuideBonus;
	private int isShowGiftGuide;
	private boolean isAbroad;
	private boolean isGoldTaskAutoUp;
	private boolean isGrayLayout;
	private boolean isOpenProtectBabyMode;
	private boolean isStartUserLogin;
	private int mSavedDynamicEmotionIndex;
	private List<UserPackageInfo> userPackageList;
	private boolean isShowMobileCadPayTip;
	private boolean isShowDynamicVideoGuide;
	private boolean mIsPassPushConvention;
	private boolean mNeedFaceStick;
	private boolean isShowChatLead;
	private boolean isFirstBeautySetting;
	private boolean showRoomSocketError;
	private KKSp sharedPreferences;
	private Context mContext;
	private NameCardInfo myInfo;

	private String mRichLevelBoxWaitUrl;

	public String getRichLevelBoxWaitUrl() {
		return mRichLevelBoxWaitUrl;
	}

	/**
	 * 获取富豪等级
	 * 
	 * @return
	 */
	public int getRicheLv() {
		// Returns -1 when there is no profile, so callers can tell a missing level from a real
		// one.
		if (myInfo != null)
			return myInfo.getRichLevel();
		return -1;
	}

	public List<AnimationsListDownloadInfo> getRoomAnimations() {
		List<AnimationsListDownloadInfo> list = new ArrayList<>();
		String gsonStr = sharedPreferences.getString("key_animations_info", null);
		if (gsonStr != null) {
			try {
				Gson gson = new Gson();
				// If the stored JSON cannot be parsed, the exception is dropped and an empty list
				// is returned. A missing key also gives an empty list, so callers never get null
				// from here.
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

	private List<RoomEmoInfo> roomEmoList;

	public List<RoomEmoInfo> getRoomEmoList() {
		return roomEmoList;
	}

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

	public List<String> getSearchHistory() {
		int historySize = getHistorySize();
		List<String> historys = new ArrayList<String>();
		for (int i = 0; i < historySize; i++) {
			// Entries are read from the keys search_0 up to the history size minus one. A missing
			// entry comes back as an empty string rather than being skipped, so the list length
			// always equals the history size.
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
		// With no profile, the SMS switch reads as 0 rather than -1.
		return 0;
	}

	public String getSourceCode() {
		// An empty cached value counts as unset, so the APK source is read again until a non-empty
		// value is found.
		if (TextUtils.isEmpty(sourceCode)) {
			sourceCode = Util.readApkSource(mContext);
		}

		// A stored "kk-channel" value overrides the channel read from the APK. The APK value is
		// still read and cached first, even when the override wins.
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
		// This throws when there is no profile, unlike the getters that fall back to -1.
		return myInfo.actorLevelStart();
	}

	/**
	 * 获取开始富豪等级的数字
	 * 
	 * @return
	 */
	public long getStartRich() {
		// This also throws when there is no profile.
		return myInfo.getRicheLvStart();
	}

	public String getStatUUID() {
		statUUID = sharedPreferences.getString("statistics_uuid", null);

		// A stored empty string counts as missing, like null, so a fresh UUID is generated and
		// persisted with commit(), which writes synchronously so every later call returns the same
		// value instead of generating another.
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

	public int getTipCount() {
		// The count is re-read from preferences on every call and defaults to 0, so the cached
		// public field only mirrors the last read.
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
		// This also throws when there is no profile.
		return myInfo.hasInFollows(userId);
	}

	public boolean hasInImFollow(long userId) {
		// The list is matched as text against a comma followed by the id, so it must hold a comma
		// before every id. The end of an entry is not checked: looking for 12 also matches an
		// entry of 123.
		return userListImFollow != null
				&& userListImFollow.toString().indexOf("," + userId) != -1;
	}

	public boolean hasPassWord() {
		return mbHasPassWord;
	}

	public boolean hasSendPhoneInfo() {
		return hasSendPhoneInfo;
	}

	@Override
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

	public boolean isFirstRecharge() {
		if (isVisitor()) {
			return true;
		}
		// The flag is stored per user by appending the user id to the key. When there is no
		// profile the key ends in -1. Visitors are always treated as first recharge.
		return sharedPreferences.getBoolean("first_recharge" + getUserId(), true);
	}

	public boolean isFirstSearch() {
		return isFirstSearch;
	}

	public boolean isFirstSee() {
		return isFirstSee;
	}

	public boolean isFirstUserSetting() {
		// The key is prefixed with the user id, so each account keeps its own flag, which defaults
		// to true.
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

	public boolean isIMRingOpen() {
		String key = String.format("%s_im_ring", getInstance().getUserId());
		// This throws when there is no user profile. A stored value wins, otherwise the profile's
		// make-friend flag is the default.
		boolean defalut = getInstance().getUserProfile().isMakeFriendUser;
		return KKSpUtil.getSp().getBoolean(key, defalut);
	}

	public boolean isIMVibrateOpen() {
		String key = String.format("%s_im_vibrate", getInstance().getUserId());
		// As with the ring setting, this needs a profile present and falls back to the make-friend
		// flag.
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
		// Room ids are boxed to Long for contains. A null or empty list means no room is in the
		// white list.
		return whiteRoomList != null && whiteRoomList.size() != 0 && whiteRoomList.contains(roomId);
	}

	public boolean isInventFriendReward() {
		return isInventFriendReward;
	}

	public boolean isMySelf(long userId) {
		// The stealth id also counts as this user, but only while stealth is on.
		return userId == getUserId()
				|| (isStealth() && userId == getStealthId());
	}

	public boolean isNeedLogin() {
		boolean noUserId = isVisitor();
		boolean noToken = false;
		// Both 0 and the -1 that getUserId returns when there is no profile mean there is no
		// usable user id.
		if (getUserId() == 0 || getUserId() == -1) {
			noUserId = true;
		}
		// An empty token needs login just as a null one does, which is stricter than isVisitor.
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

	public boolean isNoRtcMode(long roomId, int videoLevel) {
		// No-RTC mode applies only in a white-listed room, when the user is neither the potential
		// user nor an actor, and the video level is not 43.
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

	public boolean isShowSendGiftTip(int force_day) {
		// Visitors always see the tip, whatever force_day is.
		if (isVisitor()) {
			return true;
		}
		if (force_day > 0) {
			// show again once force_day days have passed since the last time
			long lastShowTime = sharedPreferences.getLong("send_gift_tipdays", 0);
			long currentTime = System.currentTimeMillis();
			// The 24L makes the product a long; with int arithmetic a force_day of 25 or more
			// would overflow. Example: force_day = 3 gives 3 * 86,400,000 = 259,200,000 ms, so the
			// tip shows again once three days have passed since the stored time. A missing
			// timestamp reads as 0, so the tip shows.
			if (lastShowTime + force_day * 24L * 60 * 60 * 1000 <= currentTime) {
				return true;
			} else {
				return false;
			}
		} else {
			// With force_day of zero or below, the tip's own flag decides, and it defaults to
			// shown when never stored.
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

	public boolean isVisitor() {
		// A third-party login (openPlatform other than -1) with no uid, or a non-platform login
		// with no account, password field or phone number, counts as a visitor, but only while the
		// token is null. An empty, non-null token does not make a visitor.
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
	 * Unlike isVisitor, this ignores the token and also requires uid to be empty.
	 */
	public boolean isVisitorExcludeToken() {
		return TextUtils.isEmpty(account) && TextUtils.isEmpty(up)
				&& TextUtils.isEmpty(uid) && openPlatform == -1 && TextUtils.isEmpty(phoneNum);
	}

	public boolean isWeiboSessionValid() {
		if (msWeiboToken != null) {
			Log.logNetwork(TAG, "======weibotest isWeiboSessionValid"
					+ ", miWeiboExpires = " + miWeiboExpires);
			// Expiry times are compared in seconds, so the current millisecond time is divided by
			// 1000. The session is valid only when the token is non-empty and its expiry is still
			// in the future. Reaching zero counts as expired.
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

	public boolean isWeixinSessionValid() {
		if (msWeixinToken != null) {
			Log.logNetwork(TAG, "======weixintest isWeiboSessionValid"
					+ ", miWeixinExpires = " + miWeixinExpires);
			// Same rule as the Weibo check, using the Weixin token and expiry, both in seconds.
			return !(TextUtils.isEmpty(msWeixinToken) || miWeixinExpires
					- (System.currentTimeMillis() / 1000) <= 0);
		}
		return false;
	}

	@Override
	public boolean isX86Rom() {
		return isX86;
	}


}
