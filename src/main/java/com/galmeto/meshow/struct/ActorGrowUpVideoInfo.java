/*
 * Plain video record; hits is a long count.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * A teaching video for actors.
 */
@Keep
public class ActorGrowUpVideoInfo {

    public long videoId;
    public String title;
    public String tag;
    public String coverUrl;
    public String videoUrl;
    public long hits;
}
