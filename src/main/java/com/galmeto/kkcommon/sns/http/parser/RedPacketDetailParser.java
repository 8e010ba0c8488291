/*
 * Reads a list of red packet records, each with an optional nested list of receivers, into
 * RedPacketDetailInfo objects. parse needs TagCode 0, then walks the "list" array and copies each
 * item's keys through the base class getters into a new record. When an item's "getList" holds a
 * non-empty array, it builds RedPacketGetInfo entries for that record.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.struct.RedPacketGetInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailParser extends Parser {

    private final String tag = "RedPacketConfigParser";

    /**
     * Created once in the constructor and only appended to, so parsing twice on the same instance
     * adds the second response after the first.
     */
    private ArrayList<RedPacketDetailInfo> details;

    public RedPacketDetailParser() {
        details = new ArrayList<>();
    }

    @Override
    public long parse(String jsonString) {

        Log.logTaskMessage(tag, "jsonStr->" + jsonString);
        long tagCode = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String temp = getString("TagCode");
                // A missing or empty TagCode leaves -1; any nonzero code returns before details
                // changes.
                tagCode = temp != null && !TextUtils.isEmpty(temp) ? Long.parseLong(temp) : -1;
            }
            if (tagCode != 0) {
                return tagCode;
            }
            String listStr = getString("list");
            // An absent or empty list leaves details unchanged and still returns 0.
            if (!TextUtils.isEmpty(listStr)) {
                JSONArray jsonArray = new JSONArray(listStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws if an element is not an object, which ends the
                        // whole parse with -1.
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        RedPacketDetailInfo info = new RedPacketDetailInfo();
                        // The assignment lines, not the names, define which key fills which field;
                        // for example userId fills totalAmount and amount fills expireTime.
                        info.redId = getStringFrom(itemJson, "sendId");
                        info.totalAmount = getLongFrom(itemJson, "userId");
                        info.version = getIntFrom(itemJson, "gender");
                        info.title = getStringFrom(itemJson, "nickName");
                        info.senderPortrait = getStringFrom(itemJson, "redEnveloperName");
                        info.shareUrl = getStringFrom(itemJson, "secretKey");
                        info.blessing = getStringFrom(itemJson, "portrait_path_original");
                        info.message = getStringFrom(itemJson, "portrait_path_1280");
                        info.senderName = getStringFrom(itemJson, "portrait_path_256");
                        info.coverUrl = getStringFrom(itemJson, "portrait_path_128");
                        info.roomName = getStringFrom(itemJson, "portrait_path_48");
                        info.expireTime = getLongFrom(itemJson, "amount");
                        info.amountType = getIntFrom(itemJson, "count");
                        info.userId = getIntFrom(itemJson, "state");
                        info.receiveTime = getLongFrom(itemJson, "dtime");

                        final String getListStr = getStringFrom(itemJson, "getList");
                        // With a missing or empty getList, info.getList is not assigned and keeps
                        // whatever value RedPacketDetailInfo starts with.
                        if (!TextUtils.isEmpty(getListStr)) {
                            JSONArray getJsonArray = new JSONArray(getListStr);
                            if (getJsonArray.length() > 0) {
                                ArrayList<RedPacketGetInfo> getInfoList = new ArrayList<>();
                                for (int j = 0; j < getJsonArray.length(); j++) {
                                    JSONObject getJson = getJsonArray.getJSONObject(j);

                                    RedPacketGetInfo getInfo = new RedPacketGetInfo();
                                    getInfo.userId = getLongFrom(getJson, "userId");
                                    getInfo.nickname = getStringFrom(getJson, "nickName");
                                    getInfo.amount = getLongFrom(getJson, "amount");
                                    getInfo.receiveTime = getLongFrom(getJson, "dtime");
                                    getInfo.state = getIntFrom(getJson, "redType");

                                    getInfoList.add(getInfo);
                                }

                                info.getList = getInfoList;
                            }
                        }
                        // A record is added only after its getList is built, so a failure inside
                        // that loop drops the record, while records added earlier stay in details.
                        details.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This -1 looks the same to the caller as a missing TagCode.
            tagCode = -1;
        }
        return tagCode;
    }
}
