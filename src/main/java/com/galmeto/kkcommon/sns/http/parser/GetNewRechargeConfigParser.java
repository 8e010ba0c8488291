/*
 * Reads the new-user recharge page address from a config response. A missing TagCode gives -1 and
 * a non-zero one is returned directly. Only code 0 leads to decoding the string-encoded "value"
 * array and filling newUserRechargeUrl.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewRechargeConfigParser extends Parser {

    private String keyName = "key";
    private String valueName = "value";
    private String describeName = "describe";
    private String versionName = "version";

    private String newUserRechargeUrlName = "newUserRechargeURL";
    public String newUserRechargeUrl;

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

            String valueStr = getString(valueName);
            if (!TextUtils.isEmpty(valueStr)) {
                JSONArray giftConfigArray = new JSONArray(valueStr);
                // Every array element replaces newUserRechargeUrl, so the last object decides it.
                // An element without the key sets it to an empty string.
                for (int i = 0; i < giftConfigArray.length(); i++) {
                    JSONObject giftConfigJson = giftConfigArray.getJSONObject(i);
                    if (null != giftConfigJson) {
                        newUserRechargeUrl = giftConfigJson.optString(newUserRechargeUrlName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
