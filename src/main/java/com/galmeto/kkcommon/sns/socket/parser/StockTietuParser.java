/*
 * Carries no message data: its protected constructor passes a null root and nothing is parsed.
 */
package com.galmeto.kkcommon.sns.socket.parser;

/**
 *更新背包贴图礼物
 */
public class StockTietuParser extends SocketBaseParser {

    protected StockTietuParser() {
        super(null);
    }
}
