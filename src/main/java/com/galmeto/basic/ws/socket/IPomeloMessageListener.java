/*
 * Callbacks for connection, parsed JSON messages, errors and failed sends with an error code and
 * MsgTag.
 */
package com.galmeto.basic.ws.socket;

import org.json.JSONObject;

public interface IPomeloMessageListener {
    void onConnected();
    void onMessage(JSONObject msg);
    void onError(Exception e);
    void onSendFailed(int errorCode, int requestType);
}
