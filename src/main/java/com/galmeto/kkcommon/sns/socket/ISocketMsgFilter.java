/*
 * Decides, from a socket message's numeric type and JSON body, a boolean result.
 */
package com.galmeto.kkcommon.sns.socket;

import org.json.JSONObject;

public interface ISocketMsgFilter {
    boolean filter(int type, JSONObject json);
}
