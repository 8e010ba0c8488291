/*
 * Reads the resource id of an upload once TagCode is 0. getJsonObject exposes the parsed response
 * for any further fields.
 */
package com.galmeto.kkcommon.sns.http.parser;

import org.json.JSONObject;

public class GetUploadResIdParser extends Parser {

	private int resId;

	public int getResId() {
		return resId;
	}

	@Override
	public long parse(String josnString) {
		long code = -1;
		try {
			json = new JSONObject(josnString);
			if (!json.has("TagCode")) {
				return code;
			}
			String tagCodeStr = json.getString("TagCode");
			if (tagCodeStr != null) {
				// TagCode is parsed as an int, so a value beyond int range throws and parse
				// returns -1.
				code = Integer.parseInt(tagCodeStr);
			}
			if (code != 0) {
				return code;
			}
			
			resId = getInt2("resId");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public JSONObject getJsonObject() {
		return json;
	}

}
