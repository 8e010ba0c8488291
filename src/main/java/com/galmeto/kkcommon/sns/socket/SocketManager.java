/*
 * Keeps one process-wide manager that owns a SocketMsgInOut and passes connect, reconnect, send
 * and teardown calls to it; the calls that pass work on do nothing while msgInOut is null. connect
 * tears down the current connection and builds a new SocketMsgInOut that dispatches to a
 * SocketListener. It also wires in a ConnectedForwarder that relays onConnected to the caller's
 * stateListener, and publishes the manager as the static instance before the connection starts.
 * Filters added through a manager go into its own SocketFilters, which is also registered through
 * SocketFilters.setInstance when first created.
 */
package com.galmeto.kkcommon.sns.socket;

import android.content.Context;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback1;

import java.util.Stack;

public class SocketManager {

    static SocketManager instance = null;
    Stack<String> stack = new Stack<>();
    private SocketFilters filters;
    SocketMsgInOut msgInOut;
    SocketMsgInOut.SocketState stateListener;


    /**
     * Building a manager clears the static instance; connect sets it to the new manager only after
     * the manager is fully wired.
     */
    public SocketManager() {
        instance = null;
    }

    static class Builder {

    }

    /**
     * Unlike disconnect, this keeps msgInOut, so a later reconnect can reuse its last URL.
     */
    public static void release() {
       if(instance != null && instance.msgInOut != null) {
           instance.msgInOut.release();
       }
    }

    /**
     * Stops and drops the current socket but leaves instance set, so later forwarding calls on it
     * do nothing until connect runs again.
     */
    public static void disconnect() {
        if(instance != null && instance.msgInOut != null) {
            instance.msgInOut.disconnect();
            instance.msgInOut = null;
        }
    }


    /**
     * Replaces any earlier manager with one whose socket dispatches to SocketListener, and starts
     * connecting to url; the enter-room message for roomId is sent once the socket opens.
     */
    public static SocketManager connect(Context context, String url, long roomId, int roomSource,
                                        boolean ignoreEnterRoomBroadcast, SocketMsgInOut.SocketState stateListener) {
        disconnect();
        SocketManager manager = new SocketManager();
        manager.stateListener = stateListener;
        manager.msgInOut = new SocketMsgInOut(context, new SocketListener(), roomId, roomSource);
        ConnectedForwarder forwarder = new ConnectedForwarder();
        // The forwarder must know its manager before the socket opens, because onConnected reads
        // that manager's stateListener.
        forwarder.socketManager = manager;
        manager.msgInOut.stateListener = forwarder;
        instance = manager;
        manager.msgInOut.connect(url, ignoreEnterRoomBroadcast);
        return manager;
    }

    public static SocketManager getInstance(Callback1<SocketManager> callback) {
        if(callback != null) {
            KKNullCheck.ifNotNull(instance, callback);
        }
        return instance;
    }

    public void removeFilter(ISocketMsgFilter filter) {
        // Reads this object's own filters, the same set that addFilter fills.
        if(filters != null) {
            filters.removeFilter(filter);
        }
    }

    public SocketManager addFilter(ISocketMsgFilter filter) {
        if(filters == null) {
            filters = new SocketFilters();
            SocketFilters.setInstance(filters);
        }
        filters.addFilter(filter);
        return this;
    }


    /**
     * With netWork true the socket is reopened only if it reached CLOSED; with false it is
     * reopened without checking its state.
     */
    public SocketManager reconnect(boolean netWork, boolean ignoreEnterRoomBroadcast) {
        if(msgInOut == null) {
            return this;
        }
        if(netWork) {
            if (msgInOut.isClosed()) {
                msgInOut.reconnect(ignoreEnterRoomBroadcast);
            }
        } else {
            msgInOut.reconnect(ignoreEnterRoomBroadcast);
        }
        return this;
    }

    public SocketManager sendMessage(String message) {
        if(msgInOut != null) {
            msgInOut.sendMessage(message);
        }
        return this;
    }

    static class ConnectedForwarder implements SocketMsgInOut.SocketState {
        SocketManager socketManager;

        @Override
        public void onConnected() {
            if (socketManager.stateListener != null) {
                socketManager.stateListener.onConnected();
            }
        }
    }
}
