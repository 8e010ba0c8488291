/*
 * Turns a profile JSON response into the public NameCardInfo held by the parser. Top-level fields
 * are read through the base Parser's getters, and nested objects through three private helpers
 * that return defaults. parse reads TagCode first and fills the card only when it is 0. Several
 * embedded results (followed ids, photo list, props, medals, last hand user) are themselves JSON
 * strings or objects and are parsed in place. Along the way it writes city and phone values into
 * the shared CommonSetting singleton, hands the card and raw JSON to RoomNodeBinder, and calls the
 * onBeforeParse and onProfileParsed hooks that subclasses may override.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.socket.parser.RoomNodeBinder;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileParser extends Parser {
	/**
	 * Created once in the constructor and filled in place by parse. A second parse on the same
	 * instance overwrites fields, but keeps earlier values for fields that are set only when their
	 * key is present, such as mysType or the lucky-id fields.
	 */
	public NameCardInfo cardInfo;
	private final String logTag = "UserProfileParser";
	private final String moneyKey = "money";
	private final String userIdKey = "userId";
	private final String roomIdKey = "roomId";
	private final String idKey = "id";
	private final String validIdKey = "validId";
	private final String idTypeKey = "idType";
	private final String newIdTypeKey = "newIdType";
	private final String isLightKey = "isLight";
	private final String backIconKey = "backIcon";
	private final String iconTypeKey = "iconType";
	private final String nicknameKey = "nickname";
	private final String actorTagKey = "actorTag";
	private final String signatureKey = "signature";
	private final String portraitPath128Key = "portrait_path_128";
	private final String portraitPath1280Key = "portrait_path_1280";
	final String portraitKey = "portrait";
	private final String genderKey = "gender";
	private final String cityKey = "city";
	private final String actorLevelKey = "actorLevel";
	private final String actorMinKey = "actorMin";
	private final String actorMaxKey = "actorMax";
	private final String earnTotalKey = "earnTotal";
	private final String richMinKey = "richMin";
	private final String richMaxKey = "richMax";
	private final String consumeTotalKey = "consumeTotal";
	private final String followedIdsKey = "followedIds";
	private final String fansCountKey = "fansCount";
	private final String followCountKey = "followCount";
	private final String photoListKey = "photoList";
	private final String rewardCountKey = "rewardCount";
	private final String nextStartTimeKey = "nextstarttime";
	private final String liveStartTimeKey = "livestarttime";
	private final String liveEndTimeKey = "liveendtime";
	private final String liveTypeKey = "liveType";
	private final String propsKey = "props";
	private final String propIdKey = "propId";
	private final String liveVideoQualityKey = "livevideoquality";
	private final String latestNewsKey = "latestNews";
	private final String newsIdKey = "newsId";
	private final String contentKey = "content";
	private final String publishedTimeKey = "publishedTime";
	private final String resourceUrlKey = "resourceUrl";
	private final String path128Key = "path_128";
	private final String mediaTypeKey = "mediaType";
	private final String mediaUrlKey = "mediaUrl";
	private final String mediaDurKey = "mediaDur";
	private final String imageUrl128Key = "imageUrl_128";
	private final String imageUrl272Key = "imageUrl_272";
	private final String mediaSourceKey = "mediaSource";
	private final String pathPrefixKey = "pathPrefix";
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	private final String videoPathPrefixKey = "videoPathPrefix";
	private final String commentCountKey = "commentCount";
	private final String picCountKey = "picCount";
	private final String topicKey = "topic";
	private final String topicIdKey = "topicId";
	private final String userMedalKey = "userMedal";
	private final String userMedalListKey = "userMedalList";
	private final String noWearMedalListKey = "noWearMedalList";
	private final String roomSourceKey = "roomSource";
	private final String roomModeKey = "roomMode";
	private final String roomThemeKey = "roomTheme";
	private final String birthdayKey = "birthday";
	private final String starLevelKey = "starLevel";
	private final String starMinKey = "starMin";
	private final String starMaxKey = "starMax";
	private final String weeklyConsumeKey = "weeklyConsume";
	private final String posterPath128Key = "poster_path_128";
	private final String posterPath272Key = "poster_path_272";
	private final String posterPath290Key = "poster_path_290";
	private final String posterPath1280Key = "poster_path_1280";
	private final String mysTypeKey = "mysType";
	private final String mysExpireTimeKey = "mysExpireTime";
	private final String xmanTypeKey = "xmanType";
	private final String identifyPhoneKey = "identifyPhone";
	private final String showIdentifyPhoneKey = "showIdentifyPhone";
	private final String identityStatusKey = "identityStatus";
	private final String introduceKey = "introduce";
	private final String loginSmsSwitchKey = "loginSmsSwitch";
	private final String phoneNumKey = "phoneNum";
	private final String showPhoneNumKey = "showPhoneNum";
	private final String siteAdminKey = "siteAdmin";
	private final String isMakeFriendUserKey = "isMakeFriendUser";
	private final String realCertificateStatusKey = "realCertificateStatus";
	private final String isFamilyWhitelistUserKey = "isFamilyWhitelistUser";
	private final String overCityKey = "overCity";
	private final String wantCityKey = "wantCity";
	private final String nftNumKey = "nftNum";
	/**
	 * When true, the city value goes to the card's IP city id and CommonSetting is left alone.
	 * When false, it becomes the card's city id.
	 */
	private boolean ipCityMode;

	public UserProfileParser(boolean ipCityMode) {
		cardInfo = new NameCardInfo();
		this.ipCityMode = ipCityMode;
	}
	
	/**
	 * Returns 0 when the key is absent or its value can't be read as an int. Any exception,
	 * including one from a null object, is swallowed, so one bad nested field never aborts parse.
	 * The string and long variants below follow the same rule, returning "" and 0.
	 */
	private int getIntField(JSONObject jsonObj, String key){
		int value = 0;
		try {
			if(jsonObj.has(key))
				value = jsonObj.getInt(key);
		} catch (Exception e) {
		}
		return value;
	}
	
	private String getStringField(JSONObject jsonObj,String key){
		String value = "";
		try {
			if(jsonObj.has(key))
				value = jsonObj.getString(key);
		} catch (Exception e) {
		}
		return value;
	}
	
	private long getLongField(JSONObject jsonObj,String key){
		long value = 0;
		try {
			if(jsonObj.has(key))
				value = jsonObj.getLong(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Drops both the card and the parsed JSON. The constructor is the only place that creates
	 * cardInfo, so a later parse on this instance throws inside its try and returns -1.
	 */
	public void clear() {
		cardInfo = null;
		json = null;
	}

	/**
	 * Returns the TagCode value, or 0 when the response has no TagCode at all. Returns -1 when the
	 * text isn't valid JSON, TagCode isn't a number, or any unguarded read below throws; in that
	 * case the card may already be partly filled.
	 */
	@Override
	public long parse(String jsonStr) {
		Log.logTaskMessage(logTag, jsonStr);

		// The hook runs before any JSON parsing, so subclasses see the raw text even when it later
		// fails to parse.
		onBeforeParse(jsonStr);
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String s = json.getString("TagCode");
				if (s != null) {
					tag = Long.parseLong(s);
				}
				// Card fields are filled only on code 0; any other code returns at once with the
				// card untouched.
				if (tag == 0) {
					cardInfo.nftNum = getIntOr(nftNumKey,0);
					cardInfo.setPlayState(getInt2(liveTypeKey));
					cardInfo.setNextStartTime(getLong2(nextStartTimeKey));
					cardInfo.setLiveEndTime(getLong2(liveEndTimeKey));
					cardInfo.setStartTime(getLong2(liveStartTimeKey));
					cardInfo.setUserId(getLong2(userIdKey));
					cardInfo.roomId = getLong2(roomIdKey);
					cardInfo.setNickName(getString(nicknameKey));
					cardInfo.setIntroduce(getString(introduceKey));
					cardInfo.setActorTag(getInt2(actorTagKey));
					cardInfo.setPortraitUrl(getString(portraitPath128Key));
					cardInfo.setPortrait1280Url(getString(portraitPath1280Key));
					cardInfo.setRoomMode(getInt2(roomModeKey));
					cardInfo.setSignature(getString(signatureKey));
					cardInfo.setRoomSource(getInt2(roomSourceKey));
					cardInfo.setStreamType(getInt2("screenType"));
					cardInfo.setSignature(getString(signatureKey));
					cardInfo.setRoomTheme(getString(roomThemeKey));

					// A non-numeric or empty gender leaves the card's sex unchanged instead of
					// failing the whole parse.
					String sexStr = getString(genderKey);
					try {
						cardInfo.setSex(Integer.parseInt(sexStr));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// validId holds a nested JSON object as a string. It is read twice: once
					// through the base getter to test for emptiness, and once directly to build
					// idObj. Each lucky-id field is set only if its key exists.
					String getValidIdResult = getString(validIdKey);
					if (!TextUtils.isEmpty(getValidIdResult)
							&& json.has(validIdKey)) {
						String getIdRc = json.getString(validIdKey);
						if (!TextUtils.isEmpty(getIdRc)) {
							JSONObject idObj = new JSONObject(getIdRc);
							if (idObj.has(idKey))
								cardInfo.setLuckId(idObj.getInt(idKey));
							if (idObj.has(idTypeKey))
								cardInfo.setLuckidType(idObj.getInt(idTypeKey));
							if (idObj.has(newIdTypeKey))
								cardInfo.setLuckNewIdType(idObj
										.getInt(newIdTypeKey));
							if (idObj.has(isLightKey))
								cardInfo.setLuckidIslight(idObj.getInt(isLightKey));
							cardInfo.setBackIcon(getStringFrom(idObj,backIconKey));
							cardInfo.setIconType(getIntFrom(idObj,iconTypeKey));
						}
					}
					if(json.has(latestNewsKey)){
						JSONObject latestNews = json.getJSONObject(latestNewsKey);
						cardInfo.setNewsId(getIntField(latestNews, newsIdKey));
						cardInfo.setContent(getStringField(latestNews, contentKey));
						cardInfo.setRewardcount(getIntField(latestNews, rewardCountKey));
						cardInfo.setPublishedTime(getLongField(latestNews, publishedTimeKey));
						cardInfo.setCommentCount(getIntField(latestNews, commentCountKey));
						cardInfo.setTopic(getStringField(latestNews, topicKey));
						cardInfo.setTopicId(getLongField(latestNews, topicIdKey));
						if(latestNews.has(mediaSourceKey)){
							JSONObject mediaSource = latestNews.getJSONObject(mediaSourceKey);
							cardInfo.setMediaType(getIntField(mediaSource, mediaTypeKey));
							// Media type 3 takes all three URLs from videoPathPrefix. Every other
							// type uses pathPrefix for the thumbnails and mediaPathPrefix for the
							// media file, and only those types record picCount. The prefixes come
							// from the top-level response, not from latestNews. For example,
							// pathPrefix "p/" and imageUrl_128 "a.jpg" give "p/a.jpg", while a
							// missing key contributes "".
							if(getIntField(mediaSource, mediaTypeKey) == 3){
								cardInfo.setImageUrlPath128(getStringField(json, videoPathPrefixKey) + getStringField(mediaSource, imageUrl128Key));
								cardInfo.setImageUrlPath272(getStringField(json, videoPathPrefixKey) + getStringField(mediaSource, imageUrl272Key));
								cardInfo.setMediaPath(getStringField(json, videoPathPrefixKey) + getStringField(mediaSource, mediaUrlKey));
							}else{
								cardInfo.setPicCount(getIntField(mediaSource, picCountKey));
								cardInfo.setImageUrlPath128(getStringField(json, pathPrefixKey) + getStringField(mediaSource, imageUrl128Key));
								cardInfo.setImageUrlPath272(getStringField(json, pathPrefixKey) + getStringField(mediaSource, imageUrl272Key));
								cardInfo.setMediaPath(getStringField(json, mediaPathPrefixKey) + getStringField(mediaSource, mediaUrlKey));
							}
							
						}
						if(latestNews.has(resourceUrlKey)){
							// resourceUrl is either a JSON object in string form or a plain path.
							// For the object form, its path_128 is joined to the top-level
							// pathPrefix; a plain path is stored as is.
							if(latestNews.getString(resourceUrlKey).startsWith("{")){
								String resourceUrl = latestNews.getString(resourceUrlKey);
								if(resourceUrl != null && !resourceUrl.equalsIgnoreCase("")) {
									JSONObject json2 = new JSONObject(resourceUrl);
									cardInfo.setImg128(getStringField(json, pathPrefixKey) + getStringField(json2, path128Key));
								}
							}else{
								cardInfo.setImg128(getStringField(latestNews, resourceUrlKey));
							}
						}
					}
					if(ipCityMode){
						cardInfo.setIpCityId(getInt2(cityKey));
					}else{
						cardInfo.setCityId(getInt2(cityKey));
						// The shared setting takes the new city id only when the profile is the
						// current user's own.
						if(CommonSetting.getInstance().getUserId() == cardInfo.getUserId())
							CommonSetting.getInstance().setCityId(cardInfo.getCityId());
					}
					// A missing siteAdmin falls back to -1.
					cardInfo.siteAdmin = getIntOr(siteAdminKey,-1);
					cardInfo.actorLevel = getInt2(actorLevelKey);

					// The three pairs below give each level's lower bound, upper bound and current
					// total. The actor level comes from actorMin, actorMax and earnTotal, and the
					// rich level from richMin, richMax and consumeTotal.
					long num = getLong2(actorMinKey);
					cardInfo.setActorLevelStart(num);

					num = getLong2(actorMaxKey);
					cardInfo.setActorLevelEnd(num);

					num = getLong2(earnTotalKey);
					cardInfo.setActorLevelCurrent(num);

					num = getLong2(richMinKey);
					cardInfo.setRicheLvStart(num);

					num = getLong2(richMaxKey);
					cardInfo.setRicheLvEnd(num);

					num = getLong2(consumeTotalKey);
					cardInfo.setRicheLvCurrent(num);

					cardInfo.setBirthday(getString(birthdayKey));

					cardInfo.setStarLevel(getInt2(starLevelKey));
					cardInfo.setStarMin(getLong2(starMinKey));
					cardInfo.setStarMax(getLong2(starMaxKey));
					cardInfo.setStarCurrent(getLong2(weeklyConsumeKey));

					cardInfo.setMoney(getLong2(moneyKey));
					cardInfo.setFansCount(getInt2(fansCountKey));
					cardInfo.setFollowsCount(getInt2(followCountKey));
					cardInfo.setLiveVideoQuality(getInt2(liveVideoQualityKey));
					cardInfo.setSuperMysType(getIntOr(xmanTypeKey,0));
					// optInt yields 0 when the key is missing or not numeric.
					cardInfo.realCertificateStatus = json.optInt(realCertificateStatusKey);
					cardInfo.setOverCity(getString(overCityKey));
					cardInfo.setWantCity(getString(wantCityKey));
					if (json.has(mysTypeKey))
						cardInfo.setMysType(getInt2(mysTypeKey));
					if (json.has(mysExpireTimeKey))
						cardInfo.setMysLeftTime(getLong2(mysExpireTimeKey) - System.currentTimeMillis());
					if (json.has(identifyPhoneKey)) {
						cardInfo.setIdentifyPhone(getString(identifyPhoneKey));
					}
					if (json.has(showIdentifyPhoneKey)) {
						cardInfo.setShowIdentifyPhone(getString(showIdentifyPhoneKey));
					}
					if (json.has(identityStatusKey)) {
						cardInfo.setIdentifyStatus(getInt2(identityStatusKey));
					}
					int smsSwitch = getInt2(loginSmsSwitchKey);
					cardInfo.setSmsSwitchState(smsSwitch);

					// The phone numbers go to the CommonSetting singleton, not to the card, and
					// only when present.
					if (json.has(phoneNumKey))
						CommonSetting.getInstance().setPhoneNum(getString(phoneNumKey));
					if (json.has(showPhoneNumKey))
						CommonSetting.getInstance().setShowPhoneNum(getString(showPhoneNumKey));

					// get ids
					String getIdsRcString = getString("getUserFollowedIdsResult");
					// The follow result is a nested response with its own TagCode. "-1" is stored
					// as the follow ids when the result is empty, has no TagCode, or its code is
					// not 0. A non-numeric code is caught here and keeps getIdsRc at -1, so it
					// also gives "-1". A 0 code without followedIds leaves the ids unchanged.
					long getIdsRc = -1;
					if (getIdsRcString != null && !getIdsRcString.equalsIgnoreCase("")) {
						Log.logTaskMessage(logTag,
								"followIdsString->" + getIdsRcString);
						JSONObject followIdJson = new JSONObject(getIdsRcString);
						if (followIdJson.has("TagCode")) {
							String rc = followIdJson.getString("TagCode");
							try {
								getIdsRc = Integer.parseInt(rc);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							if (getIdsRc == 0) {
								if (followIdJson.has(followedIdsKey)) {
									String idstr = followIdJson
											.getString(followedIdsKey);
									Log.logTaskMessage(logTag,
											"followIdsStr->" + idstr);
									cardInfo.setFollowIds(idstr);
								}
							} else {
								cardInfo.setFollowIds("-1");
								Log.logWarning(logTag,
										"getIdsRcString->" + rc);
							}
						} else {
							cardInfo.setFollowIds("-1");
							Log.logWarning(logTag,
									" no TagCode in "
											+ followIdJson.toString());
						}
					} else {
						cardInfo.setFollowIds("-1");
						Log.logWarning(logTag,
								"no key getUserFollowedIdsResult");
					}

					// get photos
					String photoRcStr = getString("getPhotoListResult");
					// Unlike the follow section, a non-numeric photo TagCode is not caught
					// locally. It ends the whole parse with -1 after the fields above are already
					// set. Any code other than 0 only logs a warning and leaves the photos as they
					// were.
					long photoRc = -1;
					if (photoRcStr != null && !photoRcStr.equalsIgnoreCase("")) {
						JSONObject photoObj = new JSONObject(photoRcStr);
						if (photoObj.has("TagCode")) {
							String rc = photoObj.getString("TagCode");
							photoRc = Integer.parseInt(rc);

							if (photoRc == 0) {
								if (photoObj.has(photoListKey)) {
									String photoListString = photoObj
											.getString(photoListKey);
									if (photoListString != null) {
										Log.logTaskMessage(logTag,
												"photoListString->"
														+ photoListString);
										cardInfo.setPhotos(HtmlParser
												.parsePhotoList(photoListString));
										Log.logTaskMessage(logTag,
												"get getPhotos size->"
														+ cardInfo.getPhotos()
																.size());
									}
								} else {
									Log.logWarning(logTag,
											"no key->photoList");
								}
							} else {
								Log.logWarning(logTag,
										"get photo rc ->" + rc);
							}
						} else {
							Log.logWarning(logTag, "photo no rc");
						}
					} else {
						Log.logWarning(logTag,
								"getPhotoListResult null");
					}

					// get privileges
					if (json.has(propsKey)) {
						// The loop keeps the propId of the last element, unless it meets 100004,
						// where it stops. So [7, 100004, 9] gives 100004, [7, 9] gives 9, and an
						// empty array gives 0. Each element must be a JSON object with an integer
						// propId, or the parse fails with -1.
						String privilegeStr = json.getString(propsKey);
						if (privilegeStr != null
								&& !privilegeStr.equalsIgnoreCase("")) {
							int newVipId = 0;
							JSONArray privilegeArray = new JSONArray(
									privilegeStr);
							for (int i = 0; i < privilegeArray.length(); i++) {
								JSONObject privilegeObj = (JSONObject) privilegeArray
										.get(i);
								newVipId = privilegeObj.getInt(propIdKey);
								if (100004 == newVipId) {
									break;
								}
							}
							cardInfo.setVip(newVipId);
						}
					}

					// get Medals
					ArrayList<UserMedal> medalList = null;
					// Medals from userMedal come first, and those from userMedalList are appended
					// to the same list. The card's list is replaced only when a list was built
					// from at least one of these keys.
					if (json.has(userMedalKey)) {
						String medalStr = json.getString(userMedalKey);
						if (medalStr != null)
							medalList = HtmlParser.parseMedalList(medalStr);
					}

					if (json.has(userMedalListKey)) {
						String medalStr = json.getString(userMedalListKey);
						if (medalList == null) {
							medalList = HtmlParser.parseMedalList(medalStr);
						} else {
							ArrayList<UserMedal> tempList = HtmlParser.parseMedalList(medalStr);
							medalList.addAll(tempList);
						}
					}
					
					if (medalList != null) {
						cardInfo.setMedalList(medalList);
					}
					// Runs after the medal list is set and before the unworn list, with the full
					// card and the raw response JSON.
					RoomNodeBinder.bindUserProfile(cardInfo, json);
					
					// get medals not worn
					ArrayList<UserMedal> noWearMedalList = null;
					if (json.has(noWearMedalListKey)) {
						String noWearMedalListStr = json.getString(noWearMedalListKey);
						if (noWearMedalListStr != null)
							noWearMedalList = HtmlParser.parseMedalListDefault(noWearMedalListStr);
					}
					
					if (noWearMedalList != null) {
						cardInfo.setNoWearMedalList(noWearMedalList);
					}

					if (json.has("lastHandUser")) {
						// The value must be a JSON object. optJSONObject returns null for anything
						// else, the optString call then throws, and parse returns -1. Missing
						// inner fields fall back to the opt defaults, "" or 0.
						JSONObject lastHandObj = json.optJSONObject("lastHandUser");
						UserProfile lastHandUserProfile = new UserProfile();
						cardInfo.lastHandUser = lastHandUserProfile;
						lastHandUserProfile.setNickName(lastHandObj.optString(nicknameKey));
						lastHandUserProfile.setSex(lastHandObj.optInt(genderKey));
						lastHandUserProfile.setPortraitUrl(lastHandObj.optString(portraitKey));
						lastHandUserProfile.setUserId(lastHandObj.optLong(userIdKey));
					}
					// Reached only when every section above has completed with code 0.
					onProfileParsed(cardInfo);
				}
			} else {
				// A response without TagCode counts as success, but it leaves the card unfilled
				// and skips onProfileParsed.
				tag = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			tag = -1;
		}
		return tag;
	}

	/**
	 * Empty hook for subclasses; it receives the raw response text.
	 */
	protected void onBeforeParse(String respStr) {
	}

	/**
	 * Empty hook for subclasses, given the filled card.
	 */
	protected void onProfileParsed(NameCardInfo info) {
	}

}
