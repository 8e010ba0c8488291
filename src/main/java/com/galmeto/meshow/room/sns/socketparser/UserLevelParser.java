/*
 * Socket parser stub; its protected constructor passes null to the base.
 */
package com.galmeto.meshow.room.sns.socketparser;

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;

public class UserLevelParser extends SocketBaseParser {

	protected UserLevelParser() {
		super(null);
	}
}
