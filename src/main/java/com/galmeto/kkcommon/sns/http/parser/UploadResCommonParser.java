/*
 * Parses a resource-upload response: the TagCode becomes the return value, and pictureId is read
 * only when that code is 0. getJsonObject exposes the whole parsed response.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class UploadResCommonParser extends Parser {

    private int pictureId;

    public JSONObject getJsonObject(){
        return json;
    }

    @Override
    public long parse(String jsonStr) {
        long resultCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tmpStr = json.getString("TagCode");
                if (tmpStr != null) {
                    // Integer.parseInt limits the code to the int range before it is widened to
                    // long.
                    resultCode = Integer.parseInt(tmpStr);
                }
                if (resultCode != 0)
                    return resultCode;
                pictureId = getInt2("pictureId");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultCode;
    }
}
