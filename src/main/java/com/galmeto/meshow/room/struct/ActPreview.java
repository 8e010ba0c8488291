/*
 * Mutable holder for one activity preview. It is written field by field through plain setters that
 * do no validation and derive no values.
 */
package com.galmeto.meshow.room.struct;

/**
 * Every field is private and has only a setter. No getter is declared here to read the values
 * back.
 */
public class ActPreview{
    private long actId;
    private long startTime;
    private boolean enabled;
    private int type;
    private int sortOrder;
    private String title;
    private String imageUrl;
    /**
     * Stored independently of startTime; nothing checks that endTime comes after startTime.
     */
    private long endTime;
    private String linkUrl;
    private int status;
    private long popularity;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
