package com.galmeto.kkcommon;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.galmeto.android.KKSp;
import com.galmeto.kkcommon.main.message.MessageSheetDatabase;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.FirstFillMoneyInfo;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserBootMessageListBean;
import com.galmeto.kkcommon.struct.UserLastReadTimeInfo;
import com.galmeto.kkcommon.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Keep
public class CommonSetting implements ICommonSetting {
	private static final String TAG = CommonSetting.class.getSimpleName();
	private String account;
	private String accountName;
	boolean autoPlayFor4G;
	private int bootVersionCode;
    public int tipCount;
	private String defaultCode;
	private long firstChargeTime;
	private List<FirstFillMoneyInfo> firstFillMoneyList;
	private int firstRechargePackageId;
	private int firstRechargeStatus;
	private String gifPreUrl;
	private String gifResUrl;

	private String gifActivityPreUrl;
	private String gifActivityResUrl;

	private String dateSongPKFailSvgaUrl;
	private String dateSongPKVsAppearSvgaUrl;
	private String dateSongPKWiningSvgaUrl;
	private String dateSongPKDrawSvgaUrl;

	boolean floatVideo;
	private String apkUrl;
	private KKSp sharedPreferences;
	private long gameId;
	private NameCardInfo myInfo;

    private int isSetChangeClothing;
    private String mApplyLiveFace;
    private String mApplyLiveName;
    private String mApplyLivePhone;
    private String mApplyLiveCard;
    private String mApplyLivePoster;

	private int roomVideoDecode;

	private Set<Long> chatRoomId;

	private boolean mbCharRoomNewFlagFirst;
	private boolean mbChatFirst;
	private boolean mbDefPassWord;
    //x86 检测
	private boolean hasCheckX86;
    //播放网络提醒
	private boolean hasConfirmNetwork;

	private String msWeiboToken;
	private long miWeiboExpires;
	private String msWeixinToken;
	private long miWeixinExpires;
	private String msWeiboUid;
	private String msWeixinOpenId;
	private String msWeiboName;
	private String msWeixinName;
    /**
     * 微信unionId
     */
    private String wechatUnionId;

	private String msCId_UserID;

	private ArrayList<ActivityInfo> mActivityList = new ArrayList<ActivityInfo>();

	private String userRoomHistory;
	private boolean isFirstSearch;
	private boolean isFirstSee;
	private boolean isFirstBeautySetting;
	private boolean dynamicImgFirst;
	private boolean isAbroad;
	private int mDynamicComment, mDynamicPraise;

	private UserLastReadTimeInfo lastReadTimeInfo;

	private List<UserBootMessageListBean.BootMessageListBean> firstFemaleMessageData;
	private List<UserBootMessageListBean.BootMessageListBean> firstMaleMessageData;
	private List<UserBootMessageListBean.BootMessageListBean> femaleMessageData;

