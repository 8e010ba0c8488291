/*
 * Reads a UnionPay order response and logs TagCode, tradeNumber and orderId. A nonzero code stores
 * maxamount and is returned; code 0 stores tradeNumber and orderId.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayOrderParser extends Parser {

	public int maxAmount;
	public String orderId;
	public String tradeNumber;
	private static final String TAG = "UnionPayOrderParser";
	@Override
	public long parse(String jsonString) {
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				Log.logNetwork(TAG,tagStr);
				long code = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (code != 0) {
					maxAmount = getInt2("maxamount");
					return code;
				}
				tradeNumber = getString("tradeNumber");
				Log.logNetwork(TAG,tradeNumber);

				orderId = getString("orderId");
				Log.logNetwork(TAG,orderId);
				// Set only after both fields are read, so a JSON or number failure, or a missing
				// TagCode, returns -1.
				tag = code;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return tag;
	}

}
