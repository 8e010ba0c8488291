/*
 * Marks activity gifts as lit: parseBody reads the giftIds array, records each id and builds a
 * StockGift per id flagged as lit and as an activity gift, then asks GiftDataManager to add its
 * default category and update light state. The nested RoomUserInfoParser separately turns a room
 * user message into a RoomMember: counts, path prefix, car and sort index come from the top-level
 * message, while the userInfo string is parsed as its own JSON object whose fields fill the
 * member. Callers read the result through getMember, and clearMember drops the member.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.sns.http.parser.LevelNodeParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket 分析器 解析活动礼物入口状态
 *
 */
public class ActivityGiftRedIconParser extends SocketBaseParser {

	private Context context;

	private ArrayList<Integer> giftIds;

	public ActivityGiftRedIconParser(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	public void parseBody() {
		try {
			// If giftIds is malformed the parse throws before the list is created, the catch
			// prints it, and giftIds keeps its previous value, null on the first call.
			JSONArray ary = new JSONArray(getString("giftIds"));
			giftIds = new ArrayList<>();
			// An empty array still leaves giftIds as an empty list but makes no manager calls.
			if (ary.length() > 0) {
				ArrayList<Gift> gifts = new ArrayList<Gift>();
				for (int i = 0; i < ary.length(); i++) {
					// A non-numeric element throws here and abandons the batch before the manager
					// is told anything; ids added up to that point remain in giftIds.
					giftIds.add(ary.getInt(i));
					StockGift gift = new StockGift();
					gift.setId(ary.getInt(i));
					gift.setLight(true);
					gift.setActivityGift(true);
					gifts.add(gift);
				}
				GiftDataManager.getInstance().addDefaultCategory();
				GiftDataManager.getInstance().updateLightState(gifts);
				gifts.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static nested class, so it needs no outer instance; parseBody fills in place the single
	 * RoomMember created by the constructor.
	 */
	public static class RoomUserInfoParser extends SocketBaseParser {

		public int userCount, guestCount;

		/**
		 * These keys are read inside the userInfo object and reused for the lastHandUser object.
		 */
		private String userInfoKey = "userInfo";
		private String nicknameKey = "nickname";
		private String userIdKey = "userId";
		private String introduceKey = "introduce";
		private String genderKey = "gender";
		private String roomThemeKey = "roomTheme";
		private String actorTagKey = "actorTag";
		private String portraitKey = "portrait";
		private final String fansCountKey = "fansCount";
		private final String followCountKey = "followCount";
		private final String identityTypeKey = "identityType";
		private final String identityInfoKey = "identityInfo";

		private int from;

		private RoomMember member;

		private int sortIndex;

		/**
		 * Becomes true only when the medal array has at least one entry; parseBody never resets it
		 * to false.
		 */
		private boolean hasMedal;

		private Car carInfo;

		public RoomUserInfoParser(JSONObject json) {
			super(json);
			member = new RoomMember();
		}

		/**
		 * Hands out member.clone() rather than the field itself; after clearMember the field is
		 * null, so this call throws NullPointerException.
		 */
		public RoomMember getMember() {
			return member.clone();
		}

		@Override
		public void parseBody() {
			// Counts and from are read from the top-level message, not from userInfo.
			userCount = getInt("userCount");
			guestCount = getInt("guestCount");
			from = getInt("from");
			// pathPrefix is set before userInfo is parsed, so it is kept even when that parse
			// fails.
			member.pathPrefix = getString("pathPrefix");
			{
				//用户信息
				String jsonPlay = getString(userInfoKey);
				try {
					// userInfo arrives as a string holding JSON; a malformed value throws
					// JSONException, which the catch prints, leaving the member with only the
					// fields set before the failure.
					JSONObject jo = new JSONObject(jsonPlay);
					if (jo.has(actorTagKey)) {
						member.setActorTag(jo.getInt(actorTagKey));
					}
					if (jo.has("actorLevel")) {
						member.actorLevel = jo.getInt("actorLevel");
					}
					// The portrait URL is first built unconditionally, so a missing portrait gives
					// the Ares base, an empty string and the !60 suffix; the check below rewrites
					// it only when the key exists, e.g. portrait a.jpg gives base + a.jpg!60.
					member.setPortraitUrl(Global.getAresUrl() + jo.optString(portraitKey) + "!60");
					member.setPortrait128Url(jo.optString("portrait_path_128"));
					if (jo.has(portraitKey) && jo.getString(portraitKey) != null)
						member.setPortraitUrl(Global.getAresUrl() + jo.getString(portraitKey) + "!60");
					if (jo.has("portrait_path_256") && jo.getString("portrait_path_256") != null) {
						member.setPortrait256Url(jo.getString("portrait_path_256"));
					}
					if (jo.has(introduceKey)) {
						member.setIntroduce(jo.getString(introduceKey));
					}
					// Gender defaults to 1 when the key is absent.
					if (jo.has(genderKey)) {
						member.setSex(jo.getInt(genderKey));
					} else {
						member.setSex(1);
					}
					if (jo.has(userIdKey)) {
						member.setUserId(jo.getInt(userIdKey));
					}
					member.setStarLevel(jo.optInt("starLevel"));
					member.nftNum = jo.optInt("nftNum", 0);

					// RoomNodeBinder runs before the setters below, so for any field it also sets,
					// the later values read here win.
					RoomNodeBinder.bindUserProfile(member, jo);
					if (jo.has("nickname")) {
						member.setNickName(jo.getString("nickname"));
					}
					if (jo.has("isRoomAdmin")) {
						member.setPosition(jo.getInt("isRoomAdmin"));
					}
					// Falls back to the user id as text, e.g. userId 1234 with no nickname becomes
					// the nickname "1234".
					if (member.getNickName() == null) {
						member.setNickName(String.valueOf(member.getUserId()));
					}
					member.setSuperMysType(jo.optInt("xmanType", 0));
					if (jo.has("isMys")) {
						member.setMys(jo.getInt("isMys") == 1);
					}

					//隐身信息
					if (jo.has("originalId")) {
						// originalId is stored as mysId; when the member is flagged isMys and that
						// id equals the logged-in user's id from CommonSetting, the member's id
						// and nickname are saved as the stealth id and name, which relies on
						// isMys, userId and nickname having been read above.
						long stealthId = jo.getLong("originalId");
						member.mysId = stealthId;
						// if user himself is stealthMode, select his stealth data here
						if (member.isMys() && stealthId == CommonSetting.getInstance().getUserId()) {
							CommonSetting.getInstance().setStealthId(member.getUserId());
							CommonSetting.getInstance().setStealthName(member.getNickName());
						}
					}
					if (jo.has("platform")) {
						member.micIndex = jo.getInt("platform");
					}
					if (jo.has("identity")) {
						member.identity = jo.getInt("identity");
					}
					// validId is itself a JSON string; an empty value is skipped, and each
					// sub-field is copied only when present.
					if (jo.has("validId")) {
						String validId = jo.getString("validId");
						if(!TextUtils.isEmpty(validId)){
							JSONObject validJo = new JSONObject(validId);
							if(validJo.has("id")){
								member.luckId = validJo.getInt("id");
							}
							if(validJo.has("idType")){
								member.luckidType = validJo.getInt("idType");
							}
							if(validJo.has("newIdType")){
								member.luckNewIdType = validJo.getInt("newIdType");
							}
							if(validJo.has("isLight")){
								member.luckidIslight = validJo.getInt("isLight");
							}
							if(validJo.has("backIcon")){
								member.backIcon = validJo.getString("backIcon");
							}
							if(validJo.has("iconType")){
								member.iconType = validJo.getInt("iconType");
							}
						}
					}
					// propList is parsed as an array and the result of Util.findSpecialCode
					// becomes the vip value.
					if (jo.has("propList")) {
						String jsonProp = jo.getString("propList");
						if(!TextUtils.isEmpty(jsonProp)){
							JSONArray jpar =new JSONArray(jsonProp);
							member.setVip(Util.findSpecialCode(jpar));
						}
					}

					// carInfo comes from the top-level message, not userInfo; a blank or
					// whitespace-only value leaves carInfo unchanged.
					String carInfoStr = getString("carInfo");
					if(carInfoStr != null && !TextUtils.isEmpty(carInfoStr.trim())) {
						carInfo = new Car();
						JSONObject carJo = new JSONObject(carInfoStr);
						if(carJo.has("name")) {
							carInfo.name = carJo.getString("name");
						}
						if(carJo.has("carPhotoUrl")) {
							carInfo.thumbUrl = carJo.getString("carPhotoUrl");
						}
					}

					// sortIndex is also read from the top level, and only if parsing reaches this
					// point.
					sortIndex = getInt("sortIndex");

					if (jo.has("medal")) {
						String jsonActiveMedalsAry = jo.getString("medal");
						if(!TextUtils.isEmpty(jsonActiveMedalsAry)) {
							JSONArray activeMedalsJo = new JSONArray(jsonActiveMedalsAry);
							if(activeMedalsJo.length() > 0){
								hasMedal = true;
							}
						}
					}
					if(jo.has("specialType")) {
						member.setSpecialType(jo.getInt("specialType"));
					}
					// bLevel is handed as a string to LevelNodeParser and the node it produces is
					// stored on the member.
					if(jo.has("bLevel")) {
						String levelNodeJson = jo.getString("bLevel");
						if(!TextUtils.isEmpty(levelNodeJson)){
							LevelNodeParser parser = new LevelNodeParser();
							parser.parse(levelNodeJson);
							member.setLevelNode(parser.getLevelNode());
						}
					}

					// These optInt reads give 0 and fanClubName gives an empty string when the key
					// is absent.
					member.setFansCount(jo.optInt(fansCountKey));
					member.setFollowsCount(jo.optInt(followCountKey));
					member.setCityId(jo.optInt("city"));
					member.setFanCount(jo.optInt("fanCount"));
					member.fanClubName = jo.optString("fanClubName");

					// Builds a UserProfile from lastHandUser; its portrait is stored as given,
					// without the Ares base and !60 suffix used for the member's own portrait.
					if (jo.has("lastHandUser")) {
						JSONObject lastHandUserJo = jo.optJSONObject("lastHandUser");
						member.lastHandUser = new UserProfile();
						member.lastHandUser.setNickName(lastHandUserJo.optString(nicknameKey));
						member.lastHandUser.setSex(lastHandUserJo.optInt(genderKey));
						member.lastHandUser.setPortraitUrl(lastHandUserJo.optString(portraitKey));
						member.lastHandUser.setUserId(lastHandUserJo.optLong(userIdKey));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 清理用户成员
		 */
		public void clearMember() {
			// After this, getMember throws and any later parseBody fails when it touches member.
			member = null;
		}
	}
}
