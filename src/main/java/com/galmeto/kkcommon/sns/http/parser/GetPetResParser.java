/*
 * Reads the pet resource version and path prefix from a config response once its TagCode is 0. For
 * any other code, both fields keep their earlier values.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPetResParser extends Parser {

    private String keyName = "key";
    private String valueName = "value";
    private String describeName = "describe";
    private String versionName = "version";

    private String pathPrefixName = "pathPrefix";

    public long resVersion;
    public String pathPrefix;

    @Override
    public long parse(String jsonStr) {
        long code = -1;
        try {
            json = new JSONObject(jsonStr);
            if (!json.has("TagCode")) {
                return code;
            }
            String tagCodeStr = json.getString("TagCode");
            if(tagCodeStr != null){
                code = Long.parseLong(tagCodeStr);
            }
            if (code != 0) {
                return code;
            }

            // The version comes from the top-level "version" entry, not from inside the value
            // array, so it is set even when value is empty.
            resVersion = getLong2(versionName);
            String valueStr = getString(valueName);
            if (!TextUtils.isEmpty(valueStr)) {
                JSONArray giftConfigArray = new JSONArray(valueStr);
                // The last element in the array determines pathPrefix, and a missing key gives an
                // empty string.
                for (int i = 0; i < giftConfigArray.length(); i++) {
                    JSONObject giftConfigJson = giftConfigArray.getJSONObject(i);
                    if (null != giftConfigJson) {
                        pathPrefix = giftConfigJson.optString(pathPrefixName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
