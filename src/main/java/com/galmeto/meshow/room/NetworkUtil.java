/*
 * Requests a room's socket address through the shared HTTP task queue and broadcasts the parsed
 * reply as an event. A static flag records whether a request is in flight, and static helpers
 * report connectivity.
 */
package com.galmeto.meshow.room;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.GetRoomSocketParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetRoomSocketReq;
import com.galmeto.kkcommon.sns.socket.SocketManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;

/**
 * Asks the server for a room's socket address; the answer goes out as event 123 (result code,
 * and the GetRoomSocketParser as its object) to the room screen.
 */
public class NetworkUtil {

    /**
     * Static, so it is shared by every instance; volatile, so a write from the reply callback is
     * seen by readers on other threads.
     */
    private static volatile boolean connecting;

    private final long roomId;
    private final Context context;

    public NetworkUtil(long roomId, Context context) {
        this.roomId = roomId;
        this.context = context;
    }

    public void connect() {
        // Set before the request is queued, so isConnecting is already true while the request
        // waits.
        connecting = true;
        HttpTaskManager.getInstance().enqueueTask(new GetRoomSocketReq(context, roomId, parser -> {
            // Cleared before the event goes out, so a handler of event 123 sees no request
            // pending.
            connecting = false;
            // The long result code is narrowed to int to fit the event's first argument.
            CallbackManager.getInstance().send(new MessageEvent(123, (int) parser.getResultCode(), 0, null, null, parser));
        }));
    }

    /** True while a socket address is being asked for. */
    public static boolean isConnecting() {
        return connecting;
    }

    /** True when the device is online and a room socket is open. */
    public static boolean isNetworkAvailable() {
        return Util.isNetworkAvailable() && SocketManager.getInstance(null) != null;
    }

    public static boolean isOffline() {
        return !Util.isNetworkAvailable();
    }
}
