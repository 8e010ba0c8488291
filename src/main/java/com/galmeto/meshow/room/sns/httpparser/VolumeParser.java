/*
 * Reads the user's horn (speaker) settings and the list of horn items. Parsing runs in two stages:
 * first TagCode and the scalar settings, then the list in a separate try, so list errors still
 * return the successful code. Scalars are set only when their key exists and otherwise keep their
 * previous values. volumeNodes is never cleared, so repeated calls append.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.VolumeNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolumeParser extends Parser {
    private final String logTag = "GiftParser";
    // 用户id
    public long userId;
    public int speakLoud;
    // 发言至少需要的主播等级
    public int speakStarLevelLimit;
    // 喇叭使用时间限制
    public int speakUseTimeLimit;
    // 喇叭价格
    public int speakLoudPrice;
    // 喇叭道具ID列表
    public ArrayList<VolumeNode> volumeNodes = new ArrayList<VolumeNode>();
    private final String userIdKey = "userId";
    private final String listKey = "list";
    private final String speakLoudKey = "speakLoud";
    private final String speakStarLevelLimitKey = "speakStarLevelLimit";
    private final String speakUseTimeLimitKey = "speakUseTimeLimit";
    private final String speakLoudPriceKey = "speakLoudPrice";

    @Override
    public long parse(String jsonString) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonString);
        // Stays -1 when TagCode is missing or empty, which makes parse return -1 at the check
        // below.
        long tagCode = -1;
        String listJsonStr;
        try {
            json = new JSONObject(jsonString);
            if (json.has("TagCode")) {
                String ret = getString("TagCode");
                // A non-numeric TagCode throws NumberFormatException, which the JSONException
                // catch does not handle, so it reaches the caller.
                if (ret != null && !TextUtils.isEmpty(ret))
                    tagCode = Long.parseLong(ret);
            }
            if (tagCode != 0)
                return tagCode;

            if (json.has(userIdKey)) {
                userId = json.getLong(userIdKey);
            }
            if (json.has(speakLoudKey)) {
                speakLoud = json.getInt(speakLoudKey);
            }
            if (json.has(speakStarLevelLimitKey)) {
                speakStarLevelLimit = json.getInt(speakStarLevelLimitKey);
            }
            if (json.has(speakUseTimeLimitKey)) {
                speakUseTimeLimit = json.getInt(speakUseTimeLimitKey);
            }
            if (json.has(speakLoudPriceKey)) {
                speakLoudPrice = json.getInt(speakLoudPriceKey);
            }

            if (!json.has(listKey))
                return tagCode;
            listJsonStr = json.getString(listKey);
            // getString turns a JSON null into the text "null", so that text is treated as no
            // list.
            if (listJsonStr == null || "null".equals(listJsonStr)) {
                return tagCode;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error in the first stage returns -1 even if TagCode had already parsed as
            // 0.
            return -1;
        }
        try {
            JSONArray volumes = new JSONArray(listJsonStr);
            int volumeCount = volumes.length();

            for (int i = 0; i < volumeCount; i++) {
                // JSON null entries print as "null" and are skipped rather than cast.
                if (volumes.get(i) == null
                        || volumes.get(i).toString().equals("null"))
                    continue;
                JSONObject volumeJsonObj = (JSONObject) volumes.get(i);
                VolumeNode tmp = new VolumeNode();
                // utId is the only required field. ticketId and remainCount are optional and
                // otherwise keep VolumeNode's defaults.
                if (!volumeJsonObj.has("utId"))
                    continue;
                tmp.duration = volumeJsonObj.getLong("utId");
                if (volumeJsonObj.has("ticketId")) {
                    tmp.timestamp = volumeJsonObj.getLong("ticketId");
                }
                if (volumeJsonObj.has("remainCount")) {
                    tmp.volume = volumeJsonObj.getInt("remainCount");
                }
                volumeNodes.add(tmp);
            }

        } catch (Exception e) {
            // Nodes added before a bad entry are kept, and the code from the first stage (0) is
            // still returned.
            e.printStackTrace();
        }
        return tagCode;
    }

}
