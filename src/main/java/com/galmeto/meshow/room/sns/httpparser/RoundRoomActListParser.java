/*
 * Parses a room-activity list response into RoomActInfo entries. It checks TagCode, records roomId
 * and the server systemTime, and derives the device-to-server clock offset. It then turns each
 * object in roomActList into a RoomActInfo carrying profile fields, an optional validId object, a
 * nested follow-list result with its own TagCode, and worn and unworn medal lists. parse returns
 * the TagCode value, or -1 when TagCode is absent or any exception escapes. Callers read results
 * from the public fields afterwards. roomActList is never cleared, so a second parse on the same
 * instance appends to the first one's entries.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.socket.parser.RoomNodeBinder;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.RoomActInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播房间列表
 */
public class RoundRoomActListParser extends Parser {
	/**
	 * Tag for the raw response and follow-id log lines written during parse.
	 */
	private final String logTag = RoundRoomActListParser.class.getSimpleName();
	/**
	 * Top-level roomId and systemTime from the response; optLong leaves 0 when a key is missing.
	 */
	public long roomId;
	public long systemTime;
	/** 活动列表 */
	public ArrayList<RoomActInfo> roomActList = new ArrayList<RoomActInfo>();
	/** 服务器时间与本地时间的偏移 */
	public long timeOffset = 0;

	private final String MONEY = "money";
	private final String USER_ID = "userId";
	private final String ID = "id";
	private final String VALID_ID = "validId";
	private final String ID_TYPE = "idType";
	private final String NEW_ID_TYPE = "newIdType";
	private final String IS_LIGHT = "isLight";
	private final String BACK_ICON = "backIcon";
	private final String ICON_TYPE = "iconType";
	private final String NICKNAME = "nickname";
	private final String ACTOR_TAG = "actorTag";
	private final String SIGNATURE = "signature";
	private final String PORTRAIT_PATH_128 = "portrait_path_128";
	private final String PORTRAIT_PATH_1280 = "portrait_path_1280";
	private final String GENDER = "gender";
	private final String CITY = "city";
	private final String ACTOR_LEVEL = "actorLevel";
	private final String ACTOR_MIN = "actorMin";
	private final String ACTOR_MAX = "actorMax";
	private final String EARN_TOTAL = "earnTotal";
	private final String RICH_LEVEL = "richLevel";
	private final String RICH_MIN = "richMin";
	private final String RICH_MAX = "richMax";
	private final String CONSUME_TOTAL = "consumeTotal";
	private final String FOLLOWED_IDS = "followedIds";
	private final String FANS_COUNT = "fansCount";
	private final String FOLLOW_COUNT = "followCount";
	private final String PHOTO_LIST = "photoList";
	private final String REWARD_COUNT = "rewardCount";
	private final String NEXT_START_TIME = "nextstarttime";
	private final String LIVE_START_TIME = "livestarttime";
	private final String LIVE_END_TIME = "liveendtime";
	private final String LIVE_TYPE = "liveType";
	private final String PROPS = "props";
	private final String PROP_ID = "propId";
	private final String LIVE_VIDEO_QUALITY = "livevideoquality";
	private final String LATEST_NEWS = "latestNews";
	private final String NEWS_ID = "newsId";
	private final String CONTENT = "content";
	private final String PUBLISHED_TIME = "publishedTime";
	private final String RESOURCE_URL = "resourceUrl";
	private final String PATH_128 = "path_128";
	private final String MEDIA_TYPE = "mediaType";
	private final String MEDIA_URL = "mediaUrl";
	private final String MEDIA_DUR = "mediaDur";
	private final String IMAGE_URL_128 = "imageUrl_128";
	private final String IMAGE_URL_272 = "imageUrl_272";
	private final String MEDIA_SOURCE = "mediaSource";
	private final String PATH_PREFIX = "pathPrefix";
	private final String MEDIA_PATH_PREFIX = "mediaPathPrefix";
	private final String VIDEO_PATH_PREFIX = "videoPathPrefix";
	private final String COMMENT_COUNT = "commentCount";
	private final String PIC_COUNT = "picCount";
	private final String TOPIC = "topic";
	private final String TOPIC_ID = "topicId";
	private final String USER_MEDAL = "userMedal";
	private final String USER_MEDAL_LIST = "userMedalList";
	private final String NO_WEAR_MEDAL_LIST = "noWearMedalList";
	private final String ROOM_SOURCE = "roomSource";
	private final String ROOM_MODE = "roomMode";
	private final String ROOM_THEME = "roomTheme";
	private final String POSTER_PATH_128 = "poster_path_128";
	private final String POSTER_PATH_272 = "poster_path_272";
	private final String POSTER_PATH_290 = "poster_path_290";
	private final String POSTER_PATH_1280 = "poster_path_1280";
	private final String MYS_TYPE = "mysType";
	private final String MYS_EXPIRE_TIME = "mysExpireTime";
	private final String IDENTIFY_PHONE = "identifyPhone";
	private final String IDENTITY_STATUS = "identityStatus";
	private final String INTRODUCE = "introduce";


