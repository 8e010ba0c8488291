/*
 * Generic parser base that passes null JSON to SocketBaseParser and adds no members.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class ObjectSocketBaseParser<T> extends SocketBaseParser {
    protected ObjectSocketBaseParser() {
        super(null);
    }
}
