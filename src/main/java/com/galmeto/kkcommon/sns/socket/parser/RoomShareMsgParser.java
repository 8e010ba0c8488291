/*
 * Carries no message: its constructor passes a null root and nothing is parsed.
 */
package com.galmeto.kkcommon.sns.socket.parser;

/**
 *房间分享消息通知
 */
public class RoomShareMsgParser extends SocketBaseParser {

    protected RoomShareMsgParser() {
        super(null);
    }
}
