/*
 * Logs the raw reply. When TagCode is 0, it builds a fresh list of BoxApngDownloadInfo from the
 * value array, taking resource as url and version as name.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.kkcommon.struct.BoxApngDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxApngInfoParser extends Parser {

    /**
     * Null until a parse reaches a non-empty value; each such parse replaces it with a new list.
     */
    private List<BoxApngDownloadInfo> apngInfos;

    public List<BoxApngDownloadInfo> getApngInfos() {
        return apngInfos;
    }

    @Override
    public long parse(String jsonStr) {
        Log.i("BoxApngInfoParser", "jsonStr =  " + jsonStr);
        long tag = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                if (null != temp) tag = Long.parseLong(temp);
                // A non-zero code returns immediately and leaves apngInfos as it was; a missing
                // TagCode returns -1.
                if (tag != 0) return tag;
                // optString turns either a JSON array or a string holding array text into text,
                // and gives an empty string when value is absent.
                String valueJson = json.optString("value");
                if (null != valueJson && !TextUtils.isEmpty(valueJson)) {
                    JSONArray array = new JSONArray(valueJson);
                    apngInfos = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        BoxApngDownloadInfo info = new BoxApngDownloadInfo();
                        info.url = object.optString("resource");
                        info.name = object.optString("version");
                        apngInfos.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught. A non-numeric TagCode (NumberFormatException) or a
            // non-object array element (ClassCastException) reaches the caller instead of
            // producing -1.
            e.printStackTrace();
            tag = -1;
        }
        return tag;
    }

}
