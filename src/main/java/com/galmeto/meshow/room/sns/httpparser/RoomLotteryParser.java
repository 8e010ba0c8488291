/*
 * Reads the draw id of a room lottery from a reply whose TagCode is 0 into the public drawId
 * field, after logging the raw reply.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class RoomLotteryParser extends Parser {
	private static final String logTag = RoomGameVersionParser.class.getSimpleName();
	private final String drawIdKey = "drawId";

	public long drawId;
	
	public RoomLotteryParser() {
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
				
				// getLong throws when drawId is absent or not a number. parse then still returns
				// 0, and drawId keeps its previous value.
				drawId = json.getLong(drawIdKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
