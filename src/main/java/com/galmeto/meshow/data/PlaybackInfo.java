/*
 * A plain mutable holder with one getter and setter per field and no checks, so strings stay null
 * and numbers zero until they are set.
 */
package com.galmeto.meshow.data;

/**
 * What the room is playing now: its room, whether it is a recording (and which one) and the
 * media's address and title.
 */
public class PlaybackInfo {

    private long roomId;
    private boolean record;
    /**
     * Nothing ties this to record: both are set independently, and the class keeps no rule between
     * them.
     */
    private long newsId;
    private String mediaUrl;
    private String title;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
