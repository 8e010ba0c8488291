/*
 * Handles incoming text by parsing it as JSON, reading its MsgTag, letting an optional filter drop
 * it, and passing the rest to the message listener. Because submit in the base class calls doTask
 * directly, this work runs on the caller's thread. The owner switches the connection state to
 * CLOSED when the socket closes, and after that incoming strings are ignored.
 */
package com.galmeto.basic.ws.socket;

import android.os.Process;

import com.galmeto.basic.ws.parser.BaseParser;
import com.galmeto.basic.ws.util.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class PomeloMessageInThread extends PomeloMessageThread {
    // 收到消息后的处理监听
    IPomeloMessageListener listener;
    private PomeloSocketMsgInOut.CONNECT_STATE connectState;
    private IPomeloSocketMsgFilter msgFilter;

    public interface IAction<T extends BaseParser> {
    }

    public PomeloMessageInThread(IPomeloMessageListener listener) {
        super();
        connectState = PomeloSocketMsgInOut.CONNECT_STATE.CONNECTED;
        tag = "PomeloMessageInThread";
        this.listener = listener;
    }

    /**设置过滤监听器 **/
    public void setMsgFilter(IPomeloSocketMsgFilter msgFilter) {
        this.msgFilter = msgFilter;
    }

    @Override
    protected void doTask(String responseString) {
        Logs.d(tag, "doTask->" + responseString);
        if (connectState == PomeloSocketMsgInOut.CONNECT_STATE.CLOSED) // 连接已关闭，不再处理消息
            return;
        // Without a thread id, this lowers the priority of the calling thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // get MsgTag
        JSONObject json = null;
        try {
            json = new JSONObject(responseString);
        } catch (JSONException e) {
            Logs.e(tag, "JSONObject format error:" + e.getMessage());
            e.printStackTrace();
        }
        // Text that isn't a JSON object stops here.
        if (json == null) {
            Logs.i(tag, "what msg ?!! ->" + responseString);
            return;
        }
        int msgTag = BaseParser.parseMsgTag(json);
        Logs.d(tag, "msgTag->" + msgTag);

        // The filter sees -1 as the tag when MsgTag is missing.
        if (msgFilter != null && msgFilter.shouldFilter(msgTag, json)) {
            return;
        }

        if (listener != null) {
            listener.onMessage(json);
        }

    }

    public void setConnectState(PomeloSocketMsgInOut.CONNECT_STATE state) {
        connectState = state;
    }


}
