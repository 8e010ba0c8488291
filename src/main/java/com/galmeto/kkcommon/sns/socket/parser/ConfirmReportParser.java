/*
 * Declares a parser with no fields or body, constructible only from this package or subclasses,
 * passing null JSON to the base.
 */
package com.galmeto.kkcommon.sns.socket.parser;

public class ConfirmReportParser extends SocketBaseParser {
    protected ConfirmReportParser() {
        super(null);
    }

}
