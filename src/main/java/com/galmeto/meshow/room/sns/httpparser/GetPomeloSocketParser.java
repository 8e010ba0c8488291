/*
 * Pulls the ws address out of a JSON reply into webSocketUrl. parse returns 0 for every input,
 * including empty text and bad JSON. In those cases the URL stays as before, null on a new
 * instance, so callers must test the URL itself.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPomeloSocketParser extends Parser {
    private String webSocketUrl;

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    @Override
    public long parse(String jsonString) {

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject resultObj = new JSONObject(jsonString);
                webSocketUrl = resultObj.optString("ws");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
