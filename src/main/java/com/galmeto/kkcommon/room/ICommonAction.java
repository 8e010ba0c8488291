package com.galmeto.kkcommon.room;

/**
 * The operations a room offers its fragments (BaseKKFragment.action).
 */
public interface ICommonAction {
    /** Sends a socket message (as SocketMessagFormer builds it) into the room. */
    void onAction(String message);
}
