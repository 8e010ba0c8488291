/*
 * Subclass whose only constructor passes null JSON and which adds no parsing.
 */
package com.galmeto.kkcommon.sns.socket.parser;

/**
 * 活动标记解析类
 */
public class RoomGiftRankIconParser extends SocketBaseParser {
    protected RoomGiftRankIconParser(){
        super(null);
    }
}
