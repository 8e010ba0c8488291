/*
 * Parses everything in the constructor: propResource is copied as a string, and pkPropList, when
 * it is a non-empty JSON array, becomes a list of PKProp. parseData and release do nothing.
 * propList stays null for an empty string or an empty array.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PKProp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//pk道具信息
public class PKPropsListParser extends SocketBaseParser {
    public String propResource;
    public ArrayList<PKProp> propList;

	public PKPropsListParser(JSONObject json) {
		super(json);
        try {
            // Assigned before the list is parsed, so a later JSON error does not lose it.
            this.propResource = getString("propResource");
            String jsonStr = getString("pkPropList");
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray array = new JSONArray(jsonStr);
                if (array.length() > 0) {
                    propList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject propObj = array.getJSONObject(i);
                        if (propObj != null) {
                            // price,icon,propType,count,duration,level,url,desc
                            PKProp prop = new PKProp();
                            // Keys are not stored under same-named fields: propId goes to price,
                            // effect to count, count to level, name to url and production to desc.
                            prop.price = propObj.optLong("propId");
                            prop.icon = propObj.optString("icon");
                            prop.propType = propObj.optInt("type");
                            prop.count = propObj.optInt("effect");
                            prop.duration = propObj.optLong("duration");
                            prop.level = propObj.optInt("count");
                            prop.url = propObj.optString("name");
                            prop.desc = propObj.optString("production");
                            propList.add(prop);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A failure partway through leaves propList holding the props added before it.
            e.printStackTrace();
        }

	}

	@Override
	public void parseData() {
	}

	@Override
	public void release() {		
	}
	
}
