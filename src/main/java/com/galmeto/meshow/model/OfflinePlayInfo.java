/*
 * A plain mutable holder with no checks: every field keeps Java's default (0 or null) until its
 * setter runs. An unfilled instance therefore reports type 0, newsId 0 and endTime 0, and readers
 * have to treat null strings as absent.
 */
package com.galmeto.meshow.model;

/**
 * A recording (or a live stream, type 1) to play in the room: address, title, cover, the news id
 * that names a recording and when its live ended. A local copy, when there is one, is played
 * instead of the address.
 */
public class OfflinePlayInfo {

    private int type;
    private String url;
    private String title;
    /**
     * Stays null unless a copy exists, so whoever chooses what to play has to test it before
     * falling back to url.
     */
    private String localPath;
    private String imageUrl;
    private long newsId;
    private long endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
