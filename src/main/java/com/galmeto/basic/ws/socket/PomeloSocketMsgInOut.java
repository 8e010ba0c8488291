/*
 * Owns a PomeloSocket and turns its events into state changes and message listener callbacks. When
 * the handshake completes, onOpen marks the connection CONNECTED, builds the incoming and outgoing
 * workers and then tells the listener. Incoming text goes to the incoming worker, and closing
 * marks the connection CLOSED.
 */
package com.galmeto.basic.ws.socket;

import android.content.Context;

import com.galmeto.basic.ws.util.Logs;

/**
 * 对Socket消息的处理，使用PomeloSocket类，并创建两个线程处理Socket接收消息的回调。
 */
public class PomeloSocketMsgInOut {

    // 连接状态： 正在连接、连接成功、已关闭（关闭后不再处理队列的消息）
    public enum CONNECT_STATE {
        CONNECTING, CONNECTED, CLOSED, NONE, RELEASE,
    }

    public class ErrorType {
    }

    // 日志TAG
    protected String tag = PomeloSocketMsgInOut.class.getSimpleName();
    // 异步线程列表
    protected PomeloMessageInThread inThread = null;
    protected PomeloMessageOutThread outThread = null;

    protected PomeloSocket socket = null;
    protected CONNECT_STATE connectState = CONNECT_STATE.NONE;
    // 接收消息回调监听器
    protected IPomeloMessageListener messageListener;

    protected Context context;

    SocketState socketState;

    // 构造方法为protected，只能继承，不能直接实例化
    protected PomeloSocketMsgInOut() {
    }

    /** 设置过滤监听器 **/
    public void setMsgFilter(IPomeloSocketMsgFilter msgFilter) {
        // Only valid after onOpen has created inThread.
        inThread.setMsgFilter(msgFilter);
    }

    public interface SocketState {
        void onReady();
    }

    /**
     * Socket事件监听器回调
     */
    private IPomeloSocketListener socketListener = new IPomeloSocketListener() {
        @Override
        public void onError(Exception e) {
            Logs.e(tag, "onError:" + e);

            // messageListener must be set before any socket event arrives.
            messageListener.onError(e);
        }

         @Override
         public void onOpen() {
             Logs.d(tag, "onOpen");

             connectState = PomeloSocketMsgInOut.CONNECT_STATE.CONNECTED;

             // 创建线程
             inThread = new PomeloMessageInThread(messageListener);
             inThread.setName("PomeloMessageInThread");

             // SocketState callback
             if (socketState != null) {
                 // Runs after inThread exists, so a ready handler can install a message filter.
                 socketState.onReady();
             }

             outThread = new PomeloMessageOutThread(context, messageListener, socket);
             outThread.setName("PomeloMessageOutThread");

             messageListener.onConnected();
         }

        @Override
        public void onMessage(String msg) {
            Logs.d(tag, "message->" + msg);
            if (inThread != null) {
                // Text arriving before onOpen has no worker and is only logged.
                inThread.submit(msg);
            } else {
                Logs.e(tag, "mMsgInThread null");
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {

            connectState = CONNECT_STATE.CLOSED;
            if (inThread != null) {
                // Passes CLOSED to the worker so it ignores any further incoming text.
                inThread.setConnectState(connectState);
            }

            Logs.e(tag, ("918918onClose->(" + code + "," + reason + "," + remote) + ")");

            // 1000 is the WebSocket normal-closure code; any other code is reported as send
            // failure 201 with request type -1.
            if (code != 1000) {
                messageListener.onSendFailed(201, -1);
            }
        }

    };

}
