/*
 * Turns the propList array into a list of PKBuff, one per element, each holding a single PKProp.
 * Parsing happens in parseData, so buffList stays null until that call, and also when the array is
 * empty or cannot be parsed.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import com.galmeto.kkcommon.struct.PKBuff;
import com.galmeto.kkcommon.struct.PKProp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//pk助力道具及增益
public class PKBuffParser extends SocketBaseParser {
    public ArrayList<PKBuff> buffList;

	public PKBuffParser(JSONObject json) {
		super(json);
	}

	@Override
	public void parseData() {
		// Unlike the other list parsers there is no emptiness check; an empty string fails in the
		// JSONArray constructor and the catch leaves buffList null.
		String jsonStr = getString("propList");
		try {
		    JSONArray array = new JSONArray(jsonStr);
		    if (array.length() > 0) {
		        buffList = new ArrayList<>();
		        for (int i = 0; i < array.length(); i++) {
		            JSONObject object = array.getJSONObject(i);
		            if (object != null) {
		                PKBuff pkBuff = new PKBuff();
		                // actorId is stored in buffId and userId in expireTime.
		                pkBuff.buffId = object.optLong("actorId");
		                pkBuff.expireTime = object.optLong("userId");
		                PKProp prop = new PKProp();
		                prop.price = object.optLong("propId");
		                // Fallback: when propId is missing or 0, prizeId is used, e.g.
		                // {"prizeId":7} gives price 7 while {"propId":3,"prizeId":7} gives 3.
		                if (prop.price == 0) {
		                    prop.price = object.optLong("prizeId");
                        }
		                prop.expireTime = object.optLong("leftTime", 0);
		                // Same fallback for time: validTime is read only when leftTime is absent
		                // or 0.
		                if (prop.expireTime == 0) {
		                    prop.expireTime = object.optLong("validTime");
                        }
		                pkBuff.buffProp = prop;
		                buffList.add(pkBuff);
                    }
                }
            }
        } catch (JSONException e) {
		    // A failure partway through the loop leaves buffList holding only the elements added
		    // before it.
		    e.printStackTrace();
        }
	}

	@Override
	public void release() {

	}

}
