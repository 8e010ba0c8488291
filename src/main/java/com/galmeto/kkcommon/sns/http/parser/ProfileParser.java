/*
 * Turns a profile HTTP response into a NameCardInfo. parse checks the top-level code, swaps the
 * inherited json field for the inner data object, and then copies many fields into the one profile
 * instance the constructor created. Top-level keys are read through the Parser base helpers, while
 * values nested inside latestNews and mediaSource go through the local opt helpers. A few values
 * go to the CommonSetting singleton instead of, or as well as, the profile: the logged-in user's
 * city and the phone numbers. Subclasses can hook in through beforeParse and afterParse, and
 * afterParse runs only when the whole data block was read without an exception.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.sns.socket.parser.RoomNodeBinder;
import com.galmeto.kkcommon.struct.LabelDTO;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileParser extends Parser {
    private final String TAG = "ProfileParser";

    /**
     * Key names used by parse. Most are top-level keys of the data object. KEY_ID through
     * KEY_ICON_TYPE are read inside validId, the news and media keys inside latestNews and
     * mediaSource, and KEY_PROP_ID inside each props element, while the path prefixes are
     * top-level.
     */
    private final String KEY_MONEY = "money";
    private final String KEY_USER_ID = "userId";
    private final String KEY_ROOM_ID = "roomId";
    private final String KEY_ID = "id";
    private final String KEY_VALID_ID = "validId";
    private final String KEY_ID_TYPE = "idType";
    private final String KEY_NEW_ID_TYPE = "newIdType";
    private final String KEY_IS_LIGHT = "isLight";
    private final String KEY_BACK_ICON = "backIcon";
    private final String KEY_ICON_TYPE = "iconType";
    private final String KEY_NICKNAME = "nickname";
    private final String KEY_ACTOR_TAG = "actorTag";
    private final String KEY_SIGNATURE = "signature";
    private final String KEY_PORTRAIT_PATH_128 = "portrait_path_128";
    private final String KEY_PORTRAIT_PATH_1280 = "portrait_path_1280";
    final String KEY_PORTRAIT = "portrait";
    private final String KEY_GENDER = "gender";
    private final String KEY_CITY = "city";
    private final String KEY_ACTOR_LEVEL = "actorLevel";
    private final String KEY_ACTOR_MIN = "actorMin";
    private final String KEY_ACTOR_MAX = "actorMax";
    private final String KEY_EARN_TOTAL = "earnTotal";
    private final String KEY_RICH_MIN = "richMin";
    private final String KEY_RICH_MAX = "richMax";
    private final String KEY_CONSUME_TOTAL = "consumeTotal";
    private final String KEY_FOLLOWED_IDS = "followedIds";

    private final String KEY_FANS_COUNT = "fansCount";
    private final String KEY_FOLLOW_COUNT = "followCount";
    private final String KEY_PHOTO_LIST = "photoList";
    private final String KEY_REWARD_COUNT = "rewardCount";
    private final String KEY_NEXT_START_TIME = "nextstarttime";
    private final String KEY_LIVE_START_TIME = "livestarttime";
    private final String KEY_LIVE_END_TIME = "liveendtime";
    private final String KEY_LIVE_TYPE = "liveType";
    private final String KEY_PROPS = "props";
    private final String KEY_PROP_ID = "propId";
    private final String KEY_LIVE_VIDEO_QUALITY = "livevideoquality";
    private final String KEY_LATEST_NEWS = "latestNews";
    private final String KEY_NEWS_ID = "newsId";
    private final String KEY_CONTENT = "content";
    private final String KEY_PUBLISHED_TIME = "publishedTime";
    private final String KEY_RESOURCE_URL = "resourceUrl";
    private final String KEY_PATH_128  = "path_128";

    private final String KEY_MEDIA_TYPE = "mediaType";
    private final String KEY_MEDIA_URL = "mediaUrl";
    private final String KEY_MEDIA_DUR = "mediaDur";
    private final String KEY_IMAGE_URL_128 = "imageUrl_128";
    private final String KEY_IMAGE_URL_272 = "imageUrl_272";
    private final String KEY_MEDIA_SOURCE = "mediaSource";
    private final String KEY_PATH_PREFIX = "pathPrefix";
    private final String KEY_MEDIA_PATH_PREFIX = "mediaPathPrefix";
    private final String KEY_VIDEO_PATH_PREFIX = "videoPathPrefix";
    private final String KEY_COMMENT_COUNT = "commentCount";
    private final String KEY_PIC_COUNT = "picCount";
    private final String KEY_TOPIC = "topic";
    private final String KEY_TOPIC_ID = "topicId";

    private final String KEY_USER_MEDAL = "userMedal";
    private final String KEY_USER_MEDAL_LIST = "userMedalList";
    private final String KEY_NO_WEAR_MEDAL_LIST = "noWearMedalList";
    private final String KEY_ROOM_SOURCE = "roomSource";
    private final String KEY_ROOM_MODE = "roomMode";
    private final String KEY_ROOM_THEME = "roomTheme";
    private final String KEY_BIRTHDAY = "birthday";
    private final String KEY_IP_ATTRIBUTION = "ipAttribution";

    //家族相关
    private final String KEY_FAMILY_NAME = "familyName";

    private final String KEY_STAR_LEVEL = "starLevel";
    private final String KEY_STAR_MIN = "starMin";
    private final String KEY_STAR_MAX = "starMax";
    private final String KEY_WEEKLY_CONSUME = "weeklyConsume";
    private final String KEY_POSTER_PATH_128 = "poster_path_128";
    private final String KEY_POSTER_PATH_272 = "poster_path_272";
    private final String KEY_POSTER_PATH_290 = "poster_path_290";
    private final String KEY_POSTER_PATH_1280 = "poster_path_1280";
    private final String KEY_MYS_TYPE = "mysType";
    private final String KEY_MYS_EXPIRE_TIME = "mysExpireTime";
    private final String KEY_XMAN_TYPE = "xmanType";
    private final String KEY_IDENTIFY_PHONE = "identifyPhone";
    private final String KEY_SHOW_IDENTIFY_PHONE = "showIdentifyPhone";
    private final String KEY_IDENTITY_STATUS = "identityStatus";
    private final String KEY_INTRODUCE = "introduce";
    private final String KEY_LOGIN_SMS_SWITCH = "loginSmsSwitch";
    private final String KEY_PHONE_NUM = "phoneNum";
    private final String KEY_SHOW_PHONE_NUM = "showPhoneNum";
    private final String KEY_SITE_ADMIN = "siteAdmin";
    private final String KEY_HEIGHT = "height";
    private final String KEY_TRADE = "trade";
    private final String KEY_LABEL_LIST = "labelList";
    private final String KEY_IS_MAKE_FRIEND_USER = "isMakeFriendUser";
    private final String KEY_REAL_CERTIFICATE_STATUS = "realCertificateStatus";
    private final String KEY_REAL_NAME_STATUS = "realNameStatus";
    private final String KEY_IS_FAMILY_WHITELIST_USER = "isFamilyWhitelistUser";
    private final String KEY_OVER_CITY = "overCity";
    private final String KEY_WANT_CITY = "wantCity";
    private final String KEY_NFT_NUM = "nftNum";
    /**
     * Filled in place by parse and created once per parser. A second parse on the same instance
     * overwrites the fields it sets, but fields set only under a has check keep their earlier
     * values when their key is absent.
     */
    public NameCardInfo profile;


    /**
     * Parses a JSON array string into labels and never returns null. Text that is not an array
     * gives an empty list. An element that is not an object, or whose labelId or categoryId is not
     * an integer, is logged and skipped. A missing key leaves that field as the LabelDTO
     * constructor set it.
     */
    private ArrayList<LabelDTO> parseLabels(String lable){
        ArrayList<LabelDTO> labelDTOArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray  = new JSONArray(lable);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject labelObject = (JSONObject) jsonArray.get(i);
                    LabelDTO labelDTO = new LabelDTO();
                    if (labelObject.has("labelId")) {
                        labelDTO.labelId = labelObject.getInt("labelId");
                    }

                    if (labelObject.has("labelName")) {
                        labelDTO.labelName = labelObject.getString("labelName");
                    }

                    if (labelObject.has("categoryId")) {
                        labelDTO.categoryId = labelObject.getInt("categoryId");
                    }

                    labelDTOArrayList.add(labelDTO);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return labelDTOArrayList;
    }
    
    /**
     * Returns 0 when the key is missing or its value cannot be read as an int. org.json getInt
     * also accepts numeric strings such as "12", so a bad nested field never aborts parse.
     */
    private int optInt(JSONObject jsonObject,String key ) {
        int ret = 0;
        try {
            if (jsonObject.has(key)) {
                ret = jsonObject.getInt(key);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Same contract for text: a missing key gives "", so parse can join a prefix and a path
     * without null checks.
     */
    private String optString(JSONObject jsonObject,String key ) {
        String ret = "";
        try {
            if (jsonObject.has(key)) {
                ret = jsonObject.getString(key);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Long variant of optInt: 0 when the key is missing or unreadable.
     */
    private long optLong(JSONObject jsonObject,String key ) {
        long ret = 0L;
        try {
            if (jsonObject.has(key)) {
                ret = jsonObject.getLong(key);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Allocates the profile that parse fills and that callers read afterwards.
     */
    public ProfileParser() {
        profile = new NameCardInfo();
    }

    /**
     * Hook that receives the raw response text before any JSON parsing. It is empty here and is
     * meant for subclasses.
     */
    protected void beforeParse(String jsonString) {}
    /**
     * Hook that receives the filled profile at the end of a data block that was read without an
     * exception.
     */
    protected void afterParse(NameCardInfo profile) {}

    /**
     * Selects where the city key goes: to the IP city id when true, otherwise to the regular city
     * id plus the CommonSetting sync below.
     */
    private boolean ipCityMode;

    @Override
    public long parse(String str) {
        Log.logTaskMessage(TAG, str);
        beforeParse(str);
        try {
            // json is the inherited field that getInt2, getLong2, getString and the other base
            // helpers read. Reassigning it to the data object below points every later helper call
            // at that object.
            json = new JSONObject(str);
            long tag = -1l;
            if (json.has("code")) {
                String tagStr = json.getString("code");
                if (tagStr != null) {
                    // A non-numeric code makes parseLong throw, which ends in the -1 return.
                    tag = Long.parseLong(tagStr);
                }

                // For example, a code of "5" returns 5 without reading data, while "0" continues.
                if (tag != 0) {
                    return tag;
                }

                if (json.has("data")) {
                    // The data value is taken as text even when it is a nested object, and that
                    // text is parsed again. From here on json is the inner object, not the
                    // envelope.
                    String datastring = json.getString("data");
                    json = new JSONObject(datastring);

                    profile.setPlayState(getInt2(KEY_LIVE_TYPE));

                    profile.setNextStartTime(getLong2(KEY_NEXT_START_TIME));
                    profile.setLiveEndTime(getLong2(KEY_LIVE_END_TIME));
                    profile.setStartTime(getLong2(KEY_LIVE_START_TIME));

                    // userId must be set before the city block further down, which compares it
                    // with the logged-in user.
                    profile.setUserId(getLong2(KEY_USER_ID));
                    profile.roomId = getLong2(KEY_ROOM_ID);
                    profile.setNickName(getString(KEY_NICKNAME));
                    profile.setIntroduce(getString(KEY_INTRODUCE));
                    profile.setActorTag(getInt2(KEY_ACTOR_TAG));
                    // The generic portrait URL and the 128 URL both come from the 128 key. The
                    // 1280 key is stored separately.
                    profile.setPortraitUrl(getString(KEY_PORTRAIT_PATH_128));
                    profile.setPortrait128Url(getString(KEY_PORTRAIT_PATH_128));
                    profile.setPortrait1280Url(getString(KEY_PORTRAIT_PATH_1280));
                    profile.setRoomMode(getInt2(KEY_ROOM_MODE));
                    profile.setSignature(getString(KEY_SIGNATURE));
                    profile.setRoomSource(getInt2(KEY_ROOM_SOURCE));
                    profile.setStreamType(getInt2("screenType"));
                    profile.setSignature(getString(KEY_SIGNATURE));
                    profile.setRoomTheme(getString(KEY_ROOM_THEME));
                    profile.setIpAttribution(getInt2(KEY_IP_ATTRIBUTION));
                    profile.setFamilyName(getString(KEY_FAMILY_NAME));

                    // Gender arrives as text. If it is not an integer, parseInt throws
                    // NumberFormatException, which is caught here, so the sex field keeps its
                    // previous value and parsing goes on.
                    String genderStr = getString(KEY_GENDER);
                    try {
                        profile.setSex(Integer.parseInt(genderStr));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // validId holds a JSON object or its text and is read only when it is
                    // non-empty. Its id, idType, newIdType and isLight use getInt, so a
                    // non-integer in any of them aborts the whole parse with -1. backIcon and
                    // iconType go through the base helpers instead.
                    if(!TextUtils.isEmpty(getString(KEY_VALID_ID))){
                        if (json.has(KEY_VALID_ID)) {
                            String validInfoStr = json.getString(KEY_VALID_ID);
                            if (!TextUtils.isEmpty(validInfoStr)) {
                                JSONObject j = new JSONObject(validInfoStr);
                                if (j.has(KEY_ID))
                                    profile.setLuckId(j.getInt(KEY_ID));
                                if (j.has(KEY_ID_TYPE))
                                    profile.setLuckidType(j.getInt(KEY_ID_TYPE));
                                if (j.has(KEY_NEW_ID_TYPE)) {
                                    profile.setLuckNewIdType(j.getInt(KEY_NEW_ID_TYPE));
                                }
                                if (j.has(KEY_IS_LIGHT)) {
                                    profile.setLuckidIslight(j.getInt(KEY_IS_LIGHT));
                                }
                                profile.setBackIcon(getStringFrom(j, KEY_BACK_ICON));
                                profile.setIconType(getIntFrom(j, KEY_ICON_TYPE));
                            }
                        }
                    }
                    if (json.has(KEY_LATEST_NEWS)) {
                        // getJSONObject throws if latestNews is not an object, which ends the
                        // parse with -1. The fields inside are read with the local opt helpers,
                        // which fall back to 0 or "" instead.
                        JSONObject j = json.getJSONObject(KEY_LATEST_NEWS);
                        profile.setNewsId(optInt(j,KEY_NEWS_ID));
                        profile.setContent(optString(j,KEY_CONTENT));
                        profile.setRewardcount(optInt(j,KEY_REWARD_COUNT));
                        profile.setPublishedTime(optLong(j,KEY_PUBLISHED_TIME));
                        profile.setCommentCount(optInt(j,KEY_COMMENT_COUNT));
                        profile.setTopic(optString(j,KEY_TOPIC));
                        profile.setTopicId(optLong(j,KEY_TOPIC_ID));

                        if(j.has(KEY_MEDIA_SOURCE)){
                            JSONObject jObj = j.getJSONObject(KEY_MEDIA_SOURCE);
                            profile.setMediaType(optInt(jObj,KEY_MEDIA_TYPE));
                            // media type 3 uses the video path prefix
                            if( optInt(jObj,KEY_MEDIA_TYPE) == 3){
                                // The prefixes are read from the data object, not from latestNews
                                // or mediaSource. For example, videoPathPrefix "v/" with
                                // imageUrl_128 "a.jpg" gives "v/a.jpg", and a missing prefix
                                // leaves just "a.jpg".
                                profile.setImageUrlPath128(optString(json, KEY_VIDEO_PATH_PREFIX) + optString(jObj, KEY_IMAGE_URL_128));
                                profile.setImageUrlPath272(optString(json, KEY_VIDEO_PATH_PREFIX) + optString(jObj, KEY_IMAGE_URL_272));
                                profile.setMediaPath(optString(json, KEY_VIDEO_PATH_PREFIX) + optString(jObj, KEY_MEDIA_URL));
                            }else {
                                // Any other media type also records a picture count. Its image
                                // URLs use pathPrefix, but its media URL uses mediaPathPrefix.
                                profile.setPicCount(optInt(jObj,KEY_PIC_COUNT));

                                profile.setImageUrlPath128(optString(json, KEY_PATH_PREFIX) + optString(jObj, KEY_IMAGE_URL_128));
                                profile.setImageUrlPath272(optString(json, KEY_PATH_PREFIX) + optString(jObj, KEY_IMAGE_URL_272));
                                profile.setMediaPath(optString(json, KEY_MEDIA_PATH_PREFIX) + optString(jObj, KEY_MEDIA_URL));
                            }
                        }
                        if(j.has(KEY_RESOURCE_URL)){
                            // resourceUrl is either JSON object text or a plain path. For object
                            // text, its path_128 is joined to pathPrefix, so {"path_128":"b.jpg"}
                            // with pathPrefix "p/" gives "p/b.jpg". Anything else is stored as it
                            // is.
                            if(j.getString(KEY_RESOURCE_URL).startsWith("{")){
                                String resourceUrl = j.getString(KEY_RESOURCE_URL);
                                if(resourceUrl != null && !resourceUrl.equalsIgnoreCase("")){
                                    JSONObject jObj = new JSONObject(resourceUrl);
                                    profile.setImg128(optString(json, KEY_PATH_PREFIX) + optString(jObj,KEY_PATH_128));
                                }
                            }else{
                                profile.setImg128(optString(j,KEY_RESOURCE_URL));
                            }
                        }
                    }
                    if (ipCityMode)
                        profile.setIpCityId(getInt2(KEY_CITY));
                    else {
                        profile.setCityId(getInt2(KEY_CITY));

                        // The city overwrites the shared setting only when this profile belongs to
                        // the logged-in user. The check relies on userId having been set above.
                        if (CommonSetting.getInstance().getUserId() == profile.getUserId()) {
                            CommonSetting.getInstance().setCityId(profile.getCityId());
                        }
                    }
                    profile.nftNum = getIntOr(KEY_NFT_NUM, 0);
                    profile.siteAdmin = getIntOr(KEY_SITE_ADMIN, -1);

                    // Each level gets a range and a position inside it. Actor uses actorMin and
                    // actorMax with earnTotal, rich uses richMin and richMax with consumeTotal,
                    // and star uses starMin and starMax with weeklyConsume.
                    profile.actorLevel = getInt2(KEY_ACTOR_LEVEL);
                    long actorMin = getLong2(KEY_ACTOR_MIN);
                    profile.setActorLevelStart(actorMin);

                    long actorMax = getLong2(KEY_ACTOR_MAX);
                    profile.setActorLevelEnd(actorMax);

                    long actorTotal = getLong2(KEY_EARN_TOTAL);
                    profile.setActorLevelCurrent(actorTotal);

                    long richMin = getLong2(KEY_RICH_MIN);
                    profile.setRicheLvStart(richMin);

                    long richMax = getLong2(KEY_RICH_MAX);
                    profile.setRicheLvEnd(richMax);

                    long richTotal = getLong2(KEY_CONSUME_TOTAL);
                    profile.setRicheLvCurrent(richTotal);

                    profile.setBirthday(getString(KEY_BIRTHDAY));
                    profile.setStarLevel(getInt2(KEY_STAR_LEVEL));

                    long starMin = getLong2(KEY_STAR_MIN);
                    profile.setStarMin(starMin);

                    long starMax = getLong2(KEY_STAR_MAX);
                    profile.setStarMax(starMax);

                    long starCurrent = getLong2(KEY_WEEKLY_CONSUME);
                    profile.setStarCurrent(starCurrent);

                    long money = getLong2(KEY_MONEY);
                    profile.setMoney(money);

                    int fansCount = getInt2(KEY_FANS_COUNT);
                    profile.setFansCount(fansCount);
                    int followCount = getInt2(KEY_FOLLOW_COUNT);
                    profile.setFollowsCount(followCount);
                    int livequality = getInt2(KEY_LIVE_VIDEO_QUALITY);
                    profile.setLiveVideoQuality(livequality);

                    profile.setSuperMysType(getIntOr(KEY_XMAN_TYPE, 0));
                    //真人认证状态
                    profile.realCertificateStatus = json.optInt(KEY_REAL_CERTIFICATE_STATUS);
                    // org.json optInt gives 0 when the key is missing or is not a number, so these
                    // status fields never abort the parse.
                    profile.realNameStatus = json.optInt(KEY_REAL_NAME_STATUS);
                    profile.setOverCity(getString(KEY_OVER_CITY));
                    profile.setWantCity(getString(KEY_WANT_CITY));
                    profile.realNameStatus = json.optInt(KEY_REAL_NAME_STATUS);
                    //mys
                    if (json.has(KEY_MYS_TYPE)) {
                        profile.setMysType(getInt2(KEY_MYS_TYPE));
                    }
                    if (json.has(KEY_MYS_EXPIRE_TIME)) {
                        // The expiry is treated as epoch milliseconds and turned into the time
                        // left at the moment of parsing. An expiry of now plus 60000 gives 60000,
                        // and an expiry already past gives a negative value.
                        profile.setMysLeftTime(getLong2(KEY_MYS_EXPIRE_TIME) - System.currentTimeMillis());
                    }

                    // These identity fields change only when their key is present, so a reused
                    // parser keeps older values for absent keys.
                    if (json.has(KEY_IDENTIFY_PHONE)) {
                        profile.setIdentifyPhone(getString(KEY_IDENTIFY_PHONE));
                    }
                    if (json.has(KEY_SHOW_IDENTIFY_PHONE)) {
                        profile.setShowIdentifyPhone(getString(KEY_SHOW_IDENTIFY_PHONE));
                    }
                    if (json.has(KEY_IDENTITY_STATUS)) {
                        profile.setIdentifyStatus(getInt2(KEY_IDENTITY_STATUS));
                    }

                    int loginSmsSwitch = getInt2(KEY_LOGIN_SMS_SWITCH);
                    profile.setSmsSwitchState(loginSmsSwitch);

                    // The phone numbers go only to the shared CommonSetting, never to the profile,
                    // and only when the response contains them.
                    if (json.has(KEY_PHONE_NUM)) {
                        CommonSetting.getInstance().setPhoneNum(getString(KEY_PHONE_NUM));
                    }

                    if (json.has(KEY_SHOW_PHONE_NUM)) {
                        CommonSetting.getInstance().setShowPhoneNum(getString(KEY_SHOW_PHONE_NUM));
                    }

                    // getUserFollowedIdsResult holds nested JSON text with its own TagCode.
                    // Followed ids are stored only when that TagCode parses to 0. A non-numeric
                    // TagCode is caught, leaves rc at -1 and only logs a warning.
                    String ids = getString("getUserFollowedIdsResult");
                    String idsrc;
                    if (ids != null && !ids.equalsIgnoreCase("")) {
                        Log.logTaskMessage(TAG, "followIdsString->" + ids);

                        JSONObject hj = new JSONObject(ids);
                        if (hj.has("TagCode")) {
                            String idsrcstr = hj.getString("TagCode");
                            int rc = -1;
                            try {
                                rc = Integer.parseInt(idsrcstr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (rc == 0) {
                                if (hj.has(KEY_FOLLOWED_IDS)) {
                                    String idsString = hj.getString(KEY_FOLLOWED_IDS);
                                    Log.logTaskMessage(TAG, "followIdsStr->" + idsString);
                                    // The ids are kept as the raw string from the response,
                                    // without splitting.
                                    profile.setFollowIds(idsString);
                                }
                            } else {
                                Log.logWarning(TAG, "getIdsRcString->" + idsrcstr);
                            }
                        } else {
                            Log.logWarning(TAG, " no TagCode in " + hj.toString());
                        }
                    } else {
                        Log.logWarning(TAG, "no key getUserFollowedIdsResult");
                    }

                    // The photo list uses the same nested TagCode layout as the followed ids, and
                    // its list text is handed to HtmlParser.parsePhotoList.
                    idsrc = getString("getPhotoListResult");
                    if (idsrc != null && !idsrc.equalsIgnoreCase("")) {
                        JSONObject hj = new JSONObject(idsrc);
                        if (hj.has("TagCode")) {
                            String idsrcstr = hj.getString("TagCode");
                            // This parseInt is not wrapped, unlike the one in the follow block, so
                            // a non-numeric photo TagCode ends the whole parse with -1.
                            int rc = Integer.parseInt(idsrcstr);
                            if (rc == 0) {
                                if (hj.has(KEY_PHOTO_LIST)) {
                                    String idsString = hj.getString(KEY_PHOTO_LIST);
                                    if (idsString != null) {
                                        Log.logTaskMessage(TAG, "photoListString->" + idsString);
                                        profile.setPhotos(HtmlParser.parsePhotoList(idsString));
                                        Log.logTaskMessage(TAG, "get getPhotos size->" + profile.getPhotos().size());
                                    }
                                } else {
                                    Log.logWarning(TAG, "no key->photoList");
                                }
                            } else {
                                Log.logWarning(TAG, "get photo rc ->" + idsrcstr);
                            }
                        } else {
                            Log.logWarning(TAG, "photo no rc");
                        }
                    } else {
                        Log.logWarning(TAG, "getPhotoListResult null");
                    }

                    // vip ends up as 100004 when any element has that propId, otherwise as the
                    // propId of the last element, or 0 for an empty array. For example, propIds 5
                    // and 7 give 7, while 5, 100004 and 7 give 100004. An element without propId
                    // makes getInt throw, and the parse returns -1.
                    if (json.has(KEY_PROPS)) {
                        idsrc = json.getString(KEY_PROPS);
                        if (idsrc != null && !idsrc.equalsIgnoreCase("")) {
                            JSONArray array = new JSONArray(idsrc);
                            int propId = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject j1 = (JSONObject) array.get(i);
                                propId = j1.getInt(KEY_PROP_ID);
                                if (propId == 100004) {
                                    break;
                                }
                            }
                            profile.setVip(propId);
                        }
                    }

                    /**
                     * 获取用户勋章信息
                     */
                    ArrayList<UserMedal> medalList = null;
                    // Medals from userMedal come first and userMedalList entries are appended
                    // after them. If only one key exists its list is used alone. The profile's
                    // list is replaced only when a non-null list results.
                    if (json.has(KEY_USER_MEDAL) && json.getString(KEY_USER_MEDAL) != null) {
                        medalList = HtmlParser.parseMedalList(json.getString(KEY_USER_MEDAL));
                    }
                    if (json.has(KEY_USER_MEDAL_LIST)) {
                        String medalListJson = json.getString(KEY_USER_MEDAL_LIST);
                        if (medalList == null) {
                            medalList = HtmlParser.parseMedalList(medalListJson);
                        } else {
                            medalList.addAll(HtmlParser.parseMedalList(medalListJson));
                        }
                    }
                    if (medalList != null) {
                        profile.setMedalList(medalList);
                    }

                    // Receives the profile as filled so far together with the data object.
                    // Everything below this call is written after it returns.
                    RoomNodeBinder.bindUserProfile(profile, json);


                    //未佩戴勋章列表
                    if (json.has(KEY_NO_WEAR_MEDAL_LIST) && json.getString(KEY_NO_WEAR_MEDAL_LIST) != null) {
                        // Medals not being worn are parsed with parseMedalListDefault and set only
                        // when it returns a list.
                        ArrayList<UserMedal> noWearList = HtmlParser.parseMedalListDefault(json.getString(KEY_NO_WEAR_MEDAL_LIST));
                        if (noWearList != null) {
                            profile.setNoWearMedalList(noWearList);
                        }
                    }

                    /** 获取用户上次连麦会话的用户信息 **/
                    if(json.optJSONObject("lastHandUser") != null){
                        // lastHandUser is read only when it is an object; any other value is
                        // skipped.
                        JSONObject luser = json.optJSONObject("lastHandUser");
                        // A fresh UserProfile replaces any earlier one. Missing keys give "" for
                        // text and 0 for numbers through the org.json opt methods.
                        profile.lastHandUser = new UserProfile();
                        profile.lastHandUser.setNickName(luser.optString("nickname"));
                        profile.lastHandUser.setSex(luser.optInt("gender"));
                        profile.lastHandUser.setPortraitUrl(luser.optString("portrait"));
                        profile.lastHandUser.setUserId(luser.optLong("userId"));
                    }
                    if (json.has(KEY_HEIGHT)) {
                        // height is stored as text, but trade must be an integer: a non-integer
                        // trade throws and the parse returns -1.
                        profile.height = json.getString(KEY_HEIGHT);
                    }
                    if (json.has(KEY_TRADE)) {
                        profile.trade = json.getInt(KEY_TRADE);
                    }
                    if (json.has(KEY_LABEL_LIST)) {
                        String labellist = json.getString(KEY_LABEL_LIST);
                        // parseLabels always returns a list, empty when the text is not a JSON
                        // array, so the label list ends as a list rather than staying null.
                        profile.labelList = null;
                        if (labellist != null) {
                            profile.labelList = parseLabels(labellist);
                        }
                        Log.logTaskMessage(TAG, "mMyprofile.labelList = " + profile.labelList.size());
                    }

                    // Reached only when every step above ran without throwing.
                    afterParse(profile);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception lands here, whether from malformed response text or from a strict
            // getter on a nested value.
            return -1l;
        }
        // 0 also covers a response without a code or without data, and such a response leaves the
        // profile untouched.
        return 0;
    }
}
