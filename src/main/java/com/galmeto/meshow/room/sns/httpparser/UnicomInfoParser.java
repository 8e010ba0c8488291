/*
 * Reads a Unicom payment response. A nonzero TagCode still stores maxamount before it is returned,
 * code 0 stores orderId and callback, and a missing TagCode returns -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class UnicomInfoParser extends Parser {

	public int maxAmount;
	public String orderId;
	public String callback;

	@Override
	public long parse(String jsonString) {
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag != 0) {
					maxAmount = getInt2("maxamount");
					return tag;
				}

				orderId = getString("orderId");
				callback = getString("callback");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
