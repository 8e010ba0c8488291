/*
 * Empty SocketBaseParser subclass, built with a null JSON object.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class RoomPluginDifferentParser extends SocketBaseParser {
    protected RoomPluginDifferentParser() {
        super(null);
    }
}
