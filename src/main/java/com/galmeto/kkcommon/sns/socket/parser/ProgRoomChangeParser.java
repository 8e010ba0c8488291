/*
 * Carries no data of its own: its only member is a protected constructor that passes a null JSON
 * object to the base class.
 */
package com.galmeto.kkcommon.sns.socket.parser;

/**
 * 切换直播间
 */
public class ProgRoomChangeParser extends SocketBaseParser {
    protected ProgRoomChangeParser() {
        super(null);
    }
}
