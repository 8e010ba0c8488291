/*
 * Reads the room id, screen and source types, permit flag and socket address from a room socket
 * response. The response is keyed by ErrTag rather than TagCode, and a non-zero code only logs a
 * warning.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class GetRoomSocketParser extends Parser {

    private final static String logTag = GetRoomSocketParser.class.getSimpleName();


    public int roomId;
    public int screenType;
    public int roomSource;
    /**
     * Stays 0 unless the response contains permit. A permit that is present but not numeric
     * becomes 1.
     */
    public int permit = 0;
    public String socketUrl;

    @Override
    public long parse(String jsonString) {
        long code = -1;
        try {
            Log.logNetwork("hsw", "socket json = " + jsonString);
            json = new JSONObject(jsonString);
            if (!json.has("ErrTag")) {
                return code;
            }
            code = getLong2("ErrTag");
            if (code == 0) {
                roomId = getInt2("roomId");
                screenType = getIntOr("screenType", 1);
                roomSource = getIntOr("roomSource", -1);
                socketUrl = getString("ws");
                if (json.has("permit")) {
                    permit = json.optInt("permit", 1);
                }
            } else {
                Log.logWarning(logTag, "get room soeket failed:" + code);
            }
        } catch (Exception e) {
            // Because all exceptions are caught, a failed read returns whatever code was set
            // before it.
            e.printStackTrace();
        }
        return code;
    }


}
