/*
 * Builds punishmentList in the constructor from the punishmentList array string. Each element
 * becomes one PKPunishment, with punishmentId as type, name as message and content as reason.
 * parseData and release do nothing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKPunishment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//pk惩罚列表
public class PKPunishmentListParser extends SocketBaseParser {
    public ArrayList<PKPunishment> punishmentList;

	public PKPunishmentListParser(JSONObject json) {
		super(json);
        try {
            String jsonStr = getString("punishmentList");
            // An empty string or an array with no elements leaves punishmentList null, so callers
            // must handle null as well as a filled list.
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray array = new JSONArray(jsonStr);
                if (array.length() > 0) {
                    punishmentList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject propObj = array.getJSONObject(i);
                        if (propObj != null) {
                            PKPunishment prop = new PKPunishment();
                            // optInt and optString give 0 and an empty string for missing keys, so
                            // an element is never dropped for lacking a field.
                            prop.type = propObj.optInt("punishmentId");
                            prop.message = propObj.optString("name");
                            prop.reason = propObj.optString("content");
                            punishmentList.add(prop);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	@Override
	public void parseData() {		
	}

	@Override
	public void release() {	}
}
