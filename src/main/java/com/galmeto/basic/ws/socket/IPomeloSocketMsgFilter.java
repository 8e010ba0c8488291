/*
 * Returning true drops a parsed message before it reaches the message listener.
 */
package com.galmeto.basic.ws.socket;

import org.json.JSONObject;

public interface IPomeloSocketMsgFilter {
    boolean shouldFilter(int msgTag, JSONObject jsonObject);
}
