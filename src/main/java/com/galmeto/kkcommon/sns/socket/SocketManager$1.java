package com.galmeto.kkcommon.sns.socket;

/**
 * Forwards the connect callback to the manager's stateListener, if one is set.
 */
class SocketManager$1 implements SocketMsgInOut.SocketState {
    SocketManager socketManager;

    @Override
    public void onConnected() {
        if (socketManager.stateListener != null) {
            socketManager.stateListener.onConnected();
        }
    }
}