	/**
	 * Stores device time minus server time in milliseconds, so a positive value means the device
	 * clock is ahead. Gaps under 5 seconds either way count as zero. For example, device
	 * 1,000,003,000 and server 1,000,000,000 give 3000, which is reset to 0, while a gap of 8000
	 * is kept.
	 */
	private void syncTimeOffset(long systemTime){
		timeOffset = java.util.Calendar.getInstance().getTimeInMillis() - systemTime;
		if(Math.abs(timeOffset) < 5000){
			timeOffset = 0;
		}
	}
	
	/**
	 * Returns 0 on success, the server's nonzero TagCode unchanged, or -1 for a body without
	 * TagCode or any caught exception.
	 */
	@Override
	public long parse(String jsonString) {

		Log.logTaskMessage(logTag, "jsonStr->" + jsonString);

		try {
			// Assigns the inherited json field before the lookups that follow.
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				// A non-numeric TagCode throws NumberFormatException, which the outer catch turns
				// into -1.
				long resultCode = tagCode != null ? Long.parseLong(tagCode) : -1;

				// A nonzero code returns before roomId, systemTime or any entries are set.
				if (resultCode != 0) {
					return resultCode;
				}

				roomId = json.optLong("roomId");
				systemTime = json.optLong("systemTime");

				// The offset is computed once per response, before the entries. The entries below
				// compare against the raw systemTime, not the offset.
				syncTimeOffset(systemTime);

				String roomActListString = getString("roomActList");

				// A null or empty roomActList still yields a successful 0 with no entries added.
				if (!TextUtils.isEmpty(roomActListString)) {
					JSONArray array = new JSONArray(roomActListString);

					int size = array.length();
					for (int i = 0; i < size; i++) {
						// A non-object element throws ClassCastException. The outer catch then
						// returns -1 and keeps the entries already added.
						JSONObject jsonObject = (JSONObject) array.get(i);
						if (jsonObject != null) {
							RoomActInfo roomActInfo = new RoomActInfo();
							roomActInfo.activityId = jsonObject.optLong("actorId");
							roomActInfo.activityEndTime = jsonObject.optLong("startTime");
							roomActInfo.endTime = jsonObject.optLong("endTime");
							roomActInfo.activityOn = roomActInfo.endTime <= systemTime ? true : false;
							roomActInfo.setNickName(jsonObject.optString("nickname"));
							// The entry's status value is kept as activityType.
							roomActInfo.activityType = jsonObject.optInt("status");// 活动的状态
							roomActInfo.actorLevel = jsonObject.optInt("actorLevel");

							roomActInfo.setUserId(jsonObject.optLong("userId"));
							roomActInfo.setNickName(jsonObject.optString("nickname"));
							roomActInfo.setIntroduce(jsonObject.optString("introduce"));
							roomActInfo.setActorTag(jsonObject.optInt("actorTag"));
							roomActInfo.setPortraitUrl(jsonObject.optString("portrait_path_128"));
							roomActInfo.setPortrait1280Url(jsonObject.optString("portrait_path_1280"));
							roomActInfo.setRoomMode(jsonObject.optInt("roomMode"));
							
							roomActInfo.setSignature(jsonObject.optString("signature"));
							roomActInfo.setRoomSource(jsonObject.optInt("roomSource"));
							roomActInfo.setStreamType(jsonObject.optInt("screenType"));
							roomActInfo.setSignature(jsonObject.optString("signature"));
							roomActInfo.setRoomTheme(jsonObject.optString("roomTheme"));

							// A missing or non-numeric gender, such as optString returning "", is
							// logged and leaves sex at its default. The rest of the entry is still
							// parsed.
							String sex = jsonObject.optString("gender");
							try {
								roomActInfo.setSex(Integer.parseInt(sex));
							}catch (NumberFormatException e){
								e.printStackTrace();
							}
							// validId arrives as a nested object. optString yields its text, which
							// is parsed again here. Each sub-field is set only when its key
							// exists. A malformed validId throws JSONException and ends the whole
							// parse with -1.
							if(!TextUtils.isEmpty(jsonObject.optString("validId")) && jsonObject.has("validId")){
								String validStr = jsonObject.optString("validId");
								if (!TextUtils.isEmpty(validStr)){
									JSONObject obj = new JSONObject(validStr);
									if (obj.has("id")) {
										roomActInfo.setLuckId(obj.optInt("id"));
									}
									if (obj.has("idType")) {
										roomActInfo.setLuckidType(obj.optInt("idType"));
									}
									if (obj.has("newIdType")) {
										roomActInfo.setLuckNewIdType(obj.optInt("newIdType"));
									}
									if (obj.has("isLight")) {
										roomActInfo.setLuckidIslight(obj.optInt("isLight"));
									}

									//灵动标识
									roomActInfo.setBackIcon(getStringFrom(obj,"backIcon"));
									roomActInfo.setIconType(getIntFrom(obj,"iconType"));
								}
							}

							roomActInfo.actorLevel = jsonObject.optInt("actorLevel");
							// Runs after the explicit setters above, on the same entry and source
							// object.
							RoomNodeBinder.bindUserProfile(roomActInfo,jsonObject);
							roomActInfo.setMoney(jsonObject.optLong("money"));
							roomActInfo.setFansCount(jsonObject.optInt("fansCount"));
							roomActInfo.setFollowsCount(jsonObject.optInt("followCount"));
							roomActInfo.setLiveVideoQuality(jsonObject.optInt("livevideoquality"));
							// The followed-ids result is a nested response with its own TagCode.
							// In this block the local json shadows the inherited field, and
							// tagCode is reused for the nested code.
							String followIdsString = jsonObject.optString("getUserFollowedIdsResult");
							if (!TextUtils.isEmpty(followIdsString)) {
								Log.logTaskMessage(logTag, "followIdsString->" + followIdsString);
								JSONObject json = new JSONObject(followIdsString);
								if (json.has("TagCode")) {
									tagCode = json.optString("TagCode");
									int followResultCode;
									try {
										// A non-numeric nested code becomes -1, so a bad follow
										// result only logs a warning instead of failing the entry.
										followResultCode = Integer.parseInt(tagCode);
									} catch (NumberFormatException e) {
										e.printStackTrace();
										followResultCode = -1;
									}

									// The followed ids are stored as the raw string, without being
									// split.
									if (followResultCode == 0) {
										// 关注的用户列表
										if (json.has("followedIds")) {
											String followedIds = json.optString("followedIds");

											Log.logTaskMessage(logTag, "followIdsStr->" + followedIds);
											roomActInfo.setFollowIds(followedIds);
										}
									} else {
										Log.logWarning(logTag, "getIdsRcString->" + tagCode);
									}
								} else {
									Log.logWarning(logTag, " no TagCode in " + json.toString());
								}
							}

							// Medals from userMedal are parsed first and those from userMedalList
							// are appended. If only one key exists, that list alone is used. If
							// neither exists, setMedalList is not called.
							ArrayList<UserMedal> medalList = null;
							if(jsonObject.has("userMedal")){
								String userMedal = jsonObject.optString("userMedal");
								if(userMedal != null){
									medalList = HtmlParser.parseMedalList(userMedal);
								}
							}
							if(jsonObject.has("userMedalList")){
								String userMedal = jsonObject.optString("userMedalList");
								if(medalList == null){
									medalList = HtmlParser.parseMedalList(userMedal);
								} else {
									medalList.addAll(HtmlParser.parseMedalList(userMedal));
								}
							}
							if(medalList != null){
								roomActInfo.setMedalList(medalList);
							}

							// Unworn medals go through parseMedalListDefault and are set only when
							// the noWearMedalList key is present.
							ArrayList<UserMedal> noWearMedalList = null;
							if(jsonObject.has("noWearMedalList")) {
								String noWearMedalStr = jsonObject.optString("noWearMedalList");
								if (noWearMedalStr != null) {
									noWearMedalList = HtmlParser.parseMedalListDefault(noWearMedalStr);
								}
							}
							if(noWearMedalList != null){
								roomActInfo.setNoWearMedalList(noWearMedalList);
							}

							// The entry is added only after all its fields are read. An exception
							// partway through drops it and stops the loop.
							roomActList.add(roomActInfo);
						}
					}

				}
				// This is 0 here, because nonzero codes already returned.
				return resultCode;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Reached when TagCode is absent or any exception was caught above.
		return -1;
	}

}
