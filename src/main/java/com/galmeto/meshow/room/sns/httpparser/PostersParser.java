/*
 * Parses a poster-list response into the public posters list and posterCount. After logging the
 * raw text, parse returns any nonzero TagCode at once. On zero it reads posterList as text,
 * re-parses it as a JSONArray and builds one Poster per element. posterCount stays -1 unless the
 * list is parsed, in which case it is the array length, or unless the key is absent, in which case
 * it is 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.Poster;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostersParser extends Parser {

    private final String TAG = "PostersParser";

    public ArrayList<Poster> posters = new ArrayList<Poster>();
    public int posterCount = -1;

    /**
     * Returns -1 when TagCode is absent or not a number or the JSON is invalid, otherwise the
     * parsed TagCode.
     */
    @Override
    public long parse(String jsonStr) {

        Log.logTaskMessage(TAG, "json--> " + jsonStr);

        // tag stays -1 when TagCode is absent or not numeric. Once a zero TagCode is parsed, a
        // later JSONException still returns 0, with posters holding whatever was added before the
        // failure.
        long tag = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tagCodeStr = json.getString("TagCode");
                if (tagCodeStr != null) {
                    tag = Long.parseLong(tagCodeStr);
                }
                if (tag != 0) {
                    return tag;
                }

                if (json.has("posterList")) {
                    // If the list text is empty, no array is built and posterCount stays -1.
                    String info = getString("posterList");
                    if (!TextUtils.isEmpty(info)) {
                        JSONArray jsons = new JSONArray(info);
                        // Set before any element is read, so it counts every element even if the
                        // loop fails partway.
                        posterCount = jsons.length();
                        Poster poster;
                        JSONObject object;
                        for (int i = 0, length = jsons.length(); i < length; i++) {
                            object = jsons.getJSONObject(i);
                            poster = new Poster();

                            poster.reason = object.optString("reason");
                            poster.resId = object.optLong("resId");
                            poster.state = object.optInt("state");
                            poster.posterPath = object.optString("posterPath");
                            poster.posterPath_256 = object.optString("posterPath_256");
                            poster.posterPath_128 = object.optString("posterPath_128");

                            //state为4的海报放在列表首位
                            if (poster.state == 4) {
                                // Each state-4 poster goes in front of all earlier ones, so those
                                // posters end up in reverse input order. Example: A(1), B(4),
                                // C(2), D(4) gives [A], then [B,A], then [B,A,C], then [D,B,A,C].
                                posters.add(0, poster);
                            } else {
                                posters.add(poster);
                            }
                        }
                    }
                } else {
                    posterCount = 0;
                    Log.logWarning(TAG, "no value userPosterList");
                }

            }
        } catch (JSONException | NumberFormatException e) {
            // Only JSON and number-format errors are caught here; any other runtime exception
            // reaches the caller.
            Log.logWarning(TAG, "get posters failed");
            e.printStackTrace();
        }
        return tag;
    }

}