    @Deprecated
	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}

	/**
	 * Flags that must survive an immediate process exit use a synchronous commit(), while others
	 * use apply(), which writes asynchronously.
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

	/**
	 * This setter keeps the value in memory only, with no write to preferences.
	 */
	public void setDefPassWord(boolean bDefPassWord) {
	    mbDefPassWord = bDefPassWord;
	}

	public void setCheckX86(boolean hasCheckX86) {
		this.hasCheckX86 = hasCheckX86;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("has_check_x86", hasCheckX86);
		editor.apply();
	}

	public void setConfirmNetwork(boolean hasConfirmNetwork) {
		this.hasConfirmNetwork = hasConfirmNetwork;
	}

	public void saveWeiboInfo(String uid, String token, int time) {

		msWeiboUid = uid;
		msWeiboToken = token;
		miWeiboExpires = time;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("weibo_uid", msWeiboUid);
		editor.putString("weibo_token", msWeiboToken);
		// The Weibo expiry is stored as the raw time argument, unlike WeChat, which adds the
		// current time.
		editor.putLong("weibo_expres", miWeiboExpires);
		editor.commit();
		Log.logNetwork(TAG,
				"======weibotest saveWeiboInfo expires_in = " + time + ", uid = " + msWeiboUid);
	}

	public void saveWeiboName(String nickname) {
		msWeiboName = nickname;
	}

	public void saveWeixinInfo(String uid, String token, String unionId, long time) {
		msWeixinToken = token;
		msWeixinOpenId = uid;
		wechatUnionId = unionId;
		// The expiry is stored as an absolute time in seconds since the epoch. It is the current
		// time plus the lifetime, so a lifetime of 7200 given at 1000000 yields 1007200.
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
	 * Keeps a most-recent-first list of at most 20 room ids as one comma-joined string under
	 * "userRoomHistory". The user's own room and specialType 25 are never recorded. Ids of zero or
	 * below are ignored, and nothing is written then.
	 */
	public synchronized void saveUserRoomHistory(long roomId, int specialType, int roomFlag) {
		if (roomId == getInstance().getUserId() || specialType == 25) {
			return;
		}
		ArrayList<String> newRoomList = new ArrayList<String>();
		if (roomId > 0) {
			if (TextUtils.isEmpty(userRoomHistory)) {
				newRoomList.add(Long.toString(roomId));
				setHasNewHistory(true);
			} else {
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
				// Each pass parses one stored id. An entry that does not parse stays 0, so it can
				// never match roomId and is simply skipped.
				for (int i = 0; i < newRoomList.size(); i++) {
					long orginroomid = 0;
					try {
						orginroomid = Long.valueOf(newRoomList.get(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// With a full list of 20, a known room is bubbled to the front by swapping
					// with each earlier neighbour. For example, [a,b,X,c] with X at index 2
					// becomes [X,a,b,c] and keeps the order of the others.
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
						// When the last slot is reached without a match, the oldest entry is
						// overwritten by the new id and that slot is bubbled to index 0. The list
						// stays at 20.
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
						// Below 20 entries, a new id is appended and then bubbled to the front.
						// The list grows by one, so [a,b] becomes [new,a,b].
						if (i == newRoomList.size() - 1) {
							newRoomList.add(Long.toString(roomId));
							// The loop index is reset to the new last slot because the list just
							// grew by one, so the swaps start from the appended id.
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
						// A stored history longer than 20 is cut to its first 20 entries. The loop
						// then runs again on the trimmed list, so the current room is still
						// placed.
						newRoomList = new ArrayList<String>(newRoomList.subList(0, 20));
						setHasNewHistory(true);
					}
				}
			}
			if (newRoomList.size() > 0) {
				StringBuilder strRoom = new StringBuilder();
				// Joins entries with commas and no trailing separator. A single-entry history is
				// therefore stored without any comma, which is why the split above checks for ","
				// first.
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

	public void setChangeClothing(boolean changeClothing) {
        isSetChangeClothing = changeClothing ? 1 : 0;
    }

	/**
	 * The main flag picks which pair of fields receives the url, either the main pair or the
	 * activity pair.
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
		// myInfo is dereferenced without a check here, so it must already be set. The same holds
		// for the other setters below that touch myInfo, except setActorTAG, which checks for
		// null.
		myInfo.setFollowsCount(count);
		myInfo.setFollowIds(followIds);
	}

	public void setFollowsCount(int nCount) {
		myInfo.setFollowsCount(nCount);
	}

	public void setFansCount(int nCount) {
		myInfo.setFansCount(nCount);
	}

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

	/**
	 * This updates the same 1280 portrait field as setAvatarUrl_1280 but persists the value under
	 * a separate key.
	 */
	public void setAvatarUrl_original(String url) {
		myInfo.setPortrait1280Url(url);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("AvatarUrl_original", url);
		editor.commit();
	}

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
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Turning a notification type off also clears its unread count, using type 3 for comments
		// and type 9 for praise. Turning it on only records the flag.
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
		// Each flag is persisted as 1 or 0 rather than as a boolean.
		editor.putInt("DYNAMIC_COMMENT", mDynamicComment);
		editor.putInt("DYNAMIC_PRAISE", mDynamicPraise);
		editor.commit();
	}

	public void setFirstFemaleMessageData(List<UserBootMessageListBean.BootMessageListBean> firstFemaleMessageDatas) {
		// The field list must already exist. It is cleared and refilled, so the reference held by
		// callers stays the same, and a null or empty argument just empties it.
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
		// A null or empty list leaves the previous contents in place. The list is refilled only
		// when the field list exists.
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

	/**
	 * Visitors record nothing. The flag is keyed per user by appending the user id to
	 * "first_recharge".
	 */
	public void setFirstRecharge(boolean isRecharge) {
		if (isVisitor()) {
			return;
		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("first_recharge" + getUserId(), isRecharge);
			editor.apply();
		}
	}

	public void setFirstUserSetting() {
		// The key is built per user by prefixing the user id, and storing false marks the
		// first-use setup as done for that user.
		String key = String.format("%s_first_user", getInstance().getUserId());
		KKSpUtil.getSp().putBoolean(key, false);

	}

	public void setAllLastReadTime(long allTime) {

		// The time is saved only for a logged-in user with loaded read-time info. It is stored as
		// JSON under a key that ends in the user id.
		if (getUserId() > 0 && lastReadTimeInfo != null) {
			lastReadTimeInfo.setAllTimes(allTime);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("messageLastReadTime" + getUserId(), lastReadTimeInfo.toJson());
			editor.commit();
		}
	}

	public void setChatRoomId(List<Long> chatroomid) {
		// The set must already exist. It is replaced in place, and a null or empty list leaves it
		// empty.
		chatRoomId.clear();
		if (chatroomid != null && chatroomid.size() > 0) {
			chatRoomId.addAll(chatroomid);
		}
	}
}
