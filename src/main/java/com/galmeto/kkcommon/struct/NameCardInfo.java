/*
 * Profile card data on top of UserProfile, adding signature, live timing, phone verification, kbi
 * and mys fields, actor and rich level bounds, and a photo list. profileCopy builds a new instance
 * and moves values over one by one; most are guarded, so zero, -1, null or empty source values
 * leave the copy's default in place. copy() goes through profileCopy, while clone() uses the
 * superclass clone. The photo list is created with the object and is only refilled, trimmed or
 * cleared in place, never reassigned.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class NameCardInfo extends UserProfile implements Cloneable {

    // 签名
    private String signature;
    /**
     * Backing field for the overridden getRoomSource and setRoomSource, so those accessors read
     * and write this field rather than superclass state.
     */
    private int roomSource;
    private int playState;// 0 已结束 1正在直播
    /**下播时间*/
    private long liveEndTime;
    /**下次开播时间*/
    private long nextStartTime;
    //开播时间
    private long startTime;
    /**
     * profileCopy copies this field and showIdentifyPhone only when they are non-empty, but copies
     * identifyStatus and smsSwitchState below every time.
     */
    private String identifyPhone;//认证手机号
    private String showIdentifyPhone;//展示用的认证手机号
    private int identifyStatus;//手机认证状态
    private int smsSwitchState;//短信提醒状态

    /**
     * profileCopy does not carry this over, so a copy() result holds 0 here.
     */
    private long kbi; //保护特权持有时长
    /**
     * profileCopy copies this field and mysLeftTime when they are zero or more; a negative source
     * value leaves the copy at 0.
     */
    private int mysType;//神秘用户类型
    private long mysLeftTime; //神秘剩余时间
    /** 相册照片列表信息 */
    private ArrayList<PhotoNode> photos = new ArrayList<>();

    /**
     * 构造方法
     */
    public NameCardInfo() {
    }

    // 主播等级
    private long actorLevelStart;
    /**
     * Current and end values that go with actorLevelStart. profileCopy copies each only when it is
     * non-zero and reads them through getters that have no get prefix.
     */
    private long actorLevelCurrent;
    private long actorLevelEnd;

    /**
     * The same start, current and end triple for the rich level, with get-prefixed accessors and
     * the same non-zero rule in profileCopy.
     */
    private long richeLvStart;
    private long richeLvCurrent;
    private long richeLvEnd;
    /**
     * 拷贝一个NameCard对象
     *
     * @param other
     * @return
     */
    public static NameCardInfo profileCopy(NameCardInfo other) {
        // other must be non-null. Most values are copied only when set, so an unset source value
        // keeps the fresh object's default instead of overwriting it. signature, playState,
        // liveEndTime, nextStartTime, startTime and kbi are not copied.
        NameCardInfo copy = new NameCardInfo();
        if (other.getNewsId() != 0) {
            copy.setNewsId(other.getNewsId());
        }
        // getContent() must not return null here, since trim() is called on it directly; content
        // that is only whitespace is skipped.
        if (!other.getContent().trim().equals("")) {
            copy.setContent(other.getContent());
        }
        if (other.getPublishedTime() != 0) {
            copy.setPublishedTime(other.getPublishedTime());
        }
        // These values are copied unconditionally, so zero, null and empty ones are copied too.
        copy.setImg128(other.getImg128());
        copy.setCommentCount(other.getCommentCount());
        copy.setOpenPlatform(other.getOpenPlatform());
        copy.setNobalLevel(other.getNobalLevel());
        copy.setBirthday(other.getBirthday());
        // Superclass fields are read directly; labelList is cleared and refilled so the copy keeps
        // its own list object holding the same elements.
        copy.trade = other.trade;
        copy.height = other.height;
        copy.labelList.clear();
        copy.labelList.addAll(other.labelList);
        // Each list is assigned only when non-null, so a null source list leaves whatever the
        // fresh copy starts with.
        if (other.getUserPropList() != null) {
            copy.setUserPropList(other.getUserPropList());
        }
        if (other.getMedalList() != null) {
            copy.setMedalList(other.getMedalList());
        }
        if (other.getNoWearMedalList() != null) {
            copy.setNoWearMedalList(other.getNoWearMedalList());
        }
        if (other.getMoney() != 0) {
            copy.setMoney(other.getMoney());
        }
        if (!TextUtils.isEmpty(other.getIntroduce())) {
            copy.setIntroduce(other.getIntroduce());
        }
        if (!TextUtils.isEmpty(other.getIdentityType())) {
            copy.setIdentityType(other.getIdentityType());
        }
        if (!TextUtils.isEmpty(other.getIdentitName())) {
            copy.setIdentitName(other.getIdentitName());
        }
        copy.realCertificateStatus = other.realCertificateStatus;
        copy.setWantCity(other.getWantCity());
        copy.setOverCity(other.getOverCity());
        copy.setFansCount(other.getFansCount());
        // Followed ids are passed as the toString() form of getFollowedIds(), which must be
        // non-null.
        copy.setFollowIds(other.getFollowedIds().toString());
        // Here -1 marks an unset count, unlike the zero checks elsewhere, so a follows count of 0
        // is still copied.
        if (other.getFollowsCount() != -1) {
            copy.setFollowsCount(other.getFollowsCount());
        }
        copy.actorLevel = other.actorLevel;
        if (other.getCityId() != 0) {
            copy.setCityId(other.getCityId());
            copy.setCityId(other.getCityId());
        }
        if (other.getIpCityId() != 0) {
            copy.setIpCityId(other.getIpCityId());
            copy.setIpCityId(other.getIpCityId());
        }

        // Each portrait URL is copied only when it is non-empty and differs from the copy's
        // current value. Because copy is fresh, that comparison is against its default, and a
        // value equal to it needs no set.
        String newPortraitURL = other.getPortraitUrl();
        if (!TextUtils.isEmpty(newPortraitURL) && !other.getPortraitUrl().equals(copy.getPortraitUrl())) {
            copy.setPortraitUrl(newPortraitURL);
        }
        String newPortraitURL1280 = other.getPortrait1280Url();
        if (!TextUtils.isEmpty(newPortraitURL1280) && !other.getPortrait1280Url().equals(copy.getPortrait1280Url()))
            copy.setPortrait1280Url(newPortraitURL1280);
        String newPortraitOriginalURL = other.getPortraitOriginalUrl();
        if (!TextUtils.isEmpty(newPortraitOriginalURL) && !other.getPortraitOriginalUrl().equals(copy.getPortraitOriginalUrl())) {
            copy.setPortraitOriginalUrl(newPortraitOriginalURL);
        }


        String nickName = other.getNickName();
        if (nickName != null && !"".equals(nickName) && !nickName.equals(copy.getNickName())) {
            copy.setNickName(nickName);
        }

        // Rich level is skipped when zero, but sex is set whenever it differs, so the copy always
        // ends up with the source's sex.
        if (other.getRichLevel() != 0 && other.getRichLevel() != copy.getRichLevel()) {
            copy.setRichLevel(other.getRichLevel());
        }

        if (other.getSex() != copy.getSex()) {
            copy.setSex(other.getSex());
        }
        // From here on each value is copied only when non-zero, so a 0 in the source leaves the
        // copy's default.
        if (other.getUserId() != 0) {
            copy.setUserId(other.getUserId());
        }
        if (other.getLuckId() != 0) {
            copy.setLuckId(other.getLuckId());
        }
        if (other.getLuckidType() != 0) {
            copy.setLuckidType(other.getLuckidType());
        }
        if (other.getLuckNewIdType() != 0) {
            copy.setLuckNewIdType(other.getLuckNewIdType());
        }
        if (other.getLuckidIslight() != 0) {
            copy.setLuckidIslight(other.getLuckidIslight());
        }
        // Photos are copied only from a non-empty source list; setPhotos puts the same PhotoNode
        // elements into the copy's own list.
        if (other.getPhotos().size() != 0) {
            copy.setPhotos(other.getPhotos());
        }
        if (other.getActorTag() != 0) {
            copy.setActorTag(other.getActorTag());
        }
        if (other.actorLevelCurrent() != 0) {
            copy.setActorLevelCurrent(other.actorLevelCurrent());
        }
        if (other.actorLevelEnd() != 0) {
            copy.setActorLevelEnd(other.actorLevelEnd());
        }
        if (other.actorLevelStart() != 0) {
            copy.setActorLevelStart(other.actorLevelStart());
        }
        if (other.getRicheLvCurrent() != 0) {
            copy.setRicheLvCurrent(other.getRicheLvCurrent());
        }
        if (other.getRicheLvEnd() != 0) {
            copy.setRicheLvEnd(other.getRicheLvEnd());
        }
        if (other.getRicheLvStart() != 0) {
            copy.setRicheLvStart(other.getRicheLvStart());
        }
        if (other.getStarLevel() != 0) {
            copy.setStarLevel(other.getStarLevel());
        }
        if (other.getStarMin() != 0) {
            copy.setStarMin(other.getStarMin());
        }
        if (other.getStarMax() != 0) {
            copy.setStarMax(other.getStarMax());
        }
        // starCurrent is the one star value copied even when it is 0.
        copy.setStarCurrent(other.getStarCurrent());
        if (other.getVip() != 0) {
            copy.setVip(other.getVip());
        }
        if (other.getLiveVideoQuality() != 0) {
            copy.setLiveVideoQuality(other.getLiveVideoQuality());
        }
        if (other.getRoomSource() != 0) {
            copy.setRoomSource(other.getRoomSource());
        }
        if (other.getRoomMode() != 0) {
            copy.setRoomMode(other.getRoomMode());
        }
        if (!TextUtils.isEmpty(other.getIdentifyPhone())) {
            copy.setIdentifyPhone(other.getIdentifyPhone());
        }
        if (!TextUtils.isEmpty(other.getShowIdentifyPhone())) {
            copy.setShowIdentifyPhone(other.getShowIdentifyPhone());
        }
        copy.setIdentifyStatus(other.getIdentifyStatus());
        copy.setSmsSwitchState(other.getSmsSwitchState());
        copy.setRoomTheme(other.getRoomTheme());

        // Unlike the zero checks above, these keep 0 and drop only negative values.
        if (other.getMysType() >= 0) {
            copy.setMysType(other.getMysType());
        }
        if (other.getMysLeftTime() >= 0) {
            copy.setMysLeftTime(other.getMysLeftTime());
        }
        if (other.getSuperMysType() >= 0) {
            copy.setSuperMysType(other.getSuperMysType());
        }
        copy.setLevelNode(other.getLevelNode());
        copy.siteAdmin = other.siteAdmin;
        copy.nftNum = other.nftNum;

        return copy;
    }

    public long actorLevelCurrent() {
        return actorLevelCurrent;
    }

    public long actorLevelEnd() {
        return actorLevelEnd;
    }

    public long actorLevelStart() {
        return actorLevelStart;
    }

    /**
     * 拷贝方法, 委托拷贝函数实现.
     *
     * @return 拷贝对象
     */
    public NameCardInfo copy() {
        // The copy is built by profileCopy, so the fields that method skips come back at their
        // defaults, not at this object's values.
        return NameCardInfo.profileCopy(this);
    }

    /**
     * 删除照片.
     *
     * @param photoNode
     *            照片
     */
    public void deletePhoto(PhotoNode photoNode) {
        // ArrayList.remove(Object) drops the first element equal to photoNode and leaves the list
        // unchanged when none matches.
        photos.remove(photoNode);
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {
        // Superclass cleanup runs first, then the photo list is emptied in place; the list object
        // stays.
        super.destroy();
        if (photos != null) {
            photos.clear();
        }
    }

    /**
     * 获取认证手机号.
     *
     * @return 认证手机号
     */
    public String getIdentifyPhone() {
        return identifyPhone;
    }

    /**
     * 获取手机认证状态.
     *
     * @return 手机认证状态
     */
    public int getIdentifyStatus() {
        return identifyStatus;
    }

    /**
     * 保护特权持有时长.
     *
     * @return 保护特权持有时长
     */
    public long getKbi() {
        return kbi;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    /**
     * 获取神秘用户剩余时间。
     *
     * @return 神秘用户剩余时间
     */
    public long getMysLeftTime() {
        return mysLeftTime;
    }

    /**
     * 获取用户神秘用户类型。
     *
     * @return 神秘用户类型
     */
    public int getMysType() {
        return mysType;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    /**
     * 相册照片.
     *
     * @return 相册照片
     */
    public ArrayList<PhotoNode> getPhotos() {
        // Returns the internal list itself, so callers that change it change this object's photos.
        return photos;
    }

    /**
     * 获取直播状态。
     *
     * @return 直播状态
     */
    public int getPlayState() {
        return playState;
    }

    public long getRicheLvCurrent() {
        return richeLvCurrent;
    }

    public long getRicheLvEnd() {
        return richeLvEnd;
    }

    public long getRicheLvStart() {
        return richeLvStart;
    }

    @Override
    public int getRoomSource() {
        return roomSource;
    }

    /**
     * 获取展示用的认证手机号.
     *
     * @return 展示用的认证手机号
     */
    public String getShowIdentifyPhone() {
        return showIdentifyPhone;
    }

    /**
     * 获取签名信息。
     *
     * @return 签名信息
     */
    @Override
    public String getSignature() {
        return signature;
    }

    /**
     * 获取短信提醒状态.
     *
     * @return 短信提醒状态
     */
    public int getSmsSwitchState() {
        return smsSwitchState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setActorLevelCurrent(long actorLevelCurrent) {
        this.actorLevelCurrent = actorLevelCurrent;
    }

    public void setActorLevelEnd(long actorLevelEnd) {
        this.actorLevelEnd = actorLevelEnd;
    }

    public void setActorLevelStart(long actorLevelStart) {
        this.actorLevelStart = actorLevelStart;
    }

    /**
     * 设置认证手机号.
     *
     * @param identifyPhone
     *            认证手机号
     */
    public void setIdentifyPhone(String identifyPhone) {
        this.identifyPhone = identifyPhone;
    }

    /**
     * 设置手机认证状态.
     *
     * @param i
     *            手机认证状态
     */
    public void setIdentifyStatus(int i) {
        identifyStatus = i;
    }

    /**
     * 保护特权持有时长.
     *
     * @param kbi
     *            保护特权持有时长
     */
    public void setKbi(long kbi) {
        this.kbi = kbi;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    /**
     * 设置神秘用户剩余时间。
     *
     * @param i
     */
    public void setMysLeftTime(long i) {
        mysLeftTime = i;
    }

    /**
     * 设置神秘用户类型。
     *
     * @param mysType1
     *            神秘用户类型
     */
    public void setMysType(int mysType1) {
        mysType = mysType1;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    /**
     * 设置相册照片列表.
     *
     * @param photos
     *            相册照片列表
     */
    public void setPhotos(ArrayList<PhotoNode> photos) {
        // Clears the current list, then adds the given elements; a null argument leaves it empty.
        // The argument must be a list other than this object's own, because clearing first would
        // empty both.
        if (this.photos != null) {
            this.photos.clear();
        }
        if (photos == null)
            return;
        this.photos.addAll(photos);
    }

    /**
     * 设置直播状态。
     *
     * @param i
     *            直播状态
     */
    public void setPlayState(int i) {
        playState = i;
    }

    public void setRicheLvCurrent(long richeLvCurrent) {
        this.richeLvCurrent = richeLvCurrent;
    }

    public void setRicheLvEnd(long richeLvEnd) {
        this.richeLvEnd = richeLvEnd;
    }

    public void setRicheLvStart(long richeLvStart) {
        this.richeLvStart = richeLvStart;
    }

    @Override
    public void setRoomSource(int i) {
        roomSource = i;
    }

    /**
     * 设置展示用的认证手机号.
     *
     * @param showIdentifyPhone
     *            展示用的认证手机号
     */
    public void setShowIdentifyPhone(String showIdentifyPhone) {
        this.showIdentifyPhone = showIdentifyPhone;
    }

    /**
     * 设置签名信息。
     *
     * @param signature1
     *            签名信息
     */
    @Override
    public void setSignature(String signature1) {
        signature = signature1;
    }

    /**
     * 设置短信提醒状态.
     *
     * @param i
     *            短信提醒状态
     */
    public void setSmsSwitchState(int i) {
        smsSwitchState = i;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Casts the superclass clone result; it does not go through profileCopy, so none of that
     * method's value filtering applies.
     */
    @Override
    public NameCardInfo clone() {
        return (NameCardInfo) super.clone();
    }
}
