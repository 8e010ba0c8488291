/*
 * Parses an hourly rank response using state and helpers inherited from RoomParser. The TagCodes 0
 * and 10010902 both go on to parse the room list and time left. Only 0 also copies the rank fields
 * into hotRoomInfo. Any exception returns -2.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.struct.HotRoomInfo;

import org.json.JSONObject;

public class HourRankParser extends RoomParser{

	private final String timeLeftKey2 = "timeLeft";
	
	private final String roomIdKey2 = "roomId";
	
	private final String scoreKey2 = "score";
	
	private final String positionKey2 = "position";
	
	private final String preRoomIdKey2 = "preRoomId";
	
	private final String preScoreKey2 = "preScore";
	
	private final String prePositionKey2 = "prePosition";
	
	private final String afterScoreKey2 = "afterScore";
	
	@Override
	public long parse(String jsonStr) {
		long result = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				if (result != 0 && result != 10010902) {
					return result;
				}
				// Without pathPrefix in the response, the inherited value from an earlier call is
				// used for room URLs.
				if (json.has("pathPrefix"))
					pathPrefix = json.getString("pathPrefix");
				String roomList = getString("roomList"); 
				if(!TextUtils.isEmpty(roomList))
					roomNodes.addAll(parseRoomList(roomList, pathPrefix));
				timeLeft = getLong2(timeLeftKey2);
				
				if (result != 10010902) {
					// info and hotRoomInfo refer to the same object, so the mixed names write to
					// one instance. afterScore is read as an int into actorId.
					HotRoomInfo info = hotRoomInfo;
					if (info != null) {
						info.roomId = json.optLong(roomIdKey2);
						hotRoomInfo.endTime = json.optLong(scoreKey2);
						hotRoomInfo.status = json.optInt(positionKey2);
						hotRoomInfo.userCount = json.optLong(preRoomIdKey2);
						hotRoomInfo.startTime = json.optLong(preScoreKey2);
						hotRoomInfo.category = json.optInt(prePositionKey2);
						hotRoomInfo.actorId = json.optInt(afterScoreKey2);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -2;
		}

		return result;
	}
}
