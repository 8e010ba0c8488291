/*
 * Reads the game version string from a reply whose TagCode is 0 and exposes it in the public
 * version field.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class RoomGameVersionParser extends Parser {
	private static final String logTag = "RoomGameVersionParser";
	
	public String version;
	
	public RoomGameVersionParser() {
		super();
	}
	
	public long parse(String jsonstr) {
		Log.logTaskMessage(logTag, "jsonStr->" + jsonstr);
		long ret = -1;
		try {
			json = new JSONObject(jsonstr);
			if (json.has("TagCode")) {
				String code = json.getString("TagCode");
				ret = code != null ? Long.parseLong(code) : -1;
				
				if (ret != 0)
					return ret;
				
				// getString throws when version is absent; the catch then returns 0 and version is
				// left unchanged.
				version = json.getString("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

}
