/*
 * Reads leftMoney into a private field when parseMoney is called, giving 0 if it is absent.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class MoneyUpdateParser extends SocketBaseParser{

	private long leftMoney;
	
	public MoneyUpdateParser(JSONObject json) {
		super(json);
	}
	
	public void parseMoney() {
		leftMoney = json.optLong("leftMoney");
	}
	
}
