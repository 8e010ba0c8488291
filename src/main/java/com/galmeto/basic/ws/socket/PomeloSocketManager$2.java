package com.galmeto.basic.ws.socket;

class PomeloSocketManager$2 implements PomeloSocketManager.IAction {
    PomeloSocketManager manager;

    @Override
    public void execute() {
        // Setting the filter is delayed until ready because inThread exists only after the socket
        // opens.
        manager.msgInOut.setMsgFilter(manager.msgFilter);
    }
}
