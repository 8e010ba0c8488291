/*
 * Turns a user level-up config response into a UserLevelUpConfigInfo and then pulls box animation
 * addresses out of it. parse maps the key, value, describe and version entries onto icon, title,
 * description and expRequired. It then calls parseBoxInfo, which decodes the title string as a
 * JSON array.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.UserLevelUpConfigInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserLevelUpResourceParser extends Parser {

    private String keyName = "key";
    private String valueName = "value";
    private String describeName = "describe";
    private String versionName = "version";

    private String boxWaitName = "boxWait";
    private String boxOpenName = "boxOpenV2";

    private UserLevelUpConfigInfo levelUpInfo;

    public UserLevelUpConfigInfo getLevelUpInfo() {
        return levelUpInfo;
    }

    @Override
    public long parse(String jsonStr) {
        long code = -1;
        try {
            json = new JSONObject(jsonStr);
            if (!json.has("TagCode")) {
                return code;
            }
            String tagCodeStr = json.getString("TagCode");
            if (tagCodeStr != null) {
                code = Long.parseLong(tagCodeStr);
            }
            if (code != 0) {
                return code;
            }

            // A new info object is made only for code 0, so getLevelUpInfo returns null before the
            // first successful parse.
            levelUpInfo = new UserLevelUpConfigInfo();
            levelUpInfo.icon = getString(keyName);
            levelUpInfo.title = getString(valueName);
            levelUpInfo.description = getString(describeName);
            levelUpInfo.expRequired = getLong2(versionName);

            parseBoxInfo();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Requires levelUpInfo and a non-empty title, so calling it before parse does nothing. An
     * array object with boxWait sets color, and one with boxOpenV2 sets badgeUrl; the has checks
     * keep earlier values when a key is absent, and later objects override earlier ones. Its own
     * JSONException handler means a malformed title does not change the code parse returns.
     */
    public void parseBoxInfo() {
        if (levelUpInfo != null && !TextUtils.isEmpty(levelUpInfo.title)) {
            try {
                JSONArray jsonArray = new JSONArray(levelUpInfo.title);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (null != jsonObject) {
                        if (jsonObject.has(boxWaitName)) {
                            levelUpInfo.color = jsonObject.optString(boxWaitName);
                        }

                        if (jsonObject.has(boxOpenName)) {
                            levelUpInfo.badgeUrl = jsonObject.optString(boxOpenName);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
