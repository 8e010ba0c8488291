/*
 * Turns a topic-list JSON response into NewsTopic objects and appends them to topics, which
 * getTopics exposes. parse checks TagCode first and returns any nonzero code without reading
 * topics. On a zero code it reads pathPrefix and passes each element of topicList, with that
 * prefix, to parseTopic. It returns 0 on success, -1 when TagCode is absent and -103 when any
 * exception escapes. topics is only ever added to, so calling parse twice on one instance appends
 * both results.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularTopicListParser extends Parser {

    private final String topicListKey = "topicList";
    private final String pathPrefixKey = "pathPrefix";
    private final String mediaPathPrefixKey = "mediaPathPrefix";
    private final String videoPathPrefixKey = "videoPathPrefix";

    private ArrayList<NewsTopic> topics;

    public PopularTopicListParser() {
        topics = new ArrayList<NewsTopic>();
    }

    public ArrayList<NewsTopic> getTopics() {
        return topics;
    }

    @Override
    public long parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
            if (json.has(mediaPathPrefixKey)) {
                json.getString(mediaPathPrefixKey);
            }
            String pathPrefix = "";
            if (json.has(pathPrefixKey)) {
                pathPrefix = json.getString(pathPrefixKey);
            }
            if (json.has(videoPathPrefixKey)) {
                json.getString(videoPathPrefixKey);
            }

            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                // A non-numeric TagCode makes parseLong throw, which the catch turns into -103.
                // Example: "30001" returns 30001 and leaves topics untouched, while "0" goes on to
                // read the list.
                long tag = -1;
                if (tagCode != null) {
                    tag = Long.parseLong(tagCode);
                }
                if (tag != 0) {
                    return tag;
                }

                // optJSONArray yields null when topicList is missing or is not an array, so a zero
                // TagCode with no list still returns 0 and adds nothing.
                JSONArray list = json.optJSONArray(topicListKey);
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {

                        // getJSONObject throws on a non-object element, which ends the loop and
                        // returns -103. Topics added before that element stay in the list.
                        NewsTopic topic = parseTopic(list.getJSONObject(i), pathPrefix);
                        if (topic != null) {
                            topics.add(topic);
                        }
                    }
                }
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -103;
        }
    }

    /**
     * Always returns a new NewsTopic, so the null check in parse never drops an entry. If the
     * required content key is missing, getString throws, and the topic is returned with only the
     * fields set before that point. Keys map as content to title, introduction to coverUrl, the
     * count key to status, and imageUrl joined with the prefix to content.
     */
    public NewsTopic parseTopic(JSONObject object, String pathPrefix) {
        NewsTopic topic = new NewsTopic();
        try {
            topic.topicId = object.optLong("topicId");
            topic.title = object.getString("content");
            topic.coverUrl = object.optString("introduction");
            topic.status = object.optInt(getCountTotalKey());
            if (object.has("imageUrl")) {
                topic.content = Util.joinUrl(pathPrefix, object.getString("imageUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic;
    }

    /**
     * Public and non-final, so a subclass can change which key is read into status.
     */
    public String getCountTotalKey() {
        return "countTotal";
    }
}
