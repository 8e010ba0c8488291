/*
 * Reads an order-query response: after a zero TagCode it fills the public status and money fields
 * through the base getInt2 and getLong2 helpers. On a nonzero or absent code the fields keep their
 * previous values, which are 0 on a new instance.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderParser extends Parser {
	private String statusKey = "status";
	private String moneyKey = "money";

	public int status;
	public long money;

	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Long.parseLong(tagCode);
				}
				if (tag != 0) {
					return tag;
				}

				status = getInt2(statusKey);
				money = getLong2(moneyKey);

			}
		} catch (JSONException | NumberFormatException e) {
			// Only JSON and number-format errors are caught; tag is returned with whatever value
			// it had reached.
			e.printStackTrace();
		}

		return tag;
	}
}
