package com.galmeto.kkcommon;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.payment.UserPackageInfo;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.struct.SendGiftInfo;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.struct.VideoLevelData;
import com.galmeto.kkcommon.util.KKScriptHelper;
import com.galmeto.kkcommon.util.Log;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CommonSetting implements ICommonSetting
{
	/**
	 * Static and shared by all instances; setWhiteRoomList changes it in place rather than
	 * replacing it.
	 */
	public static ArrayList<Long> whiteRoomList = new ArrayList<Long>();
	/**
	 * 是否保存搜索
	 */
	private boolean isSaveSearch = true;
	/**
	 * 是否保存看过的人
	 */
	private boolean isSaveSee;

	private String roomTheme = null;
	private boolean showRoomSocketError;


	private static final String TAG = CommonSetting.class.getSimpleName();


	private String msQQToken = "";
	private String token = "";
	private String uid = "";
	private String up = "";
	private String showPhoneNum = "";
	/**
	 * 渠道号
	 */
	private String sourceCode = "108";
	private String zm_bizNo;
	private String zm_certNo;
	private int zm_cert_type;
	private int zm_family_id;
	private String rechargePage = "";
	// 是否微信绑定
	private boolean mbWeixinBind;
	// 是否微博绑定
	private boolean mbWeiboBind;
	// 是否QQ绑定
	private boolean mbQqBind;

	private String msUUID = null;
	private boolean msStealth;

	/**
	 * The total is persisted right away with commit, which writes synchronously before returning.
	 */
	public void setProtectTotalTime(int totalTime)
	{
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
	@Override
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

	@Override
	public void setRechargePage(String rechargePage) {
		this.rechargePage = rechargePage;
	}

	/**
	 * Dropping both activity lists means a later read finds null, not an empty list. This lets
	 * callers tell apart data that was never loaded from an empty result.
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
	@Override
	public void setRegisterExitTime(long registerExitTime)
	{
		this.registerExitTime = registerExitTime;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("register_exit_time" + getUserId(), registerExitTime);
		editor.commit();
	}

	/**
	 * 设置时间，毫秒数
	 * @param registerTime
	 */
	@Override
	public void setRegisterTime(long registerTime)
	{
		this.mRegisterTime = registerTime;
	}

	/**
	 * 设置富豪等级
	 * @param richLv
	 */
	@Override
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

	@Override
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
	@Override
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
	@Override
	public void setRoomEmoList(List<RoomEmoInfo> emoList)
	{
		if (emoList == null) {
			return;
		}
		this.roomEmoList = emoList;
	}

	/**
	 * 设置是否显示房间流星动画
	 * @param roomFlowAnim
	 */
	@Override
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
	@Override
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
	@Override
	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	/**
	 * 设置新热观是否完整的显示房间默认公告，或者房间设置后的公告
	 * @param roomAnimEmo
	 */
	@Override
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

	@Override
	public void setRoomPlayMode2G(int roomPlayMode2G)
	{
		this.roomPlayMode2G = roomPlayMode2G;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("room_play_mode_2g", roomPlayMode2G);
		editor.commit();
	}

	@Override
	public void setRoomPlayModeWifi(int roomPlayModeWifi)
	{
		this.roomPlayModeWifi = roomPlayModeWifi;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("room_play_mode_wifi", roomPlayModeWifi);
		editor.commit();
	}

	@Override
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
	@Override
	public void setRoomTheme(String theme) {
		this.roomTheme = theme;
	}

	@Override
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
	@Override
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
	@Override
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
	@Override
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
	@Override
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
	@Override
	public void setShowFirstFillMoneyView(int iState) {
		Log.logTaskMessage(TAG, "set first fillmoney===" + iState);
		this.miShowFirstFillMoneyState = iState;
	}

	/** 设置送多少天礼物有一次提示 */
	@Override
	public void setShowGiftTip(boolean isShowGiftTip, int day)
	{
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
	@Override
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
	@Override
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
	@Override
	public void setShowProtectNightDialogTime(long dialogTime)
	{
		isShowProtectNightDialogTime  = dialogTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("is_show_protect_night_dialog_time", isShowProtectNightDialogTime);
		editor.commit();
	}

	@Override
	public void setShowProtectRemindDialogTime(long dialogTime)
	{
		isShowProtectRemindDialogTime = dialogTime;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("is_show_protect_remind_dialog_time", isShowProtectRemindDialogTime);
		editor.commit();
	}

	@Override
	public void setShuMeiCreateTime(long createTime)
	{
		shuMeiCreateTime = createTime;
	}


	/**
	 * 设置短信开关状态
	 * @param enable
	 */
	@Override
	public void setSmsSwitchState(int enable)
	{
		if(myInfo != null){
			myInfo.setSmsSwitchState(enable);
		}
	}

	// 设置渠道号
	public void setSourceCode(String sourceCode) {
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
	@Override
	public void setSplashUrl(String splashUrl)
	{

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("SplashUrl", splashUrl);
		editor.commit();
	}
	/**
	 * 设置第一次启动登陆
	 * @param isStartUserLogin
	 */
	@Override
	public void setStartUserLoginFirst(boolean isStartUserLogin) {
		this.isStartUserLogin = isStartUserLogin;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("first_start_login", isStartUserLogin);
		editor.commit();
	}

	@Override
	public void setStealth(boolean stealth)
	{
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
	@Override
	public void setStealthId(long stealthId)
	{
		if(myInfo != null){
			myInfo.setStealthId(stealthId);
		}
	}

	@Override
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
	@Override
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
	@Override
	public void setToken(String token)
	{
		this.token = token;
		KKCommon.setBackgroundState(false);
		// Logs only whether the token is empty, never its value.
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

	@Override
	public void setUUID(String uuid)
	{
		msUUID = uuid;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("device_uuid", msUUID);
		editor.commit();
	}

	/**
	 * The platform and uid go in one commit, so they are saved together.
	 */
	@Override
	public void setUid(String uid, int openPlatform)
	{
		Log.logInfo(TAG, "setUid->" + uid + " , openPlatform=" + openPlatform);
		this.uid = uid;
		this.openPlatform = openPlatform;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("openPlatform", openPlatform);
		// The uid is stored under a key with a version suffix, so values saved under other keys
		// are not read here.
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
	 * Writes the id to preferences before reloading read times, because the key
	 * "messageLastReadTime" is suffixed with getUserId(). With id 42 the key read is
	 * "messageLastReadTime42", so each account has its own read-time record.
	 */
	@Override
	public void setUserId(long userId)
	{
		myInfo.setUserId(userId);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("NewUserId", userId);
		editor.commit();

		// Read times are reloaded only when the holder already exists; this method never creates
		// it.
		if (lastReadTimeInfo != null) {
			lastReadTimeInfo.loadFromJson(sharedPreferences.getString("messageLastReadTime" + getUserId(), ""));
		}
	}

	/**
	 * Keeps a comma-led list of followed user ids, for example ",12,34". When the list is absent
	 * or isNew is false, it is reset to hold only this id; otherwise the id is appended unless
	 * hasInImFollow reports it already present. The whole string is persisted each time.
	 */
	@Override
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
	 * Copies the entries into the list this object owns rather than keeping the caller's list, so
	 * later changes by the caller do not show up here.
	 */
	public void setUserPackageList(List<UserPackageInfo> userPackageList) {
		this.userPackageList.clear();
		this.userPackageList.addAll(userPackageList);
	}
	/**
	 * Saved under the key "versonCode", spelled as it stands; readers must use the same spelling.
	 */
	@Override
	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("versonCode", versionCode);
		editor.commit();
	}

	/**
	 * Kept in memory only; the version code, by contrast, is persisted.
	 */
	@Override
	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	/**
	 * 设置视频大小
	 * @param videoLevel
	 */
	@Override
	public void setVideoLevel(int videoLevel)
	{
		this.roomVideoLevel = videoLevel;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("video_level", roomVideoLevel);
		editor.commit();
	}

	@Override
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

	/**
	 * Stored under a versioned key, just like the uid.
	 */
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
	 * A null or empty argument leaves the current list as it is; only a non-empty list replaces
	 * it. The list is static, so every instance shares it.
	 */
	@Override
	public void setWhiteRoomList(ArrayList<Long> whiteRoomList)
	{
		if(whiteRoomList != null && whiteRoomList.size() > 0){

			this.whiteRoomList.clear();
			this.whiteRoomList.addAll(whiteRoomList);
		}
	}

	@Override
	public void setZMBizNo(String bizNo) {
		this.zm_bizNo = bizNo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("bizNo", this.zm_bizNo);
		editor.commit();
	}

	@Override
	public void setZMCertNo(String certNo) {
		this.zm_certNo = certNo;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("certNo", this.zm_certNo);
		editor.commit();
	}

	@Override
	public void setZMFamilyId(int familyId) {
		this.zm_family_id = familyId;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("familyId", this.zm_family_id);
		editor.commit();
	}

	/**
	 * 设置实名认证情况
	 */
	@Override
	public void setZmCertType(int zmCertType) {
		this.zm_cert_type = zmCertType;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("userVerifyType", this.zm_cert_type);
		editor.commit();
	}

	@Override
	public void showRoomSocketError(boolean isShow)
	{
		this.showRoomSocketError = isShow;
	}

	private SendGiftInfo mLastSendGiftInfo;

	/**
	 * Reuses a single SendGiftInfo and overwrites every field on each call. isCombo is always set
	 * to true.
	 */
	@Override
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

	private long registerExitTime;

	private String mStealthName;

	private boolean mbStealthFirst = true;

	private long mRegisterTime;

	private long shuMeiCreateTime;
	/**
	 * 设置信息变动监听
	 */
	public static class SettingInfoChangeListener
	{
		public interface MoneyChangeListener
		{
		}
	}

	/**
	 * 是否需要重新获取平台帐号数据
	 */
	private boolean mbNeedGetAccount;

	/**
	 * Null until the first call to setUserListImFollow.
	 */
	private StringBuilder userListImFollow;
	/**
	 * 是否发贴刷新
	 */
	private boolean publishRefresh;
	/**
	 * 当前房间类型
	 */
	private int roomType = 1;
	/**
	 * 房间模式
	 */
	private int roomMode;
	/**
	 * 组队PK出场动画
	 */
	private String teamPKAppearSvgaUrl;
	private boolean mbWhisperActor;
	private boolean mbWhisperFriend;
	private boolean mbWhisperFollow;
	/**
	 * Public, unlike the other whisper flags.
	 */
	public boolean mbWhisperAll;

	private int versionCode = 0;
	private String versionName = "";

	/**
	 * 第三方登录方式
	 */
	private int openPlatform;

	/**
	 * The profile that the rich level, sex, user id and dynamic setters write into.
	 */
	private NameCardInfo myInfo;

	private ArrayList<ActivityInfo> mActivityList;
	private ArrayList<ActivityInfo> mHotActivityList;

	// 播放模式
	private int roomPlayMode2G;
	private int roomPlayModeWifi;

	// 礼物gif动画
	private boolean roomAnimGift;
	//新贵族日常进场动画
	private boolean roomAnimCarUserIn;
	//组合礼物
	private boolean roomGiftGroupSend;

	// 滚屏飞屏动画
	private boolean roomAnimScreenFly;
	// 公告展示动画
	private boolean roomAnimEmo;

	private boolean roomNewAnimEmo;
	// 房间流星动画
	private boolean roomAnimFlow;
	// 首冲红包状态
	private int miShowFirstFillMoneyState;

	private int roomVideoLevel;
	private VideoLevelData videoLevelData;

	private boolean mRoomToFamilyWarn;
	private List<UserPackageInfo> userPackageList =  new ArrayList<>();

	private List<RoomEmoInfo> roomEmoList;

	private String wechatUnionId;

	private boolean isRoomBannerWebShow;

	private int protectTotalTime;

	private boolean roomPKPayRemind;

	private boolean isStartUserLogin;

	private boolean isShowMobileCadPayTip;

	private boolean isShowDynamicVideoGuide = false;

	private long isShowProtectNightDialogTime;
	private long isShowProtectRemindDialogTime;
	private UserLastReadTimeInfo lastReadTimeInfo;

	/**
	 * Backing store for all persisted settings; it must be assigned before any setter that writes
	 * preferences is called.
	 */
	private KKSp sharedPreferences;
}
