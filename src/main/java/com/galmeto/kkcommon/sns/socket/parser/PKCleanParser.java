/*
 * Reads pkId and actorId from the message when parseData is called; before that call both fields
 * stay 0.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class PKCleanParser extends SocketBaseParser{
    public long pkId;
    public long actorId;

	public PKCleanParser(JSONObject json) {		
		super(json);
	}

	@Override
	public void parseData() {
	    pkId = getLong("pkId");
	    actorId = getLong("actorId");
	}

	@Override
	public void release() {		

	}
	
}
