/*
 * Takes a toast message from a socket payload and keeps its text and its error code in private
 * fields, filled in parseFields.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import org.json.JSONObject;

public class ToastMsgParser extends SocketBaseParser {
    private String content;//消息内容
    private long code;//错误代码



    public ToastMsgParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parseFields() {

        // optString gives an empty string, not null, when "content" is absent.
        content = json.optString("content");
        code = json.optInt("code");

    }

}
