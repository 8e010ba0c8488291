/*
 * Parses a room emoticon reply into an emoticon configuration and a list of emoticon entries. The
 * top-level count, qualified, title, subTitle and des values fill RoomEmoConfInfo. When
 * emotionList is present and non-empty, the four Android image url parts are saved into
 * CommonSetting. For each emoticon id, those parts build a static image url with a local cache tag
 * and an animated preview url with its cache name. The entries are kept in the private emoInfos
 * list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.RoomEmoInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.struct.RoomEmoConfInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomEmoInfoParser extends Parser {
    private static final String logTag = "RoomEmoInfoParser";

    private final String pngPreUrlKey = "pngPreUrl_android";
    private final String pngResUrlKey = "pngResUrl_android";
    private final String pngPreUrl3Key = "pngPreUrl_android3";
    private final String pngResUrl3Key = "pngResUrl_android3";
    private final String emotionListKey = "emotionList";
    private final String idKey = "id";
    private final String nameKey = "name";

    private final String countKey = "count";
    private final String qualifiedKey = "qualified";
    private final String titleKey = "title";
    private final String subTitleKey = "subTitle";
    private final String desKey = "des";

    public RoomEmoConfInfo emoConfInfo;

    /**
     * A new list is created on each parse that reaches a non-empty emotion list, so it holds only
     * that reply's entries. Otherwise it keeps whatever it held before.
     */
    private ArrayList<RoomEmoInfo> emoInfos;

    @Override
    public long parse(String jsonstr) {
        Log.logTaskMessage(logTag, "RoomEmoInfoParser api = " + json.toString());
        long ret = -1;
        try {
            // The reply is parsed into a local object, not the base class json field, so that
            // field is left as it was.
            JSONObject eJson = new JSONObject(jsonstr);
            if (eJson.has("TagCode")) {
                String code = eJson.getString("TagCode");
                ret = code != null ? Long.parseLong(code) : -1;
            }
            // This check sits outside the TagCode block, so a reply without TagCode returns -1
            // before anything is read.
            if (ret != 0)
                return ret;
            emoConfInfo = new RoomEmoConfInfo();
            // optInt and optBoolean give 0 and false for absent keys, and optString with a null
            // fallback leaves missing text fields null.
            emoConfInfo.emoId = eJson.optInt(countKey);
            emoConfInfo.isDefault = eJson.optBoolean(qualifiedKey);
            emoConfInfo.emoName = eJson.optString(titleKey, null);
            emoConfInfo.emoIconUrl = eJson.optString(subTitleKey, null);
            emoConfInfo.emoUrl = eJson.optString(desKey, null);

            if (eJson.has(emotionListKey)) {
                String emotionArrayStr = eJson.getString(emotionListKey);
                if (!TextUtils.isEmpty(emotionArrayStr)) {
                    String pngPreUrl = "";
                    String pngResUrl = "";
                    String pngPreUrl3 = "";
                    String pngResUrl3 = "";

                    // The url parts are saved to CommonSetting before the list is parsed, so they
                    // persist even if a later entry throws.
                    if (eJson.has(pngPreUrlKey)) {
                        pngPreUrl = eJson.getString(pngPreUrlKey);
                        CommonSetting.getInstance().setPngPreUrl(pngPreUrl, false);
                    }

                    if (eJson.has(pngResUrlKey)) {
                        pngResUrl = eJson.getString(pngResUrlKey);
                        CommonSetting.getInstance().setPngResUrl(pngResUrl, false);
                    }

                    if (eJson.has(pngPreUrl3Key)) {
                        pngPreUrl3 = eJson.getString(pngPreUrl3Key);
                        CommonSetting.getInstance().setApngPreUrl(pngPreUrl3, false);
                    }

                    if (eJson.has(pngResUrl3Key)) {
                        pngResUrl3 = eJson.getString(pngResUrl3Key);
                        CommonSetting.getInstance().setApngResUrl(pngResUrl3, false);
                    }

                    emoInfos = new ArrayList<>();
                    JSONArray emotionArray = new JSONArray(emotionArrayStr);
                    for (int i = 0; i < emotionArray.length(); i++) {
                        JSONObject roomEmoJson = emotionArray.getJSONObject(i);
                        if (roomEmoJson != null) {
                            RoomEmoInfo roomEmoInfo = new RoomEmoInfo();
                            if (roomEmoJson.has(idKey)) {
                                roomEmoInfo.setEmoType(roomEmoJson.getInt(idKey));

                                //资源url
                                if (!TextUtils.isEmpty(pngPreUrl) && !TextUtils.isEmpty(pngResUrl)) {
                                    String pngUrl = pngPreUrl + roomEmoJson.getInt(idKey) + pngResUrl;
                                    String pngTag = Global.roomEmoDir + pngUrl.hashCode() + pngResUrl;
                                    roomEmoInfo.setEmoUrl(pngUrl);
                                    roomEmoInfo.setEmoTag(pngTag);
                                }

                                // Both parts must be non-empty, or the entry gets no preview. The
                                // animated cache name goes into setEmoName, not the name key.
                                if (!TextUtils.isEmpty(pngPreUrl3) && !TextUtils.isEmpty(pngResUrl3)) {
                                    String pngUrl = pngPreUrl3 + roomEmoJson.getInt(idKey) + pngResUrl3;
                                    String pngTag = Util.getApngCacheName(roomEmoJson.getInt(idKey), false);

                                    roomEmoInfo.setEmoPreview(pngUrl);
                                    roomEmoInfo.setEmoName(pngTag);
                                }
                            }

                            // The name key goes to setEmoIcon. An entry lacking id is still added,
                            // with only this field set.
                            if (roomEmoJson.has(nameKey)) {
                                roomEmoInfo.setEmoIcon(roomEmoJson.getString(nameKey));
                            }

                            emoInfos.add(roomEmoInfo);
                        }
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

}
