/*
 * Reads only pkId, in parseData; the field stays 0 until that call.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

//PK匹配成功
public class PKMatchSuccessParser extends SocketBaseParser{
    public long pkId;

	public PKMatchSuccessParser(JSONObject json) {		
		super(json);
	}

	@Override
	public void parseData() {
	    pkId = getLong("pkId");
	}

	@Override
	public void release() {
	}
	
}
