/*
 * Reads money as text through the base getString helper. It returns 0 when the key is present and
 * -1 otherwise, including for invalid JSON; TagCode is not consulted.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class RefreshMoneyParser extends Parser {

	public String money;

	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("money")) {
				money = getString("money");
				return 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tag;
	}
}
