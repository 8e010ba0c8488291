/*
 * Plain holder for a phone-live stop: the message to show and whether the server asked for the
 * stop. Both fields are public and can change.
 */
package com.galmeto.meshow.room.mode;

/**
 * Why and how a live on the phone stops: the message shown and whether the stop was asked by the
 * server.
 */
public class StopLiveInfo {

    public String message;
    public boolean fromServer;

    /**
     * Stores both values as given; a null message is kept as null.
     */
    public StopLiveInfo(String message, boolean fromServer) {
        this.message = message;
        this.fromServer = fromServer;
    }
}
