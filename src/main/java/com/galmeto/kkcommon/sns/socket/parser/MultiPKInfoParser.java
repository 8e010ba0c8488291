/*
 * Parser subclass with no members of its own; it hands null JSON to SocketBaseParser.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class MultiPKInfoParser extends SocketBaseParser {
    protected MultiPKInfoParser() {
        super(null);
    }
}
