/*
 * Decodes the recharge and new-user gift settings from a config response, including two integer
 * lists and a chat room count. After the usual TagCode check, the string-encoded "value" array is
 * parsed and each object writes its settings into the public fields. The caller reads those fields
 * once parse has returned 0.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRechargeConfigParser extends Parser {

    private String keyName = "key";
    private String valueName = "value";
    private String describeName = "describe";
    private String versionName = "version";

    private String newUserGiftBackgroundUrlName = "newUserGiftBackgroundURL";
    private String newUserGiftDynamicUrlName = "newUserGiftDynamicURL";
    private String lowPriceGiftIdName = "lowPriceGiftId";
    private String daysName = "days";
    private String imDaysName = "IMdays";

    public String newUserGiftBackgroundUrl;
    public String newUserGiftDynamicUrl;
    public int lowPriceGiftId;
    public int days;
    public int imDays;
    public int[] imTimes;
    public int[] chatTimes;
    /**
     * Starts at 3 and falls back to 3 again whenever an array object lacks ChatRoomCount.
     */
    public int chatRoomCount = 3;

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
                for (int i = 0; i < giftConfigArray.length(); i++) {
                    JSONObject giftConfigJson = giftConfigArray.getJSONObject(i);
                    if (null != giftConfigJson) {
                        newUserGiftBackgroundUrl = giftConfigJson.optString(newUserGiftBackgroundUrlName);
                        newUserGiftDynamicUrl = giftConfigJson.optString(newUserGiftDynamicUrlName);
                        // optInt yields 0 for a missing or unparsable entry, so 0 in these three
                        // fields can also mean the server sent nothing.
                        lowPriceGiftId = giftConfigJson.optInt(lowPriceGiftIdName);
                        days = giftConfigJson.optInt(daysName);
                        imDays = giftConfigJson.optInt(imDaysName);


                        // imTimes is replaced only when IMTimes is present; otherwise it keeps its
                        // earlier value, which is null before any successful parse. For
                        // "IMTimes":[5,10] it becomes {5, 10}.
                        JSONArray imTimesArray = giftConfigJson.optJSONArray("IMTimes");
                        if (imTimesArray != null) {
                            imTimes = new int[imTimesArray.length()];
                            for (int j = 0; j < imTimesArray.length(); j++) {
                                // getInt throws JSONException on a non-numeric entry, which ends
                                // parsing of the whole response. Fields already written keep their
                                // new values.
                                imTimes[j] = imTimesArray.getInt(j);
                            }
                        }

                        JSONArray chatTimesArray = giftConfigJson.optJSONArray("ChatTimes");
                        if (chatTimesArray != null) {
                            chatTimes = new int[chatTimesArray.length()];
                            for (int j = 0; j < chatTimesArray.length(); j++) {
                                chatTimes[j] = chatTimesArray.getInt(j);
                            }
                        }

                        chatRoomCount = giftConfigJson.optInt("ChatRoomCount", 3);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
