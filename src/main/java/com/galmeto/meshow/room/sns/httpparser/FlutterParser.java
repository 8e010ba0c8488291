/*
 * Builds Flutter entries from the emoticonList array of a JSON reply that carries TagCode 0. Each
 * item's desc, keyword, startTime and endTime go into title, code, duration and timestamp. Its
 * emoticonURL, itself a JSON array of strings, becomes the tags list. Entries are appended to the
 * public flutters list, which is never cleared, so a second parse on one instance adds to the
 * first. parse returns -1 when TagCode is absent or when the outer JSON or the code can't be
 * parsed.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.Flutter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlutterParser extends Parser {
    private final String logTag = FlutterParser.class.getSimpleName();
    
    public ArrayList<Flutter> flutters = new ArrayList<>();
    
    @Override
    public long parse(String jsonString) {
        long result = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String resultCode = json.getString("TagCode");
                long code = resultCode != null ? Long.parseLong(resultCode) : -1;
                if (code != 0) {
                    return code;
                }

                // The list is read as text and parsed again as an array; an empty or absent value
                // only logs a warning and still returns the code.
                String emoticonList = getString("emoticonList");
                if (!TextUtils.isEmpty(emoticonList)) {
                    // Errors while building entries are caught here, so entries added before the
                    // failure are kept and the method still returns 0.
                    try {
                        JSONArray flutterJsonArray = new JSONArray(emoticonList);
                        JSONObject flutterJson;
                        for (int i = 0; i < flutterJsonArray.length(); i++) {
                            flutterJson = (JSONObject) flutterJsonArray.get(i);

                            Flutter flutter = new Flutter();
                            flutter.title = flutterJson.optString("desc");
                            flutter.code = flutterJson.optString("keyword");
                            flutter.duration = flutterJson.optLong("startTime");
                            flutter.timestamp = flutterJson.optLong("endTime");
                            String emoticonURL = flutterJson.optString("emoticonURL");
                            if (!TextUtils.isEmpty(emoticonURL)) {
                                ArrayList<String> tags = new ArrayList<>();
                                flutter.tags = tags;
                                JSONArray emoticonURLArray = new JSONArray(emoticonURL);
                                for (int j = 0; j < emoticonURLArray.length(); j++) {
                                    tags.add(emoticonURLArray.getString(j));
                                }
                            }
                            flutters.add(flutter);
                        }
                    } catch (Exception e) {
                        Log.logWarning(logTag, "get flutter failed");
                        e.printStackTrace();
                    }
                } else {
                    Log.logWarning(logTag, "flutter List null");
                }
                result = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return result;
    }
}
