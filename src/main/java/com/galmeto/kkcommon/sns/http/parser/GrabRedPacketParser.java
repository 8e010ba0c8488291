/*
 * Turns a red-packet grab response into one RedPacketDetailInfo plus a list of who received what,
 * and returns the server's TagCode as the result. Everything is read only when TagCode is present;
 * without it nothing is filled and -1 comes back. Fields are copied key by key from the top-level
 * object into detailInfo, then each getList entry becomes a RedPacketGetInfo. Because detailInfo
 * is built once in the constructor, a second parse on the same instance overwrites only the keys
 * that response carries and keeps the rest.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.struct.RedPacketGetInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrabRedPacketParser extends Parser {
    private RedPacketDetailInfo detailInfo;

    private int minRichLevel;

    public GrabRedPacketParser() {
        detailInfo = new RedPacketDetailInfo();
    }

    @Override
    public long parse(String jsonStr) {
        // Stays -1 when the text is not JSON or lacks TagCode; if an exception is thrown after
        // TagCode was read, the parsed code is still returned.
        long retCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String code = json.getString("TagCode");
                if (code != null) {
                    retCode = Long.parseLong(code);
                }

                // A non-zero code does not stop parsing: the level threshold is read in addition
                // to the detail fields below, which are still copied.
                if (retCode != 0) {
                    minRichLevel = getInt2("minRichLevel");
                }

                if (json.has("sendId")) {
                    detailInfo.redId = getString("sendId");
                }
                if(json.has("userId")){
                    detailInfo.totalAmount = getLong2("userId");
                }
            if (json.has("nickName")) {
                detailInfo.title = getString("nickName");
            }
            // Read after nickName, so when both keys are present the title ends up as
            // redEnveloperName.
            if (json.has("redEnveloperName")) {
                detailInfo.title = getString("redEnveloperName");
            }
            if (json.has("portrait_path_original")) {
                detailInfo.blessing = getString("portrait_path_original");
            }
            if (json.has("portrait_path_1280")) {
                detailInfo.message = getString("portrait_path_1280");
            }
            if (json.has("portrait_path_256")) {
                detailInfo.senderName = getString("portrait_path_256");
            }
            if (json.has("portrait_path_128")) {
                detailInfo.coverUrl = getString("portrait_path_128");
            }
            if (json.has("portrait_path_48")) {
                detailInfo.roomName = getString("portrait_path_48");
            }
            if (json.has("gender")) {
                detailInfo.version = getInt2("gender");
            }
            if (json.has("amount")) {
                detailInfo.expireTime = getLong2("amount");
            }
            if (json.has("count")) {
                detailInfo.amountType = getInt2("count");
            }
            if (json.has("state")) {
                detailInfo.userId = getInt2("state");
            }
            if (json.has("dtime")) {
                detailInfo.receiveTime = getLong2("dtime");
            }
            if (json.has("getAmount")) {
                detailInfo.sendTime = getLong2("getAmount");
            }
            if (json.has("money")) {
                detailInfo.closeTime = getLong2("money");
            }
                if(json.has("getList")){
                    ArrayList<RedPacketGetInfo> getRedPacketInfoList = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("getList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RedPacketGetInfo redPacketInfo = null;
                        // A non-object element makes this cast throw, and the outer catch swallows
                        // it, so the remaining entries and the list assignment are skipped.
                        JSONObject tempJson = (JSONObject) jsonArray.get(i);
                        if (tempJson != null) {
                            redPacketInfo = new RedPacketGetInfo();
                            if (tempJson.has("userId"))
                                redPacketInfo.userId = tempJson.getLong("userId");
                            if (tempJson.has("nickName"))
                                redPacketInfo.nickname = tempJson.getString("nickName");
                            if (tempJson.has("amount"))
                                redPacketInfo.amount =  tempJson.getLong("amount");
                            if (tempJson.has("dtime"))
                                redPacketInfo.receiveTime = tempJson.getLong("dtime");

                            getRedPacketInfoList.add(redPacketInfo);
                        }
                    }
                    // An empty getList leaves any earlier list in detailInfo in place instead of
                    // clearing it.
                    if(!getRedPacketInfoList.isEmpty())
                        detailInfo.getList = getRedPacketInfoList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

}
