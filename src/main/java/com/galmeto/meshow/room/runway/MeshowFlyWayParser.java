/*
 * Declares a socket parser built with a null argument, and an empty gift holder type.
 */
package com.galmeto.meshow.room.runway;

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;

public class MeshowFlyWayParser extends SocketBaseParser {



	protected MeshowFlyWayParser() {
		super(null);
	}


	public static class FlywayGift	{

	}

}
