/*
 * Reads the team PK animation addresses from the "value" array of a response with TagCode 0. It
 * stores them both in public fields and in the shared CommonSetting singleton.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.CommonSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeamPKVideoParser extends Parser {

    public String failSvga;
    public String vsAppearSvga;
    public String drawSvga;
    public String winingSvga;

    public String teamPKAppearSvga;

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
            // Here value is read directly as a JSON array, not decoded from a string. If it is
            // absent or not an array, nothing changes.
            JSONArray jsonArray = json.optJSONArray("value");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on a non-object element, which stops the loop after
                    // earlier elements have already been written to CommonSetting.
                    JSONObject subJson = jsonArray.getJSONObject(i);
                    if (subJson != null) {
                        failSvga = subJson.optString("fail");
                        vsAppearSvga = subJson.optString("VSAppear");
                        drawSvga = subJson.optString("draw");
                        winingSvga = subJson.optString("wining");
                        teamPKAppearSvga = subJson.optString("3V3Appear");
                        // Each element writes all five settings, so after the loop the settings
                        // and fields hold the last element's values. Keys missing from that
                        // element are stored as empty strings.
                        CommonSetting.getInstance().setDateSongPKFailSvgaUrl(failSvga);
                        CommonSetting.getInstance().setDateSongPKVsAppearSvgaUrl(vsAppearSvga);
                        CommonSetting.getInstance().setDateSongPKDrawSvgaUrl(drawSvga);
                        CommonSetting.getInstance().setDateSongPKWiningSvgaUrl(winingSvga);
                        CommonSetting.getInstance().setTeamPKAppearSvgaUrl(teamPKAppearSvga);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


}
