/*
 * Reads a config key and its version number into a DateKeyVersionInfo, logging the raw response
 * first.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.DateKeyVersionInfo;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVersionByKeyParser extends Parser {

    private final String logTag = "GetConfigInfoByKeyParser";

    private String keyName = "key";
    private String versionName = "version";

    public DateKeyVersionInfo versionInfo;

    @Override
    public long parse(String jsonString) {
        Log.logNetwork(logTag, "jsonStr:" + jsonString);
        long code = -1;
        try {
            json = new JSONObject(jsonString);
            // Without TagCode the method returns -1 and reads nothing.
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

            // versionInfo is created only when TagCode is 0. It is null before any such response
            // and keeps its previous value after a failing one.
            versionInfo = new DateKeyVersionInfo();
            versionInfo.key = getString(keyName);
            versionInfo.version = getLong2(versionName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
}
