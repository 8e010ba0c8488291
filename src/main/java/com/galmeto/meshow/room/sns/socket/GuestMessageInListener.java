/*
 * Routes artist rank and earnings messages once the superclass declines them: two types are parsed
 * with ArtistRankParser and handed over as the parser, and a third reads two numbers straight from
 * the JSON.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.sns.socket.FilterRoomMsgListener;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.room.sns.socketparser.ArtistRankParser;

import org.json.JSONObject;

public abstract class GuestMessageInListener extends FilterRoomMsgListener {

	/**
	 * Returns true when the superclass or a case here handled the message, false otherwise.
	 */
	@Override
	public boolean onJsonMessage (int type, JSONObject Jmessage){
		if (super.onJsonMessage(type, Jmessage) == true) {
			return true;
		}

		switch (type) {
			case 10010396:
				// Both rank types run the same parseArtistList step and pass the parser; only the
				// callback differs.
				ArtistRankParser parser_rank2 = new ArtistRankParser(Jmessage);
				parser_rank2.parseArtistList();
				onArtistRankUpdate(parser_rank2);
				break;

			case 10010395:
				Log.logTaskMessage("GuestMessageInListener", "GuestMessageInListener receive ROOM_ARTIST_RECEIVER_INFO ");
				ArtistRankParser parser_rank0 = new ArtistRankParser(Jmessage);
				parser_rank0.parseArtistList();
				onArtistRankReceived(parser_rank0);
				break;

			case 10010397:
				// earnTotal is read into earnId and passed as earnTotal; either value is 0 when
				// its key is missing.
				long artistId = Jmessage.optLong("artistId");
				long earnId = Jmessage.optLong("earnTotal");
				onArtistEarnUpdate(artistId, earnId);
				break;

			default:
				return false;
		}
		return true;
	}
	
	public abstract void onArtistRankUpdate(ArtistRankParser parser);
	
	public abstract void onArtistRankReceived(ArtistRankParser parser);

	public abstract void onArtistEarnUpdate(long artistId, long earnTotal);
}
