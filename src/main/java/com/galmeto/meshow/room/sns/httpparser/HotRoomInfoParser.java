/*
 * Copies six top-level fields of a hot room response into the HotRoomInfo created by the
 * constructor. score goes into endTime, position into status, preRoomId into userCount, preScore
 * into startTime and prePosition into category. Non-zero TagCodes return early. The same object is
 * overwritten on each successful call.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.HotRoomInfo;
import com.galmeto.kkcommon.util.Log;

import org.json.JSONObject;

public class HotRoomInfoParser extends Parser {
	private final String logTag = "HotRoomInfoParser";

	public HotRoomInfo roomInfo;
	
	private final String roomIdKey = "roomId";
	
	private final String scoreKey = "score";
	
	private final String positionKey = "position";
	
	private final String preRoomIdKey = "preRoomId";
	
	private final String preScoreKey = "preScore";
	
	private final String prePositionKey = "prePosition";
	
	public String emptyValue = "";

	public HotRoomInfoParser() {
		roomInfo = new HotRoomInfo();
	}

	@Override
	public long parse(String jsonStr) {
		long result = -1;

		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strResult = json.getString("TagCode");
				if (strResult != null) {
					result = Long.parseLong(strResult);
				}

				if (result != 0) {
					return result;
				}

				// roomInfo is public and may be replaced with null by a caller, in which case the
				// fields are skipped.
				if (roomInfo != null) {
					// optLong and optInt give 0 for missing keys, so absent fields zero out values
					// left by an earlier call.
					roomInfo.roomId = json.optLong(roomIdKey);
					roomInfo.endTime = json.optLong(scoreKey);
					roomInfo.status = json.optInt(positionKey);
					roomInfo.userCount = json.optLong(preRoomIdKey);
					roomInfo.startTime = json.optLong(preScoreKey);
					roomInfo.category = json.optInt(prePositionKey);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

}
