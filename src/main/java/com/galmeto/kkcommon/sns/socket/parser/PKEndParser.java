/*
 * Reads pkId and the endPkResultList array in parseData. Each array element becomes one
 * PKTeamInfo, with its userId as teamId and total as totalScore. resultList stays null if the
 * string is empty, the array has no elements, or parsing fails before the list is created.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKTeamInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//PK结束
public class PKEndParser extends SocketBaseParser{
    public long pkId;
    public ArrayList<PKTeamInfo> resultList;

	public PKEndParser(JSONObject json) {		
		super(json);
	}

	@Override
	public void parseData() {
	    pkId = getLong("pkId");
	    String jsonStr = getString("endPkResultList");
	    if (!TextUtils.isEmpty(jsonStr)) {
	        try {
                JSONArray array = new JSONArray(jsonStr);
                if (array.length() > 0) {
                    resultList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            PKTeamInfo info = new PKTeamInfo();
                            // getLong and getInt throw when a key is missing, so one incomplete
                            // entry ends the loop and the list keeps only the entries before it.
                            info.teamId = object.getLong("userId");
                            info.totalScore = object.getInt("total");
                            resultList.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void release() {
	}
	
}
