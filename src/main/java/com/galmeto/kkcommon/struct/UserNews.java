/*
 * Holds one news item in public fields that other code reads and writes directly; the methods only
 * derive values from those fields. contentType drives isVideo and isLink, and hotFlag and
 * originalFlag drive the two flag checks. buildPicUrls joins the pics into one comma list, and
 * clone gives a shallow copy.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news item (dynamic) of a user: text, pictures or media, counters and flags, as the news
 * parsers fill it and the dynamic pages and shares read it. contentType tells the kind: 1
 * pictures, 2 a linked audio program, 3 a video.
 */
public class UserNews implements Serializable, Cloneable {

    /** likeCount marker of an own picture news. */
    public static int maxPicCount = 9;
    /** likeCount marker of an own video news. */
    public static int maxVideoCount = 1;
    /**
     * A final constant with the same value as maxVideoCount. The two static ints above it can be
     * changed at run time for all instances at once, and static fields are never serialized with
     * an instance.
     */
    public static final int MAX_VIDEO_COUNT = 1;

    public long newsId;
    public long userId;
    public long publishTime;
    public long createTime;
    public long editTime;
    public long updateTime;
    public long expireTime;
    public long lastReadTime;

    public int newsType;
    public int contentType;
    public int categoryId;
    public int layout;
    public int status;
    public int sortOrder;
    public int tag;
    public int hotFlag;
    public int originalFlag;
    public int gender;
    public int sex;
    public int roomSource;
    public int streamType;

    public int likeCount;
    public int liked;
    public int commentCount;
    public int replyCount;
    public int reportCount;
    public int shareCount;
    public int favoriteCount;
    public int viewCount;
    public int viewCountOld;
    public boolean read;

    public String title;
    public String summary;
    public String content;
    public String sourceName;
    public String nickname;
    public String nickName;
    public String avatarUrl;
    public String portraitUrl;
    public String baseUrl;
    public String location;

    public NewsMediaSource source;
    public NewsMediaSource mediaSource;
    public ArrayList<NewsPicInfo> pics;
    public ArrayList<NewsComment> comments;
    /** md5 values of the uploaded files, comma separated. */
    public StringBuffer textBuffer = new StringBuffer();

    /**
     * The copy is shallow: it shares source, mediaSource, pics, comments and textBuffer with the
     * original, so changing a list through one changes it in both. The class implements Cloneable,
     * so the catch exists only to satisfy the checked exception.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isVideo() {
        return contentType == 3;
    }

    public boolean isLink() {
        return contentType == 2;
    }

    /** The author is an actor. */
    public boolean isHot() {
        return hotFlag == 1;
    }

    /** The goods of the news are on the shelf. */
    public boolean isOriginal() {
        return originalFlag == 1;
    }

    public String getSummary() {
        // Null reads as "" and surrounding whitespace is trimmed; the stored field itself is not
        // changed.
        return summary == null ? "" : summary.trim();
    }

    public String getContent() {
        return content == null ? "" : content.trim();
    }

    /** The uploaded pictures' addresses (each picId, as the upload named it), comma separated; null when there is none. */
    public String buildPicUrls() {
        // With no pics at all the result is null, not an empty string.
        if (pics == null || pics.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (NewsPicInfo pic : pics) {
            // Entries that are null or have an empty picId are skipped, so picIds "a", "" and "b"
            // give "a,b". If every entry is skipped, the result is null as well.
            if (pic != null && !TextUtils.isEmpty(pic.picId)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(pic.picId);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
