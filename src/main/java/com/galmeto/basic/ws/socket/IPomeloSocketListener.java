/*
 * Raw socket events: ready after the handshake, close with code and reason, text payloads and
 * errors.
 */
package com.galmeto.basic.ws.socket;

public interface IPomeloSocketListener {
    void onOpen();
    void onClose(int code, String reason, boolean remote);
    void onMessage(String msg);
    void onError(Exception e);
}
