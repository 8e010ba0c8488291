/*
 * Callback through which the publish dialog hands over the finished news item.
 */
package com.galmeto.meshow.publish;

import org.json.JSONObject;

/**
 * Receives a news item that the publish dialog built, as the JSON that the publish request sends.
 */
public interface NewsPublishListener {
    void onPublish(JSONObject news);
}
