/*
 * Turns a weekly gift ranking response into GiftNode objects appended to the public gifts list. A
 * non-zero TagCode is returned at once and nothing is parsed. With code 0, each rankList entry is
 * turned into one node. Fields from its nested actor object and its gift fields are stored in
 * GiftNode fields whose names do not match the JSON keys. The list is never cleared, so reusing
 * one parser instance piles up nodes from every call.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.GiftNode;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWeeklyGiftParser extends Parser {
	private final String logTag = "WeeklyGiftParser";
	
	private final String rankListKey = "rankList";
	
	private final String actorKey = "actor";

	public ArrayList<GiftNode> gifts = new ArrayList<GiftNode>();
	@Override
	public long parse(String jsonStr) {
		long result = -1;
		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				if(result != 0){
					return result;
				}
				// Reads rankList as a string and re-parses it as an array. Any failure inside the
				// inner try ends the loop, but nodes already added are kept and the result stays
				// 0.
				String rankList = getString(rankListKey); 
				if(rankList!=null){
					try{
						JSONArray after = new JSONArray(rankList);
						for (int i = 0, j = after.length(); i < j; i++) {
							// JSON null entries print as "null", so this test skips them.
							if( after.get(i)!=null && !after.get(i).toString().equals("null") ){
								// The cast assumes every remaining entry is an object. Any other
								// element type throws, which ends the loop through the inner
								// catch.
								JSONObject elemTemp = (JSONObject) after.get(i);
								GiftNode giftNodeTemp = new GiftNode();
								if(elemTemp.has(actorKey)){
									String actor = elemTemp.optString(actorKey);
									JSONObject actorTemp = new JSONObject(actor);
									if(actorTemp.has("userId") ){
										// The userId is stored in both giftId and expireTime. For
										// example, userId 123 with roomId 456 gives giftId 123 and
										// expireTime 456. Without roomId, expireTime stays 123.
										giftNodeTemp.expireTime = giftNodeTemp.giftId = actorTemp.getLong("userId");
										if(actorTemp.has("roomId"))
											giftNodeTemp.expireTime = actorTemp.getLong("roomId");
										if(actorTemp.has("nickname"))
											giftNodeTemp.category = actorTemp.getString("nickname");
										if(actorTemp.has("actorLevel"))
											giftNodeTemp.rank = actorTemp.getInt("actorLevel");
										if(actorTemp.has("poster_path_256"))
											giftNodeTemp.description = actorTemp.getString("poster_path_256");
										// Unlike the guarded fields, these two use optString, so a
										// missing key yields an empty string instead of leaving
										// the field at its default.
										giftNodeTemp.effectUrl = actorTemp.optString("poster_path_1280");
										giftNodeTemp.imageUrl = actorTemp.optString("poster_path_400");
										if( actorTemp.has("onlineCount"))
											giftNodeTemp.sortOrder = actorTemp.getInt("onlineCount");
										if(actorTemp.has("liveType"))
											giftNodeTemp.count = actorTemp.getInt("liveType");
										if(actorTemp.has("roomSource"))
											giftNodeTemp.priority = actorTemp.getInt("roomSource");
										if(actorTemp.has("screenType"))
											giftNodeTemp.duration = actorTemp.getInt("screenType");
									} else {
										// an actor without userId drops the whole entry
										continue;
									}
								}
								// An entry with no actor key skips the block above and is still
								// added, carrying only these gift fields.
								if(elemTemp.has("giftId"))
									giftNodeTemp.giftType = elemTemp.getInt("giftId");
								if(elemTemp.has("giftName"))
									giftNodeTemp.name = elemTemp.getString("giftName");
								if(elemTemp.has("giftCount"))
									giftNodeTemp.price = elemTemp.getInt("giftCount");
								if(elemTemp.has("giftWorth"))
									giftNodeTemp.comboCount = elemTemp.getInt("giftWorth");
								if(elemTemp.has("giftPic"))
									giftNodeTemp.thumbUrl = elemTemp.getString("giftPic");
								gifts.add(giftNodeTemp);
							}	
						}
					}catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
}
