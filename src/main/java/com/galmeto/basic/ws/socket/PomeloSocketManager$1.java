package com.galmeto.basic.ws.socket;

class PomeloSocketManager$1 implements PomeloSocketMsgInOut.SocketState {
    PomeloSocketManager manager;

    @Override
    public void onReady() {
        // The pending action runs before the external ready callback.
        if (manager.pendingAction != null) {
            manager.pendingAction.execute();
        }
        if (manager.socketState != null) {
            manager.socketState.onReady();
        }

    }
}
