/*
 * Reads TagCode from a JSON reply: on 0 it keeps orderId and callback, on any other code it keeps
 * maxamount instead; a missing TagCode, malformed JSON or a non-numeric code returns -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class MiInfoParser extends Parser {
	public String orderId;
	public String callback;
	public int maxAmount;

	@Override
	public long parse(String json) {
		long lTagCode = -1;
		try {

			this.json = new JSONObject(json);
			if (!this.json.has("TagCode")) {
				return lTagCode;
			}
			String TagCode = this.json.getString("TagCode");
			lTagCode = (TagCode != null ? Long.parseLong(TagCode) : -1);
			if (lTagCode != 0) {
				maxAmount = getInt2("maxamount");
			} else {

				orderId = getString("orderId");
				callback = getString("callback");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lTagCode;
	}
}
