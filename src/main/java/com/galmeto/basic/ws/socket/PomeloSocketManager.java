/*
 * Defers applying a message filter until the socket is ready. ReadyStateForwarder runs the pending
 * action, such as ApplyMsgFilterAction, before passing onReady on to any outside listener. The
 * manager field of each nested class must be set before that class is used.
 */
package com.galmeto.basic.ws.socket;

public class PomeloSocketManager {

    PomeloSocketMsgInOut msgInOut;
    PomeloSocketMsgInOut.SocketState socketState;
    IPomeloSocketMsgFilter msgFilter;

    IAction pendingAction;

    interface IAction {
        void execute();
    }


    static class ReadyStateForwarder implements PomeloSocketMsgInOut.SocketState {
        PomeloSocketManager manager;

        @Override
        public void onReady() {
            if (manager.pendingAction != null) {
                manager.pendingAction.execute();
            }
            if (manager.socketState != null) {
                manager.socketState.onReady();
            }

        }
    }

    static class ApplyMsgFilterAction implements PomeloSocketManager.IAction {
        PomeloSocketManager manager;

        @Override
        public void execute() {
            manager.msgInOut.setMsgFilter(manager.msgFilter);
        }
    }

}
