/*
 * Reads the receiveType, actorLevel and richLevel settings when TagCode is 0, and otherwise
 * returns the non-zero code. It also returns 0 when TagCode is missing or parsing throws, so those
 * cases look like success to the caller.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class ImSettingConfigGetParser extends Parser {

	public int receiveType;
	public int actorLevel;
	public int richLevel;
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
				
				receiveType = getInt2("receiveType");
				actorLevel = getInt2("actorLevel");
				richLevel = getInt2("richLevel");
				
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return 0;
	}

}
