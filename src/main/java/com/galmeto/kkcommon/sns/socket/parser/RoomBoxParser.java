/*
 * Builds a Box from a room box socket message: parseBox fills a new Box with an award list and
 * scalar fields, and getBox returns it afterward, or null if parseBox has not run. clearJsonObject
 * drops the parser's JSON reference, and parseBox dereferences json before its try block, so
 * calling parseBox after clearJsonObject throws.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;
import android.util.Log;

import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.Box;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomBoxParser extends SocketBaseParser {

    private final String awardInfosKey = "awardInfos";

    private Box box;

    private final static String TAG = RoomBoxParser.class.getSimpleName();

    public RoomBoxParser(JSONObject jo) {
        super(jo);
    }

    /**
     * Malformed array text is caught here and yields an empty list; an element that is not an
     * object throws a ClassCastException out of this method, which parseBox catches, leaving the
     * box without awards.
     */
    private List<AwardInfo> parseAwardInfos(String awardInfos) {
        List<AwardInfo> awards = new ArrayList<AwardInfo>();
        try {
            JSONArray array = new JSONArray(awardInfos);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                AwardInfo awardInfo = new AwardInfo();
                awardInfo.setAwardId(jsonObject.optInt("awardType"));
                awardInfo.setAwardDesc(jsonObject.optString("name"));
                awardInfo.setAwardType(jsonObject.optInt("awardId"));
                awardInfo.setAwardCount(jsonObject.optInt("amount"));
                awardInfo.setAwardPrice(jsonObject.optInt("value"));
                awardInfo.setAwardName(jsonObject.optString("unit"));
                awards.add(awardInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return awards;
    }

    public void parseBox() {
        Log.i(TAG, "parse =>" + json.toString());

        try {
            box = new Box();

            String awardInfosStr = getString(awardInfosKey);
            // A missing or empty value still gives the box an empty award list.
            if (awardInfosStr == null || TextUtils.isEmpty(awardInfosStr)) {
                box.setAwards(new ArrayList<AwardInfo>());
            } else {
                box.setAwards(parseAwardInfos(awardInfosStr));
            }

            box.setExpireTime(getInt("appearTime"));

            box.setBeginTime(getInt("boxTime"));

            box.setLevel(getInt("isAutoOpen")); //是否自动开宝箱
            box.setBoxCount(getInt("boxType"));

            box.setStartTime(getLong("roomId"));

            box.setOpenCount(getInt("count"));

            box.setFinishTime(getLong("sendUserId"));

            box.setBoxStatus(getInt("openRate"));

            box.setPosition(getInt("openType"));

            box.setBoxName(getString("ticket"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearJsonObject() {
        this.json = null;
    }

    public Box getBox() {
        return box;
    }
}
