package com.galmeto.kkcommon.sns.socket.parser;

/**
 * 切换直播间失败
 */
public class ProgramChangeFailParser extends SocketBaseParser {
    /**
     * The constructor passes null JSON, so this parser only signals the event.
     */
    protected ProgramChangeFailParser() {
        super(null);
    }
}
