/*
 * Fills four public fields from a JSON response after an optional TagCode check, then returns the
 * base class's getResultCode() once parsing ends.
 */
package com.galmeto.kkcommon.sns.http.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses the live type, screen type, room source and current room id of a user. */
public class UserLiveParser extends Parser {
    private final  String logTag = "UserLiveParser";

    public int liveType;

    public int screenType;

    public int roomSource;

    public long currentRoomId;

    @Override
    public long parse(String jsonStr) {
        // The raw response is logged in full before parsing.
        Log.i(logTag, "jsonStr->" + jsonStr);
        try {
            json = new JSONObject(jsonStr);
            // A missing TagCode is not an error here and parsing goes on; only a present, non-zero
            // code returns early, for example "3" returns 3.
            if(json.has("TagCode") )
            {
                String codeStr = json.getString("TagCode");
                long result =  -1;
                if( null != codeStr ){
                    result = Long.parseLong(codeStr);
                }

                if( result != 0 ) return result ;
            }
            // Fields whose keys are absent keep their previous values, except currentRoomId, which
            // optLong sets to 0.
            if (json.has(keyLiveType)) liveType = json.getInt(keyLiveType);
            if (json.has(keyScreenType)) screenType = json.getInt(keyScreenType);
            // currentRoomSource takes precedence; roomSource is read only when it is absent.
            if (json.has(keyCurrentRoomSource)) roomSource = json.getInt(keyCurrentRoomSource);
            else if (json.has(keyRoomSource)) roomSource = json.getInt(keyRoomSource);
            currentRoomId = json.optLong(keyCurrentRoomId);
        }catch (JSONException e){
            // A JSONException leaves fields set before the failure in place and still falls
            // through to getResultCode().
            e.printStackTrace();
        }
        return getResultCode();
    }

    private String keyLiveType = "liveType";
    private String keyScreenType = "screenType";
    private String keyRoomSource = "roomSource";
    private String keyCurrentRoomSource = "currentRoomSource";
    private String keyCurrentRoomId = "currentRoomId";
}
