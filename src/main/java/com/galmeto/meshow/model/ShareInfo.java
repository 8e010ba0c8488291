/*
 * Extends Share and mirrors part of its state. setShareType, setThumbPath, setUserId, setUserName,
 * setRecord, setRoomId and setRoomName write both this class's field and the inherited one; the
 * other setters write only here. Because fields of the same name shadow Share's, the getters here
 * read this class's copies, and a value set directly on a Share field is not seen by them.
 * getMediaType, getContentType and buildContent derive the share's form and text from the stored
 * fields, so they reflect only setters that have already run.
 */
package com.galmeto.meshow.model;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.struct.Share;

/**
 * What a share from a room or a channel carries: its type (4 live room, 6 recording), the user,
 * the media, the picture and the text. Platform 2 is Weibo; toCircle picks WeChat moments. It is
 * the Share that the WeChat share screen reads: the setters keep Share's fields (type, room, user,
 * room name, picture, live) in step.
 */
public class ShareInfo extends Share implements java.io.Serializable {

    private int shareType;
    private int platform;
    private String shareContent;
    private String thumbPath;
    private String thumbUrl;
    private String portraitUrl;
    private String avatarUrl;
    private long userId;
    private int userType;
    private String userName;
    private String nickname;
    private boolean hasNickname;
    private String token;
    private boolean hasToken;
    private String mediaId;
    private String mediaTitle;
    private boolean record;
    private boolean toCircle;
    private long roomId;
    private String roomName;
    private String channelName;
    private boolean showChannel;
    private String noticeText;
    private long noticeTime;
    private String sourceUrl;
    private String targetUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
        super.shareType = shareType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
        // The local thumbnail path doubles as the inherited bannerUrl, so Share readers see the
        // local file rather than thumbUrl.
        super.bannerUrl = thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        super.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        super.userName = userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHasNickname(boolean hasNickname) {
        this.hasNickname = hasNickname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHasToken(boolean hasToken) {
        this.hasToken = hasToken;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setRecord(boolean record) {
        this.record = record;
        // isLive is the inverse: setRecord(true) makes the inherited share a non-live one.
        super.isLive = !record;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public boolean isToCircle() {
        return toCircle;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
        super.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
        super.roomName = roomName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** 1 for a recording, 0 for a live room. */
    public int getMediaType() {
        // Either flag makes it a recording. With record false but shareType 6 the result is still
        // 1; shareType 4 with record false gives 0.
        return record || shareType == 6 ? 1 : 0;
    }

    /** 1 when a picture goes with the share, 0 for text only. */
    public int getContentType() {
        // It is text only when both the local path and the remote address are empty; either one
        // alone gives 1.
        return TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(thumbUrl) ? 0 : 1;
    }

    /** The share's text: its content, then the channel or the media title, then the link. */
    public String buildContent() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareContent)) {
            text.append(shareContent);
        }
        // The name is the first that applies: the channel when showChannel is set and it has one,
        // then the media title, then the nickname when hasNickname is set, else the room name.
        // With hasNickname true and an empty nickname, the room name is not used and no name is
        // added.
        String name = showChannel && !TextUtils.isEmpty(channelName) ? channelName
                : !TextUtils.isEmpty(mediaTitle) ? mediaTitle : hasNickname ? nickname : roomName;
        if (!TextUtils.isEmpty(name)) {
            // Each part after the first gets a single space in front, and empty parts are skipped:
            // content Watch, room name Room and target u, with nothing else set, give Watch Room
            // u.
            text.append(text.length() > 0 ? " " : "").append(name);
        }
        if (!TextUtils.isEmpty(noticeText)) {
            text.append(text.length() > 0 ? " " : "").append(noticeText);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            text.append(text.length() > 0 ? " " : "").append(targetUrl);
        }
        return text.toString();
    }

    public String getShareText(Context context, ShareInfo info) {
        // Builds the text of the info passed in; neither the context nor this object's own fields
        // are read.
        return info.buildContent();
    }
}
