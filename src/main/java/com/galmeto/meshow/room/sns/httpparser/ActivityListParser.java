/*
 * Parses an activity response into two ActivityInfo lists and an ADActivityInfo that refers to
 * both. After a zero TagCode, entries of hotActivityList go into adList, which becomes
 * adInfo.activityList. Entries of activityList go into hotAdList, which becomes
 * adInfo.floatActivityList. Both loops copy the same keys: activityURL fills both activityURL and
 * shareUrl, activityTitle fills shareContent and imgURL fills shareImage. Each array is parsed in
 * its own try block, so a bad first array does not stop the second. The result is the tag code, or
 * -1 when TagCode is absent or the outer parse throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.ADActivityInfo;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 活动列表解析类
 *
 */
public class ActivityListParser extends Parser {
    /**
     * Both public lists are created with the parser and never cleared by parse, so reusing one
     * parser appends to the lists from earlier calls.
     */
    public ArrayList<ActivityInfo> adList = new ArrayList<ActivityInfo>();
    public ArrayList<ActivityInfo> hotAdList = new ArrayList<ActivityInfo>();
    /**
     * adInfo is null until a parse sees TagCode 0, and each such call replaces it with a new
     * object.
     */
    public ADActivityInfo adInfo;

    private final String logTag = ActivityListParser.class.getSimpleName();

    @Override
    public long parse(String json) {
        // The tag stays -1 when the body has no TagCode, and then no list is touched.
        long tag = -1;
        try {
            JSONObject body = this.json = new JSONObject(json);

            if (body.has("TagCode")) {
                String sTag = body.getString("TagCode");
                // A TagCode that is not a number makes parseLong throw, and the outer catch turns
                // the result into -1.
                tag = sTag != null ? Long.parseLong(sTag) : -1;
                if (tag != 0)
                    return tag;

                // adInfo is built before either array is read, so it exists even when both arrays
                // are absent. In that case this method sets neither of its list fields.
                adInfo = new ADActivityInfo();
                String hotActivityList = getString("hotActivityList");
                if (!TextUtils.isEmpty(hotActivityList)) {
                    try {
                        // An item that is not a JSONObject makes the cast throw; the catch below
                        // ends this loop and keeps the items already added to adList.
                        JSONArray taskList = new JSONArray(hotActivityList);
                        int num = taskList.length();
                        for (int i = 0; i < num; i++) {
                            // get every item
                            JSONObject job = (JSONObject) taskList.get(i);
                            ActivityInfo task = new ActivityInfo();
                            // Each key is checked with has, so a missing key leaves the
                            // ActivityInfo default. A non-numeric activityId still makes getInt
                            // throw and ends this loop.
                            if (job.has("activityId")) {
                                task.activityId = job.getInt("activityId");
                            }
                            if (job.has("topMobileURL")) {
                                task.topMobileURL = job.getString("topMobileURL");
                            }
                            if (job.has("activityURL")) {
                                task.activityURL = job.getString("activityURL");
                            }
                            if (job.has("activityTitle")) {
                                task.shareContent = job.getString("activityTitle");
                            }
                            if (job.has("imgURL")) {
                                task.shareImage = job.getString("imgURL");
                            }
                            if (job.has("activityURL")) {
                                task.shareUrl = job.getString("activityURL");
                            }
                            adList.add(task);
                            // The same list reference is assigned on every pass, so it is set from
                            // the first item onward. With an empty array, activityList is never
                            // assigned here.
                            adInfo.activityList = adList;
                        }
                    } catch (Exception e) {
                        Log.logWarning(logTag, "get activityList failed");
                        e.printStackTrace();
                    }
                }else{
                    // This warning is logged both when the key is missing and when its value is an
                    // empty string.
                    Log.logWarning(logTag, "TaskList null");
                }

                String activityList = getString("activityList");
                if (!TextUtils.isEmpty(activityList)) {
                    try {
                        // This block runs whatever happened in the first block, because that block
                        // caught its own exceptions.
                        JSONArray taskList = new JSONArray(activityList);
                        int num = taskList.length();
                        for (int i = 0; i < num; i++) {
                            JSONObject job = (JSONObject) taskList.get(i);
                            ActivityInfo task = new ActivityInfo();
                            if (job.has("activityId")) {
                                task.activityId = job.getInt("activityId");
                            }
                            if (job.has("topMobileURL")) {
                                task.topMobileURL = job.getString("topMobileURL");
                            }
                            if (job.has("activityURL")) {
                                task.activityURL = job.getString("activityURL");
                            }
                            if (job.has("activityTitle")) {
                                task.shareContent = job.getString("activityTitle");
                            }
                            if (job.has("imgURL")) {
                                task.shareImage = job.getString("imgURL");
                            }
                            if (job.has("activityURL")) {
                                task.shareUrl = job.getString("activityURL");
                            }
                            hotAdList.add(task);
                            // Like activityList above, floatActivityList is only assigned once at
                            // least one item has been added.
                            adInfo.floatActivityList = hotAdList;
                        }
                    } catch (Exception e) {
                        Log.logWarning(logTag, "get activityList failed");
                        e.printStackTrace();
                    }
                }else{
                    Log.logWarning(logTag, "TaskList null");
                }
                if (adList != null) {
                    // The logged size includes items kept from any earlier parse on this object.
                    Log.logInfo(logTag, "get adList size=>" + adList.size());
                }else{
                    Log.logWarning(logTag, "adList is null");
                }

                if(hotAdList != null){
                    Log.logInfo(logTag, "get hotADList size=>" + hotAdList.size());
                }else{
                    Log.logWarning(logTag, "hotADList is null");
                }
            }
        } catch (Exception e) {
            tag = -1;
            e.printStackTrace();
        }
        return tag;
    }
}
