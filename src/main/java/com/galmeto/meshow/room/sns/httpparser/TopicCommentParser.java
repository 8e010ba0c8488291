/*
 * Collects plain strings from the commentList and topicList arrays of a response, taking the
 * content field of each element, and returns TagCode. Unlike most parsers here, it fills the lists
 * whatever the code is. parse hands each array to parseStringArray, which appends into the list it
 * is given.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentParser extends Parser {

    public List<String> topicItems;
    public List<String> commentItems;
    private final String logTag = "TopicCommentParser";
    private final String commentListKey = "commentList", topicListKey = "topicList";
    /**
     * Appends in array order and skips elements without content. An exception ends the loop but
     * keeps entries already added, and it is not passed on.
     */
    public static void parseStringArray(JSONArray array, List<String> list) {
        JSONObject obj;
        try {
            for (int i = 0; i < array.length(); i++) {
                obj = (JSONObject) array.get(i);
                if (obj.has("content")) {
                    list.add(obj.getString("content"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        long tag = -1;
        try {
            json = new JSONObject(jsonString);
            // Defaults to -1 when TagCode is absent, and that -1 is still returned after the lists
            // are read.
            long code = -1;
            if (json.has("TagCode")) {
                String tagStr = json.getString("TagCode");
                code = tagStr != null ? Long.parseLong(tagStr) : -1;
            }

            if (json.has(commentListKey)) {
                // A list is created only when its key exists, so an absent key leaves the field as
                // it was, null on a new parser.
                commentItems = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray(commentListKey);
                parseStringArray(jsonArray, commentItems);
            }

            if (json.has(topicListKey)) {
                topicItems = new ArrayList<String>();
                JSONArray jsonArray = json.getJSONArray(topicListKey);
                parseStringArray(jsonArray, topicItems);
            }
            // Assigned last, so an exception anywhere above returns -1 even when a list was
            // already filled.
            tag = code;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
