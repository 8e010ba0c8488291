/*
 * Turns a channel-list JSON response into Channel objects held in channels. parse reads TagCode
 * first and builds the list only when it is 0. Each element of the plateList array becomes one
 * Channel, with its icon URL formed from the response's pathPrefix. Any parse failure is printed
 * and swallowed, and the result is then -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目数据Parser
 */
public class NewChannelParser extends Parser {
    private static final String logTag = "NewChannelParser";

    /**
     * 栏目列表
     */
    private List<Channel> channels;

    /**
     * 解析http 格式
     */
    @Override
    public long parse(String jsonStr) {
        Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
        // The result stays -1 when TagCode is missing, and also when anything below throws,
        // because tagCode is set only as the last step of the try block.
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tempTag = json.getString("TagCode");
                // A non-zero code such as "5" is returned at once and leaves channels as it was. A
                // non-numeric TagCode throws and ends as -1.
                long code = tempTag != null ? Long.parseLong(tempTag) : -1;
                if (code != 0) {
                    return code;
                }
                // A fresh list is made on each call that passes the code check, so results from an
                // earlier call are dropped, not appended to.
                channels = new ArrayList<>();
                // 根地址
                String pathPrefix = getString("pathPrefix");
                // 板块列表
                String plateList = getString("plateList");
                if (plateList != null) {
                    // plateList arrives as text and is parsed again as an array. Malformed text
                    // throws, leaving channels as the new empty list and the result -1.
                    JSONArray plateArray = new JSONArray(plateList);
                    if (plateArray.length() > 0) {
                        for (int i = 0; i < plateArray.length(); i++) {
                            // getJSONObject throws for an element that is not an object, which
                            // ends the parse with -1 while the channels added before it remain.
                            JSONObject channelJson = plateArray.getJSONObject(i);
                            if (channelJson != null) {
                                Channel channel = new Channel();
                                if (channelJson.has("titleName"))
                                    channel.channelName = channelJson.getString("titleName");
                                if (channelJson.has("titleId"))
                                    channel.channelId = channelJson.getInt("titleId");
                                channel.bitrate = channelJson.optInt("position", 100);
                                channel.channelType = channelJson.optInt("needDropdownRandom", 0);
                                // The icon path is appended directly to pathPrefix, with no
                                // separator inserted between them.
                                if (channelJson.has("icon"))
                                    channel.channelUrl =
                                            pathPrefix + channelJson.getString("icon");

                                channel.sortIndex = channelJson.optInt("seatType");

                                //0 API模式  1 CDN
                                channel.cdnState = channelJson.optInt("cdnState", 1) == 0
                                        ? ColumnItem.cdnState.API : ColumnItem.cdnState.CDN_NEED_GET;

                                // In the cdnState choice above, only 0 maps to API. A missing key
                                // defaults to 1, and 1, 2 or any other value all give
                                // CDN_NEED_GET.
                                channels.add(channel);

                            }
                        }
                    }
                }
                // Reached only after the whole list is built, so a returned 0 means channels holds
                // every plateList element.
                tagCode = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagCode;
    }
}
