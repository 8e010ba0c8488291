/*
 * Turns a reply whose TagCode is 0 into ActivityInfo entries, one per element of bannerList,
 * appended to the public banners list. A non-zero code returns at once with banners untouched. A
 * missing TagCode returns -1 without reading banners. Each banner's image path, link and title are
 * copied into several ActivityInfo fields so one value feeds both display and sharing.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListParser extends Parser {

    private final String tag = BannerListParser.class.getSimpleName();
    /**
     * 广告集合
     */
    public ArrayList<ActivityInfo> banners;

    public BannerListParser() {
        // The list is created once per parser and parse only appends to it, so reusing one parser
        // for a second reply adds to the earlier banners.
        banners = new ArrayList<ActivityInfo>();
    }

    @Override
    public long parse(String jsonString) {
        long r = -1;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String temp = json.getString("TagCode");
                if (temp != null)
                    r = Long.parseLong(temp);
                if (r != 0)
                    return r;

                // bannerList is read through the inherited getString and parsed as its own array;
                // an empty result only logs a warning and r stays 0.
                String bannerJson = getString("bannerList");
                if (!TextUtils.isEmpty(bannerJson)) {
                    // A malformed element, such as one that is not an object or has a non-int
                    // bannerId, ends the loop. Entries added before it stay in banners and r
                    // remains 0.
                    try {
                        JSONArray array = new JSONArray(bannerJson);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            ActivityInfo activityInfo = new ActivityInfo();
                            if (object.has("bannerId"))
                                activityInfo.activityId = object.getInt("bannerId");

                            // The Android banner path fills shareImage, topMobileURL and
                            // shareThumbUrl alike.
                            if (object.has("androidBannerPath"))
                                activityInfo.shareImage = activityInfo.topMobileURL = activityInfo.shareThumbUrl = object.getString("androidBannerPath");

                            // The link fills activityURL and shareUrl; the title below fills
                            // activityTITLE and shareContent.
                            if (object.has("linkPath"))
                                activityInfo.activityURL = activityInfo.shareUrl = object.getString("linkPath");

                            if (object.has("bannerTitle"))
                                activityInfo.activityTITLE = activityInfo.shareContent = object.getString("bannerTitle");

                            // roomId defaults to 0 when the key is absent.
                            activityInfo.roomId = object.optLong("roomId", 0);

                            banners.add(activityInfo);
                        }
                    } catch (Exception e) {
                        Log.logWarning(tag, "get activityList failed");
                        e.printStackTrace();
                    }
                } else {
                    Log.logWarning(tag, "TaskList null");
                }

                if (banners != null) {
                    Log.logInfo(tag, "get adList size=>" + banners.size());
                } else {
                    Log.logWarning(tag, "adList is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception outside the banner loop, such as invalid JSON or a non-numeric
            // TagCode, reports -1.
            r = -1;
        }

        return r;
    }
}
