/*
 * Reads the numeric TagCode from a JSON response and returns it, or -1 when TagCode is absent or
 * unreadable. When TagCode is present, it also maps the whole response text into hallInfo.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.struct.HallInfoBean;

import org.json.JSONObject;

public class HallInfoParser extends Parser {

	private HallInfoBean hallInfo;
	

	@Override
	public long parse(String sJson) {
		long result = -1l;
		String value = null;
		try {
			json = new JSONObject(sJson);
			if (json.has("TagCode")) {
				value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				
				// This is reached only if the TagCode value parsed as a number. A non-numeric
				// TagCode throws first, so hallInfo stays as it was and the method returns -1.
				hallInfo = GsonUtil.fromJson(sJson, HallInfoBean.class);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
