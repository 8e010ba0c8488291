/*
 * A plain holder that pairs a live id with its display name.
 */
package com.galmeto.meshow.growing;

public class LiveItem {
    public long liveId;
    public String name;

    public LiveItem(long liveId, String name) {
        this.liveId = liveId;
        this.name = name;
    }
}
