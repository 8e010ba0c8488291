/*
 * Declares only a protected constructor that passes null to the base parser.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class RoomMicMemberParser extends SocketBaseParser {

    protected RoomMicMemberParser(){
        super(null);
    }
}
