/*
 * Dispatches program-room messages once the superclass declines them: owner and star-rank types go
 * through dedicated parsers, a refresh type carries no data, and a down-actor type reads one id.
 * onDownActor has an empty default body, so subclasses override it only when they need it.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener;
import com.galmeto.kkcommon.sns.socket.parser.ProgRoomOwnerParser;
import com.galmeto.meshow.room.sns.socketparser.RoomStarRankParser;

import org.json.JSONObject;

/**
 * 可用于解析节目相关消息的基类
 * 
 */
public abstract class ProgramMessageInListener extends FilterRoomMsgListener {

	@Override
	public boolean onJsonMessage(int msgType, JSONObject jMsg) {
		if (super.onJsonMessage(msgType, jMsg)) {
			return true;
		}
		
		switch (msgType) {
			case 10010809:
				ProgRoomOwnerParser ownerParser = new ProgRoomOwnerParser(jMsg);
				ownerParser.parseData();
				// The owner callback receives the parser itself after parseData, not extracted
				// fields.
				onRoomOwnerReceived(ownerParser);
				break;

			case 10010818:
				// The rank parser is built with argument 1 and read through getSingleRank; the
				// result is checked for null before use.
				RoomStarRankParser rankParser = new RoomStarRankParser(jMsg, 1);
				rankParser.parseResponse();
				if (rankParser.getSingleRank() != null) {
					onStarRankReceived(rankParser.getSingleRank().userId, rankParser.getSingleRank().totalValue);
				}
				break;
			case 10010811:
				// The refresh message body is not read.
				onProgramRefresh();
				break;

			case 10010813:
				// downActorId becomes 0 when the key is missing.
				long downActorId = jMsg.optLong("downActorId");
				onDownActor(downActorId);
				break;
				
			default:
				return false;
		}
		
		return true;
	}
	
	public abstract void onRoomOwnerReceived(ProgRoomOwnerParser parser);
	
	public abstract void onStarRankReceived(long userId, long total);

	public abstract void onProgramRefresh();
	
	/**
	 * Empty by default, unlike the other callbacks, so a subclass that ignores this type need not
	 * override it.
	 */
	public void onDownActor(long downActorId){}
}
