/*
 * Parses a box-opening response into a Box with its award list. parse records the TagCode through
 * setResultCode and stops on a non-zero value. Otherwise it fills the Box from top-level fields
 * and passes the awardInfos text to parseAwardInfos. The box is kept in a private field and
 * replaced on each call that gets past the code check.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.Box;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenBoxParser extends Parser {

    public final String logTag = OpenBoxParser.class.getSimpleName();
    private Box box;

    /**
     * Returns an empty list for null or empty input. On a JSONException it returns the awards
     * parsed before the failure instead of throwing.
     */
    private List<AwardInfo> parseAwardInfos(String awards) {
        List<AwardInfo> awardInfos = new ArrayList<>();
        if (awards != null && !TextUtils.isEmpty(awards)) {
            try {
                JSONArray awardInfoJsonArr = new JSONArray(awards);
                for (int i = 0; i < awardInfoJsonArr.length(); i++) {
                    // The cast throws ClassCastException for a non-object element. That is not a
                    // JSONException, so it escapes to the catch in parse, which then returns -1.
                    JSONObject object = (JSONObject) awardInfoJsonArr.get(i);
                    AwardInfo awardInfo = new AwardInfo();
                    awardInfo.setAwardId(object.optInt("awardType"));
                    awardInfo.setAwardDesc(object.optString("name"));
                    awardInfo.setAwardType(object.optInt("awardId"));
                    awardInfo.setAwardCount(object.optInt("amount"));
                    awardInfo.setAwardPrice(object.optInt("value"));
                    awardInfo.setAwardIcon(object.optString("iconUrl"));
                    awardInfo.setAwardName(object.optString("unit"));
                    awardInfos.add(awardInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return awardInfos;
    }

    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(logTag, "http jsonStr->" + jsonStr);
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            // Without TagCode, code stays -1, the Box is still built, and -1 is returned.
            long code = -1;
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                if (tempTag != null) {
                    code = Long.parseLong(tempTag);
                    // The code is recorded before the zero check, so setResultCode also sees
                    // non-zero codes.
                    setResultCode(code);
                    if (code != 0) {
                        return code;
                    }
                }
            }
            box = new Box();

            // Opened is the opposite of the key's presence: any isHasAward value, even 0, marks
            // the box as not opened.
            if (json.has("isHasAward")) {
                box.setOpened(false);
            } else {
                box.setOpened(true);
            }

            box.setBoxCount(json.optInt("boxType"));
            box.setBoxIcon(json.optString("boxName"));
            box.setBoxType(json.optInt("isHasAward"));
            box.setLastOpenTime(json.optLong("totalValue"));

            // optString gives "" when awardInfos is absent, so the else branch supplies an empty
            // list and the awards are never left null.
            String awards = json.optString("awardInfos");
            if (awards != null && !TextUtils.isEmpty(awards)) {
                box.setAwards(parseAwardInfos(awards));
            } else {
                box.setAwards(new ArrayList<>());
            }

            // Reached only after the Box is fully filled, so an exception before this line returns
            // -1.
            tagCode = code;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagCode;
    }

}
