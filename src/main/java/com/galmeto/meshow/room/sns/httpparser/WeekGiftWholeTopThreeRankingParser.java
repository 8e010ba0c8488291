/*
 * Parses a weekly gift ranking reply whose TagCode must be "0". Each element of rankList becomes a
 * GiftRankInfo whose rankList merges that gift's anchor ranking and user ranking, with actorTag
 * telling them apart. Results are appended to giftRankList and read through the getters after
 * parse returns. totalCount is stored alongside.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.AnchorRankInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.GiftRankInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class name: WeekGiftWholeTopThreeRankingParser<br>
 * Description: 解析周礼物排行榜<br>
 */
public class WeekGiftWholeTopThreeRankingParser extends Parser {

    /**
     * Read from totalCount only on a TagCode of 0; optInt gives 0 when the key is absent.
     */
    private int totalCount;

    private final String logTag = "WeekGiftWholeTopThreeRankingParser";
    /**
     * Created once per parser and only appended to, so calling parse twice on one instance
     * accumulates both replies' gifts.
     */
    private ArrayList<GiftRankInfo> giftRankList = new ArrayList<GiftRankInfo>();
    private final String rankListKey = "rankList";
    private final String giftIdKey = "giftId";
    private final String giftNameKey = "giftName";
    private final String giftPriceKey = "giftPrice";
    private final String giftPicKey = "giftPic";
    private final String actorRankListKey = "actorRankList";
    private final String userRankListKey = "userRankList";
    private final String totalCountKey = "totalCount";

    @Override
    public long parse(String jsonString) {
        // Stays -1 when TagCode is missing or any exception is thrown, even if some gifts were
        // already added.
        long state = -1;
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String tagCodeStr = json.getString("TagCode");
                // A non-numeric TagCode makes parseLong throw NumberFormatException, caught below,
                // giving -1. For example, "TagCode":"30001" returns 30001 at once, and rankList is
                // never read.
                long tagCode = tagCodeStr != null ? Long.parseLong(tagCodeStr) : -1;
                if (tagCode != 0) {
                    return tagCode;
                }
                // optString yields an empty string for a missing key, so the isEmpty check skips
                // parsing.
                String temp = json.optString(rankListKey);
                if (!TextUtils.isEmpty(temp)) {
                    JSONArray array = new JSONArray(temp);
                    if (array.length() > 0) {
                        GiftRankInfo giftRankInfo = null;
                        JSONObject object = null;
                        for (int i = 0; i < array.length(); i++) {
                            // A non-object element throws ClassCastException. The loop stops
                            // there, but earlier gifts stay in the list.
                            object = (JSONObject) array.get(i);
                            if (object != null) {
                                giftRankInfo = new GiftRankInfo();
                                giftRankInfo.rankValue = object.optLong(giftIdKey);//礼物ID
                                giftRankInfo.name = object.optString(giftNameKey);//礼物名称
                                giftRankInfo.userId = object.optLong(giftPriceKey);//礼物金额
                                giftRankInfo.portrait = object.optString(giftPicKey);//礼物图片
                                //解析主播榜和用户榜
                                ArrayList<AnchorRankInfo> actorList = new ArrayList<AnchorRankInfo>();
                                String actorRankListStr = object.optString(actorRankListKey);
                                if (!TextUtils.isEmpty(actorRankListStr)) {
                                    actorList.addAll(HtmlParser.parseAnchorRankList(actorRankListStr, ""));
                                }

                                String userRankListStr = object.optString(userRankListKey);
                                ArrayList<AnchorRankInfo> userList = new ArrayList<AnchorRankInfo>();
                                if (!TextUtils.isEmpty(userRankListStr)) {
                                    userList.addAll(HtmlParser.parseAnchorRankList(userRankListStr, ""));
                                }
                                // Anchors come first, then users. For example, 3 anchors and 2
                                // users give 5 entries, where indices 0 to 2 carry actorTag 1 and
                                // indices 3 to 4 carry actorTag 0.
                                ArrayList<AnchorRankInfo> anchorRankArrayList = new ArrayList<AnchorRankInfo>();
                                if (actorList.size() > 0) {
                                    for (AnchorRankInfo info : actorList) {
                                        info.actorTag = 1;//1代表主播
                                    }
                                    anchorRankArrayList.addAll(actorList);
                                }
                                if (userList.size() > 0) {
                                    for (AnchorRankInfo info : userList) {
                                        info.actorTag = 0;//0代表用户
                                    }
                                    anchorRankArrayList.addAll(userList);
                                }
                                giftRankInfo.rankList = anchorRankArrayList;

                                giftRankList.add(giftRankInfo);
                            }
                        }
                    }
                }
                // Reached only when TagCode is 0, so state becomes 0 here.
                totalCount = json.optInt(totalCountKey);
                state = tagCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public ArrayList<GiftRankInfo> getGiftRankList() {
        return giftRankList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
