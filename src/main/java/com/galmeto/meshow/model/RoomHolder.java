/*
 * Holds one person's room data as mutable fields that the login and user-card readers fill through
 * the setters. A copy constructor takes a snapshot, and release() drops the play address and local
 * paths. Nothing is validated, so an id of 0 means unset, and getActorId relies on that by falling
 * back to userId. Sex starts at 1 and every other field at Java's default.
 */
package com.galmeto.meshow.model;

/**
 * The owner of a room (or a signed-in user) as the older screens keep them: ids, name, levels,
 * counts and the pictures and media of the room.
 */
public class RoomHolder {

    /**
     * roomId and userId are kept apart; the readers set roomId from the answer's roomId and fall
     * back to the user id when it is absent.
     */
    private long roomId;
    private long userId;
    private long actorId;
    private String nickname;
    /**
     * Defaults to 1, the same value the readers use when an answer has no gender, so a holder
     * built by hand and one read from a gender-less answer agree.
     */
    private int sex = 1;
    private int city;
    private int vipType;
    private int richLevel;
    private int actorLevel;
    private int starLevel;
    private int fansCount;
    private int followCount;
    private String playUrl;
    private String localPath;
    private String imageUrl;
    private long liveEndTime;
    private String portraitUrl;
    private String portraitPath;
    private String posterPath;
    private String mediaPath;
    private int liveType;
    private int roomEvent;

    public RoomHolder() {
    }

    /**
     * Copies field by field into a fresh holder. The strings are shared, but Java strings can't
     * change, so later setters on either holder leave the other as it was.
     */
    public RoomHolder(RoomHolder other) {
        roomId = other.roomId;
        userId = other.userId;
        actorId = other.actorId;
        nickname = other.nickname;
        sex = other.sex;
        city = other.city;
        vipType = other.vipType;
        richLevel = other.richLevel;
        actorLevel = other.actorLevel;
        starLevel = other.starLevel;
        fansCount = other.fansCount;
        followCount = other.followCount;
        playUrl = other.playUrl;
        localPath = other.localPath;
        imageUrl = other.imageUrl;
        liveEndTime = other.liveEndTime;
        portraitUrl = other.portraitUrl;
        portraitPath = other.portraitPath;
        posterPath = other.posterPath;
        mediaPath = other.mediaPath;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** The actor of the room; the room's own user when none is set. */
    public long getActorId() {
        // Any actorId of 0 or below counts as unset: with actorId 0 and userId 55 this returns 55,
        // and with actorId 7 it returns 7.
        return actorId > 0 ? actorId : userId;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public int getActorLevel() {
        return actorLevel;
    }

    public void setActorLevel(int actorLevel) {
        this.actorLevel = actorLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getLiveType() {
        return liveType;
    }

    /** The last event about the room's owner (10010312, 10010313) that the room had. */
    public void handleRoomEvent(int eventType) {
        roomEvent = eventType;
    }

    /** Drops the room's media and pictures; ids and name stay. */
    public void release() {
        // Only the play address and the four local paths become null. imageUrl, portraitUrl, the
        // ids, name, levels, counts and liveEndTime stay, so identity and display fields read as
        // before.
        playUrl = null;
        localPath = null;
        mediaPath = null;
        posterPath = null;
        portraitPath = null;
    }
}
