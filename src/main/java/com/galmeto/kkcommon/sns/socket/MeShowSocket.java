/*
 * Extends a java_websocket client that uses the Draft_17 handshake and a caller-given connect
 * timeout, and relays its four events to one IWebSocketListener. Each relay is skipped while no
 * listener is set, so events after clearListener or release are dropped.
 */
package com.galmeto.kkcommon.sns.socket;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class MeShowSocket extends WebSocketClient{
    private IWebSocketListener listener;

    /**
     * new URI throws URISyntaxException for a malformed address before the client exists; headers
     * are passed as null.
     */
    public MeShowSocket(String serverUri, int timeOut) throws URISyntaxException {
        super(new URI(serverUri), new Draft_17(), null, timeOut);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (null != listener)
            listener.onClose(code, reason, remote);
    }

    @Override
    public void onError(Exception ex) {
        if (null != listener)
            listener.onError(ex);
    }

    @Override
    public void onMessage(String msg) {
        if (null != listener)
            listener.onMessage(msg);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        if (null != listener)
            listener.onOpen();
    }

    /**
     * Clearing the listener before close means the close event this call triggers is not relayed.
     */
    public void release() {
        listener = null;
        close();
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public void setListener(IWebSocketListener listener) {
        this.listener = listener;
    }
}
