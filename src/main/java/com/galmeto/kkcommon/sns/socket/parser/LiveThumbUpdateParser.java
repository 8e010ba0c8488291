/*
 * Declares a parser with no members of its own that passes null JSON to SocketBaseParser.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class LiveThumbUpdateParser extends SocketBaseParser {
    protected LiveThumbUpdateParser() {
        super(null);
    }
}
