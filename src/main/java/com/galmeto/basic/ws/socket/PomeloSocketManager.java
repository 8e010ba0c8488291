package com.galmeto.basic.ws.socket;

public class PomeloSocketManager {

    PomeloSocketMsgInOut msgInOut;
    PomeloSocketMsgInOut.SocketState socketState;
    IPomeloSocketMsgFilter msgFilter;

    IAction pendingAction;

    interface IAction {
        void execute();
    }


}
