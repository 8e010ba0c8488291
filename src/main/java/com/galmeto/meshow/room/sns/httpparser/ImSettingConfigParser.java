/*
 * Checks only the TagCode and returns it when it is non-zero. A 0 code, a missing TagCode and a
 * parse exception all return 0.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class ImSettingConfigParser extends Parser {

	@Override
	public long parse(String sJson) {
		try {
			json = new JSONObject(sJson);
			if (json.has("TagCode")) {
				String value = json.getString("TagCode");
				long result = -1L;
				if (value != null) {
					result = Long.parseLong(value);
				}
				if(result != 0) {
					return result;
				}
				
				
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return 0;
	}

}
