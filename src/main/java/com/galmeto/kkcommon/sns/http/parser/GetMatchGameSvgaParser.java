/*
 * Extracts the match-game animation addresses from a config response whose "value" entry is a JSON
 * array encoded as a string. parse first requires a top-level TagCode, converts it to a number and
 * stops unless it is 0; only then does it decode the array and copy six named strings into the
 * public fields, which callers read after parse returns 0.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchGameSvgaParser extends Parser {

    private String keyName = "key";
    private String valueName = "value";
    private String describeName = "describe";
    private String versionName = "version";

    private String boomName = "boom";
    private String drawName = "draw";
    private String endName = "end";
    private String failName = "fail";
    private String starName = "star";
    private String winName = "win";

    public String boomSvga;
    public String drawSvga;
    public String endSvga;
    public String failSvga;
    public String starSvga;
    public String winSvga;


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
                // Long.parseLong throws NumberFormatException for a non-numeric TagCode, and that
                // exception is not a JSONException, so it propagates out of parse.
                code = Long.parseLong(tagCodeStr);
            }
            // Any non-zero code is returned unchanged, and the fields keep whatever earlier calls
            // left in them.
            if (code != 0) {
                return code;
            }

            String valueStr = getString(valueName);
            if (!TextUtils.isEmpty(valueStr)) {
                JSONArray pkGameSvgaArray = new JSONArray(valueStr);
                // Each element overwrites all six fields, so the last object wins. With
                // [{"win":"a"},{"win":"b"}], winSvga ends as "b", and every key missing from that
                // last element becomes an empty string.
                for (int i = 0; i < pkGameSvgaArray.length(); i++) {
                    JSONObject pkGameSvgaJson = pkGameSvgaArray.getJSONObject(i);
                    if (null != pkGameSvgaJson) {
                        boomSvga = pkGameSvgaJson.optString(boomName);
                        drawSvga = pkGameSvgaJson.optString(drawName);
                        endSvga = pkGameSvgaJson.optString(endName);
                        failSvga = pkGameSvgaJson.optString(failName);
                        starSvga = pkGameSvgaJson.optString(starName);
                        winSvga = pkGameSvgaJson.optString(winName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

}
