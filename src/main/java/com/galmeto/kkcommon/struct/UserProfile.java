/*
 * Holds one user's account and profile data, plus room, live-stream and news-post fields, mostly
 * as plain fields with getters and setters. The class implements Serializable and Cloneable.
 * setMoney and setGold store a new balance and post a message through HttpMessageDump only when
 * the value actually changes. Followed user ids live in one StringBuilder kept in the form
 * ",id1,id2," by add2FollowIds, cancelFollow, hasInFollows and setFollowIds, so each lookup can
 * match a whole id between commas. objTags is a lazily created map for attaching extra objects,
 * and clone makes a shallow copy that shares every mutable member.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.galmeto.kkbasiclib.struct.LevelNode;
import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkbasiclib.struct.UserPropBean;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户信息/用户信息
 */
@Keep
public class UserProfile implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * field changes stay compatible. Serializing also requires every reachable value to be
     * serializable, including objects put into objTags, or it fails with NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 签名状态，0-初始状态，1-成功
     */
    public int idState;
    public long roomId; // 房间Id
    /**
     * Starts at -1, outside the three documented codes, so a trade that was never set differs from
     * each of them.
     */
    public int trade = -1;// trade=1 ，已实名认证未签约  trade = 2，在保护期，无法签约  trade  = 3 ，未实名认证。
    /**
     * 人气=收礼+送礼
     */
    public long richValue;
    public long originalId;
    public int fanIntimacyLevel;
    public String fanClubName;
    public boolean isFamilyWhitelistUser;
    public boolean isMakeFriendUser;
    public long fanActorId;
    public long hvScore;//财富值

    /**
     * 真人认证标志位 (此字段为1-通过3-没通过  字段类型为Int类型)
     */
    public int realNameStatus;

    public int realCertificateStatus;

    /**骑士路过房间来源信息*/
    public UserProfile lastHandUser;
    public String pathPrefix;
    /**
     * Starts as an empty list rather than null, so it can be iterated right away unless something
     * assigns null to this public field.
     */
    public List<LabelDTO> labelList = new ArrayList<>();
    public boolean isClearLabel = false;

    public String nameplateAppURL;

    //vip月卡，0：没有，2：普通，3：至尊
    protected int vip;
    public int remainDays;
    public long endTime;
    public int luckId;
    public int nftNum;//勋章数量

    /**
     * 1-普通ID，2-靓号，3-幸运ID
     */
    public int luckNewIdType;
    public int luckidType;
    public int luckidIslight;

    public int intimacyLevel;
    public long charmValue;

    /**
     * 爵位等级
     */
    int nobalLevel = 0;
    /**
     * 拍档(骑士)等级(人气等级):普通->壹级骑士……捌级骑士
     */
    public int actorLevel;
    public int maxRichLevel;

    public String height;

    /**
     * 官方身份：0为普通用户，1为系统官方，2为版主
     */
    public int siteAdmin = -1;

    /*用户点灯等级*/
    public int isEnable;

    /*iconType，0 默认显示波波，1显示骑士图片，2显示vip图片*/
    public int iconType;

    public LevelNode getLevelNode() {
        return levelNode;
    }

    public void setLevelNode(LevelNode levelNode) {
        this.levelNode = levelNode;
    }

    /**
     * May be null; getLevel returns 0 in that case instead of dereferencing it.
     */
    protected LevelNode levelNode;
    private String roomTheme;
    private String roomPoster;
    private int roomMode;
    private int roomSource;
    private int liveVideoQuality;
    private int streamType;
    /**
     * Both medal lists start as null and are filled only by their setters, which store the
     * caller's list itself.
     */
    protected ArrayList<UserMedal> medalList;
    protected ArrayList<UserMedal> noWearMedalList;
    protected String portrait128Url;
    protected String portraitUrl;
    protected String portraitOriginalUrl;
    protected String portrait256Url;
    protected String portrait640Url;
    protected String portrait1280Url;
    protected int actorTag;
    protected String birthday;
    protected int fansCount;
    /**
     * Defaults to -1, so a profile on which setSex was never called reports -1 from getSex, not 0.
     */
    protected int sex = -1;//sex_unknown;
    protected long userId;
    protected boolean isMys;
    protected int specialType;
    /**
     * 是否是土豪
     */
    protected boolean sponsorUser;
    /*增加是否是PK守榜王*/
    protected boolean isPkKing;
    /**
     * Read and written through getStealthId and setStealthId, whose names drop the m prefix.
     */
    protected long mStealthId;
    private String introduce;
    /**
     * Exposed as getCityId/setCityId; ipcity is exposed the same way through
     * getIpCityId/setIpCityId.
     */
    protected int city;
    protected int ipcity;
    protected String cityName;
    protected int starLevel;
    protected long starCurrent;
    protected long starMin;
    protected long starMax;
    /**
     * 是否是潜力明星
     */
    protected boolean potential;
    protected int richLevel;
    protected int fanCount;

    public long getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(long charmValue) {
        this.charmValue = charmValue;
    }

    public int getLuckId() {
        return luckId;
    }

    public void setLuckId(int luckId) {
        this.luckId = luckId;
    }

    public int getLuckidIslight() {
        return luckidIslight;
    }

    public void setLuckidIslight(int luckidIslight) {
        this.luckidIslight = luckidIslight;
    }

    public int getLuckidType() {
        return luckidType;
    }

    public void setLuckidType(int luckidType) {
        this.luckidType = luckidType;
    }

    public int getLuckNewIdType() {
        return luckNewIdType;
    }

    public void setLuckNewIdType(int luckNewIdType) {
        this.luckNewIdType = luckNewIdType;
    }

    /**
     * 人气榜第一名
     */
    private UserProfile mFirstFans;
    /**
     * 人气榜第二名
     */
    private UserProfile mSecondFans;
    /**
     * Defaults to -1, so getFollowsCount returns -1 until setFollowsCount is called, which keeps a
     * never-set count distinct from a real zero.
     */
    protected int followsCount = -1;

    /**
     * Changed through setGold, which, unlike most setters here, also notifies listeners.
     */
    private long gold;//用户余额

    public long getMoney() {
        return money;
    }

    /**
     * Stores the new withdrawable balance and posts message -122 through
     * HttpMessageDump.sendImmediate, but only when the value differs from the current one. The
     * field is assigned first, so a listener that reads getMoney during that send already sees the
     * new value. Setting an equal value posts nothing.
     */
    public void setMoney(long money) {
        //刷新界面
        if (this.money != money) {
            this.money = money;
            //通知回调
            HttpMessageDump.getInstance().sendImmediate(-122);
        }
        this.money = money;
    }

    public long getTotalEarn() {
        return totalEarn;
    }

    public void setTotalEarn(long totalEarn) {
        this.totalEarn = totalEarn;
    }

    public long getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(long totalConsume) {
        this.totalConsume = totalConsume;
    }

    private  long totalEarn;
    private long totalConsume;
    private long money;//可提现余额(充值 + 收礼)!!!

    public long getGold() {
        return gold;
    }

    /**
     * Same pattern as setMoney but posts -201; the field is written before the message is
     * sent, so listeners that read it at once see the new value.
     */
    public void setGold(long gold) {
        //刷新界面
        if (this.gold != gold) {
            this.gold = gold;
            //通知回调
            HttpMessageDump.getInstance().sendImmediate(-201);
        }
        this.gold = gold;
    }

    /**
     * The news-post fields below start at 0 or an empty string rather than null, so a profile
     * without post data can be read without null checks until a setter stores null.
     */
    private int newsId = 0;
    //动态的内容
    private String content = "";
    //发布时间
    private Long publishedTime = 0L;
    //小尺寸图片地址
    private String img128 = "";
    //大尺寸图片地址
    private String img272 = "";
    //评论数
    private int commentCount = 0;
    //被赞数
    private int rewardcount = 0;
    //视频地址
    private String mediaPath = "";
    //视频封面128地址
    private String imageUrlPath128 = "";
    //视频封面272地址
    private String imageUrlPath272 = "";
    //媒体类型
    private int mediaType = 0;
    //时长
    private int mediaDur = 0;
    //相册张数
    private int picCount = 0;
    //话题名
    private String topic = "";

    /**
     * Returns the live StringBuilder, not a copy, so appends by the caller change this profile's
     * follow list. cancelFollow and setFollowIds replace the builder, after which any previously
     * returned reference no longer reflects the profile.
     */
    public StringBuilder getFollowedIds() {
        return mFollowIds;
    }

    /**
     * Holds followed ids as ",id1,id2," with a comma on both sides of each id. It starts empty,
     * and add2FollowIds checks for that empty state to decide whether to open a new list.
     */
    private StringBuilder mFollowIds = new StringBuilder("");

    /**
     * 方便直接调动mFollowIds的方法
     */
    public void add2FollowIds(long id) {
        Log.logInfo("mFollowIds", "add2FollowIds " + id);
        // A non-empty builder gets "id," appended only when the id is missing, which relies on it
        // already ending in a comma. An empty or null builder is replaced by "," plus the id. For
        // example, adding 42 and then 7 to an empty list gives ",42," and then ",42,7,", and
        // adding 42 again changes nothing.
        if (mFollowIds != null && !"".equals(mFollowIds.toString())) {
            // 去掉重复的
            if (!hasInFollows(id)) {
                mFollowIds.append(id).append(",");
            }
        } else {
            mFollowIds = null;
            mFollowIds = new StringBuilder(",");
            mFollowIds.append(id).append(",");
        }
    }

    /**
     * Removes every whole-id occurrence by rebuilding the builder from the replaced string, so
     * ",42,7," minus 42 becomes ",7,". Removing the last id leaves ",", which add2FollowIds treats
     * as non-empty and appends to, giving ",5," after adding 5. A null or empty list is left
     * unchanged.
     */
    public void cancelFollow(long id) {
        Log.logInfo("mFollowIds", "cancelFollow " + id + " , and mFollowIds = " + mFollowIds);
        if (mFollowIds != null && !"".equals(mFollowIds.toString())) {
            // ids are stored as ",id1,id2,", so match the whole id between commas
            mFollowIds = new StringBuilder(mFollowIds.toString().replace("," + id + ",", ","));
        }
    }

    /**
     * Searches for the id wrapped in commas. In ",42,7," a query for 4 or 2 finds nothing, while
     * 42 and 7 are found. A null builder gives false.
     */
    public boolean hasInFollows(long id) {
        Log.logInfo("mFollowIds", "hasInFollows " + id + " , and mFollowIds = " + mFollowIds);
        return mFollowIds != null && mFollowIds.toString().indexOf("," + id + ",") != -1;
    }

    /**
     * Replaces the whole list with userIds and adds a leading and trailing comma when missing, so
     * "1,2" becomes ",1,2,". userIds must not be null, because startsWith is called on it
     * directly.
     */
    public void setFollowIds(String userIds) {
        Log.logInfo("mFollowIds", "setFollowIds " + userIds);
        mFollowIds = null;
        String tmpIds = userIds;
        // Both checks look at the original userIds, not tmpIds, so an empty string becomes ",,"
        // while a lone "," stays ",".
        if (!userIds.startsWith(",")) {
            tmpIds = "," + tmpIds;
        }
        if (!userIds.endsWith(",")) {
            tmpIds = tmpIds + ",";
        }
        mFollowIds = new StringBuilder(tmpIds);
        Log.logTaskMessage("mFollowIds", "mFollowIds " + mFollowIds);
    }

    public int getFollowsCount() {
        return followsCount;
    }

    public void setFollowsCount(int followsCount) {
        this.followsCount = followsCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String getPortrait256Url() {
        return portrait256Url;
    }

    public void setPortrait256Url(String portrait256Url) {
        this.portrait256Url = portrait256Url;
    }

    public String getPortrait640Url() {
        return portrait640Url;
    }

    public void setPortrait640Url(String portrait640Url) {
        this.portrait640Url = portrait640Url;
    }

    public String getPortrait1280Url() {
        return portrait1280Url;
    }

    public void setPortrait1280Url(String portrait1280Url) {
        this.portrait1280Url = portrait1280Url;
    }

    public String getPortrait128Url() {
        return portrait128Url;
    }

    public void setPortrait128Url(String portrait128Url) {
        this.portrait128Url = portrait128Url;
    }

    public boolean isMys() {
        return isMys;
    }

    public void setMys(boolean isMys) {
        this.isMys = isMys;
    }

    public int getSuperMysType() {
        return superMysType;
    }

    public void setSuperMysType(int superMysType) {
        this.superMysType = superMysType;
    }

    private int superMysType;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this profile and any clone
     * that shares it.
     */
    public ArrayList<UserMedal> getMedalList() {
        return medalList;
    }

    public void setMedalList(ArrayList<UserMedal> medalList) {
        this.medalList = medalList;
    }

    public ArrayList<UserMedal> getNoWearMedalList() {
        return noWearMedalList;
    }

    public void setNoWearMedalList(ArrayList<UserMedal> noWearMedalList) {
        this.noWearMedalList = noWearMedalList;
    }

    /**
     * 对象标记 : 为了存储一些附加对象,也可以用于存储放置于对象池中的Key
     */
    HashMap<String, Object> objTags;

    /**
     * 设置附加对象
     */
    public void putObjTag(String key, Object value) {
        // The map is created on the first put, so profiles that never attach a tag carry no map. A
        // repeated key overwrites the earlier value.
        if (objTags == null) {
            objTags = new HashMap<String, Object>();
        }
        objTags.put(key, value);
    }

    /**
     * 获取附加对象
     */
    public Object getObjTag(String key) {
        // Returns null both when no tag was ever put and when the key is absent or mapped to null.
        if (objTags == null) {
            return null;
        }
        return objTags.get(key);
    }

    /**
     * 获取附加对象, 并转换
     */
    @SuppressWarnings("unchecked")
    public <T> T getObjTag(String key, T dfValue) {
        // Falls back to dfValue when the map is missing or holds no non-null value for the key.
        if (objTags == null) {
            return dfValue;
        }
        Object obj = objTags.get(key);
        // The cast is unchecked because of erasure, so a value of the wrong type is not caught
        // here; the ClassCastException appears where the caller uses the result as T. For example,
        // a stored String read with an Integer default fails at the caller's Integer assignment.
        return obj == null ? dfValue : (T) obj;
    }

    public int getSex() {
        return sex;
    }

    private String signature;
    private String identitName;
    private String identityType;
    private String nickName;
    private String familyName;
    private String matchName;
    public String backIcon;
    private String overCity;//房间归属地国家
    private long topicId = 0;//话题id
    /**
     * Starts as an empty list; setUserPropList stores whatever list it is given, including null.
     */
    private ArrayList<UserPropBean> userPropList = new ArrayList<>();

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The character class [\n|\r] matches a newline, a carriage return or a literal '|', and each
     * one becomes a space, so "a\nb|c" is stored as "a b c". A null name stays null.
     */
    public void setNickName(String nickName) {
        this.nickName = (null == nickName ? null : nickName.replaceAll("[\n|\r]", " "));
    }

    public String getNickName() {
        return nickName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitOriginalUrl() {
        return portraitOriginalUrl;
    }

    public void setPortraitOriginalUrl(String portraitOriginalUrl) {
        this.portraitOriginalUrl = portraitOriginalUrl;
    }

    public long getStealthId() {
        return mStealthId;
    }

    public void setStealthId(long stealthId) {
        this.mStealthId = stealthId;
    }

    public int getCityId() {
        return city;
    }

    public void setCityId(int city) {
        this.city = city;
    }

    public int getIpCityId() {
        return ipcity;
    }

    public void setIpCityId(int ipcity) {
        this.ipcity = ipcity;
    }


    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public long getStarCurrent() {
        return starCurrent;
    }

    public void setStarCurrent(long starCurrent) {
        this.starCurrent = starCurrent;
    }

    public long getStarMin() {
        return starMin;
    }

    public void setStarMin(long starMin) {
        this.starMin = starMin;
    }

    public long getStarMax() {
        return starMax;
    }

    public void setStarMax(long starMax) {
        this.starMax = starMax;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public long getRichValue() {
        return richValue;
    }

    public void setRichValue(long richValue) {
        this.richValue = richValue;
    }

    /**
     * Derives the level from levelNode and returns 0 when no node has been set.
     */
    public int getLevel() {
        return levelNode != null ? levelNode.getLevel() : 0;
    }

    public boolean isPkKing() {
        return isPkKing;
    }

    public void setPkKing(boolean isPKKING) {
        this.isPkKing = isPKKING;
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void destroy() {

    }

    /**
     * Makes a shallow copy through Object.clone. Primitive and String fields are copied, but
     * lists, objTags, mFollowIds, levelNode and nested profiles such as lastHandUser and
     * mFirstFans are shared, so mutating them through the copy also changes the original.
     */
    @Override
    public UserProfile clone() {
        UserProfile o = null;
        try {
            o = (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    /**
     * @return the roomTheme
     */
    public String getRoomTheme() {
        return roomTheme;
    }

    /**
     * @param roomTheme the roomTheme to set
     */
    public void setRoomTheme(String roomTheme) {
        this.roomTheme = roomTheme;
    }

    /**
     * @return the roomPoster
     */
    public String getRoomPoster() {
        return roomPoster;
    }

    /**
     * @param roomPoster the roomPoster to set
     */
    public void setRoomPoster(String roomPoster) {
        this.roomPoster = roomPoster;
    }

    /**
     * @return the roomMode
     */
    public int getRoomMode() {
        return roomMode;
    }

    /**
     * @param roomMode the mode to set
     */
    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public int getRoomSource() {
        return roomSource;
    }

    public void setRoomSource(int roomSource) {
        this.roomSource = roomSource;
    }

    /**
     * @return the liveVideoQuality
     */
    public int getLiveVideoQuality() {
        return liveVideoQuality;
    }

    /**
     * @param liveVideoQuality the liveVideoQuality to set
     */
    public void setLiveVideoQuality(int liveVideoQuality) {
        this.liveVideoQuality = liveVideoQuality;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentitName() {
        return identitName;
    }

    public void setIdentitName(String identitName) {
        this.identitName = identitName;
    }

    public int getActorLevel() {
        return actorLevel;
    }

    public void setLastHandUser(UserProfile lastHandUser) {
        this.lastHandUser = lastHandUser;
    }

    public int getNobalLevel() {
        return nobalLevel;
    }

    public void setNobalLevel(int nobalLevel) {
        this.nobalLevel = nobalLevel;
    }

    public UserProfile getFirstFans() {
        return mFirstFans;
    }

    public void setFirstFans(UserProfile firstFans) {
        this.mFirstFans = firstFans;
    }

    public UserProfile getSecondFans() {
        return mSecondFans;
    }

    public void setSecondFans(UserProfile secondFans) {
        this.mSecondFans = secondFans;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * publishedTime is a boxed Long that starts at 0 but can be set to null, so callers that unbox
     * the result must handle null.
     */
    public Long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getImg128() {
        return img128;
    }

    public void setImg128(String img128) {
        this.img128 = img128;
    }

    public String getImg272() {
        return img272;
    }

    public void setImg272(String img272) {
        this.img272 = img272;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getRewardcount() {
        return rewardcount;
    }

    public void setRewardcount(int rewardcount) {
        this.rewardcount = rewardcount;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getImageUrlPath128() {
        return imageUrlPath128;
    }

    public void setImageUrlPath128(String imageUrlPath128) {
        this.imageUrlPath128 = imageUrlPath128;
    }

    public String getImageUrlPath272() {
        return imageUrlPath272;
    }

    public void setImageUrlPath272(String imageUrlPath272) {
        this.imageUrlPath272 = imageUrlPath272;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getMediaDur() {
        return mediaDur;
    }

    public void setMediaDur(int mediaDur) {
        this.mediaDur = mediaDur;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int count) {
        this.picCount = count;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    // 记录用户进入房间的入口，粉色-PK  /  粉色-申请通道  /  粉色-经典通道
    private String enterFrom;

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public int getIpAttribution() {
        return ipAttribution;
    }

    public void setIpAttribution(int ipAttribution) {
        this.ipAttribution = ipAttribution;
    }

    private int ipAttribution;

    public String getOverCity() {
        return overCity;
    }

    public void setOverCity(String overCity) {
        this.overCity = overCity;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public ArrayList<UserPropBean> getUserPropList() {
        return userPropList;
    }

    public void setUserPropList(ArrayList<UserPropBean> userPropList) {
        this.userPropList = userPropList;
    }

    private int openPlatform;
    /**
     * 魔法表情相关
     * */
    public int getOpenPlatform() {
        return openPlatform;
    }
    /**
     * Passes openPlatform to OpenPlatformMagic.isPlatformId for the check; openPlatform is 0 until
     * setOpenPlatform is called.
     */
    public boolean isOtherPlatform() {
        return OpenPlatformMagic.isPlatformId(openPlatform);
    }
    public void setOpenPlatform(int openPlatform) {
        this.openPlatform = openPlatform;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public boolean isSponsorUser() {
        return sponsorUser;
    }

    public void setSponsorUser(boolean sponsorUser) {
        this.sponsorUser = sponsorUser;
    }

    public boolean isPotential() {
        return potential;
    }

    public void setPotential(boolean potential) {
        this.potential = potential;
    }

    /**
     * Any positive superMysType counts, so 0 and negative values both return false.
     */
    public boolean isSuperMys() {
        return superMysType > 0;
    }

    public String getWantCity() {
        return wantCity;
    }

    public void setWantCity(String wantCity) {
        this.wantCity = wantCity;
    }

    /**
     * Only an actorTag of exactly 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isActor() {
        return actorTag == 1;
    }
    private String wantCity;

    public int getActorTag() {
        return actorTag;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    public String getSharePortraitUrl() {
        return sharePortraitUrl;
    }

    public void setSharePortraitUrl(String sharePortraitUrl) {
        this.sharePortraitUrl = sharePortraitUrl;
    }

    private String sharePortraitUrl;

    public String getSharePortraitPath() {
        return sharePortraitPath;
    }

    public void setSharePortraitPath(String sharePortraitPath) {
        this.sharePortraitPath = sharePortraitPath;
    }

    private String sharePortraitPath;

}
