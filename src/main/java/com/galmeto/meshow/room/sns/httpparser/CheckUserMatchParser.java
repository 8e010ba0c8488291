/*
 * Reads isEnter from a JSON reply when TagCode is 0 and returns the code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class CheckUserMatchParser extends Parser {
	
	private final String isEnterKey = "isEnter";
	public int isEnter = 0;

	@Override
	public long parse(String jsonStr) {
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				if(ret != 0){
					return ret;
				}
				// getInt throws if isEnter is missing; the exception is printed, isEnter keeps 0
				// and ret stays 0.
				isEnter = json.getInt(isEnterKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
