/*
 * Holds one opus read once from a JSON object; its fields are final and never change afterwards. A
 * missing string key gives null rather than an empty string, because null is passed as the
 * optString fallback. A missing number key gives 0.
 */
package com.galmeto.meshow.http.parser;

import org.json.JSONObject;

/**
 * A recorded work that the room plays while its owner is not live: its media id, cover, owner and
 * news id.
 */
public class Opus {

    private final String mediaId;
    private final String thumbPath;
    private final long actorId;
    private final long newsId;

    public Opus(JSONObject json) {
        mediaId = json.optString("mediaId", null);
        thumbPath = json.optString("thumbPath", null);
        actorId = json.optLong("actorId");
        newsId = json.optLong("newsId");
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getActorId() {
        return actorId;
    }

    public long getNewsId() {
        return newsId;
    }
}
