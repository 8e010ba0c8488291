/*
 * Serializable holder for one news item's content and author display fields, with value equality
 * over a chosen subset of them. equals and hashCode both use status, mediaId, nickname, cover,
 * avatar, logo, description, title and url. Two items that differ only in mediaType, sourceType,
 * isFollowed, pageUrl or publishTime therefore compare equal and hash the same.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

/**
 * 新闻资讯稿件
 */
public class NewsMediaSource implements Serializable {

    /**
     * 稿件id
     */
    public int mediaId;
    public int mediaType;
    public int sourceType;
    public String cover;
    public String logo;
    public String avatar;
    /**
     * Defaults to not followed, and equals and hashCode ignore it.
     */
    public boolean isFollowed = false;
    public String nickname;
    public String title;
    public String description;
    public String url;
    public String pageUrl;
    /**
     * Boxed, so it can be null, unlike the primitive fields around it.
     */
    public Long publishTime;
    /**
     * Defaults to 1 and is the starting term of hashCode.
     */
    public int status = 1;

    /**
     * Compares field by field with null on both sides counting as equal, and requires the exact
     * same runtime class, so a subclass instance never equals a plain instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewsMediaSource that = (NewsMediaSource) o;

        if (status != that.status) return false;
        if (mediaId != that.mediaId) return false;
        if (nickname != null ? !nickname.equals(that.nickname) : that.nickname != null) return false;
        if (cover != null ? !cover.equals(that.cover) : that.cover != null) return false;
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
        if (logo != null ? !logo.equals(that.logo) : that.logo != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    /**
     * Folds the same nine fields as equals with factor 31, null counting as 0, so equal objects
     * always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = status;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + mediaId;
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
