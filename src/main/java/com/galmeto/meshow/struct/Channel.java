/*
 * Plain channel record; sortIndex is compared with the two priority constants.
 */
package com.galmeto.meshow.struct;

import com.galmeto.meshow.room.struct.ColumnItem;

/**
 * A channel (tab) of the home page: its id, title and icon, how its rooms are fetched, and its
 * seat type (sortIndex), whose two catalogue kinds are DEFAULT_PRIORITY and MAX_PRIORITY.
 */
public class Channel {

    public static final int DEFAULT_PRIORITY = 1;
    public static final int MAX_PRIORITY = 2;

    public int channelId;
    public String channelName;
    public String channelUrl;
    /** A drawable of the app to show when there is no icon URL; 0 for none. */
    public int lineIndex;
    public int bitrate;
    public int channelType;
    public int sortIndex;
    public ColumnItem.cdnState cdnState;
    public boolean selected;

    public Channel() {
    }

    /**
     * The other fields keep their defaults, so sortIndex is 0 and matches neither DEFAULT_PRIORITY
     * (1) nor MAX_PRIORITY (2).
     */
    public Channel(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
