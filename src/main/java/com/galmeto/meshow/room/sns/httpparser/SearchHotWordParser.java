/*
 * Parses a hot-word response. After a zero TagCode, Gson maps the hotWords array into
 * hotWordBeans, and each word is also copied into hotWordStrings. parse returns the nonzero
 * TagCode, 0 on success, or -1 when TagCode is absent or a caught JSON or number error occurs.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotWordParser extends Parser {

    private final String hotWordsKey = "hotWords";

    public List<SearchHotWordBean> hotWordBeans = new ArrayList<>();
    private List<String> hotWordStrings = new ArrayList<>();

    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                result = tagCode != null ? Long.parseLong(tagCode) : -1;
                if (result != 0) {
                    // Returns early, leaving hotWordBeans as the empty initial list.
                    return result;
                }

                JSONArray hotWordsJson = json.optJSONArray(hotWordsKey);
                // When hotWords is missing, the result stays 0 from TagCode and no beans are set.
                if (hotWordsJson != null) {
                    Gson gson = new Gson();
                    hotWordBeans = gson.fromJson(hotWordsJson.toString(), new TypeToken<List<SearchHotWordBean>>(){}.getType());
                    // Indexes the Gson list by the JSON array length, taking one word per element.
                    for (int i = 0; i < hotWordsJson.length(); i++) {
                        hotWordStrings.add(hotWordBeans.get(i).hotWord);
                    }
                    result = 0;
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
