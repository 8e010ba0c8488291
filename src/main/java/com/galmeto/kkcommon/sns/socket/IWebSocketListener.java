/*
 * Receives MeShowSocket's relayed open, message, error and close events.
 */
package com.galmeto.kkcommon.sns.socket;

public interface IWebSocketListener {
    void onError(Exception ex);
    void onOpen();
    void onMessage(String s);
    void onClose(int code, String reason, boolean remote);
}
