/*
 * Reads userCount and guestCount from a socket message into private fields; optInt leaves either
 * at 0 when it is absent.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class GuestInOutParser extends SocketBaseParser{
	
	private int userCount, guestCount;
	
	public GuestInOutParser(JSONObject json) {
		super(json);
	}
	
	public void parseCounts() {
		userCount = json.optInt("userCount");
		guestCount = json.optInt("guestCount");
	}
	
	
}
