/*
 * A contract with two calls: open to enter the room, and release when the opener is done.
 */
package com.galmeto.meshow.room;

/**
 * Opens a room for RoomLauncher, the way the calling app wants it.
 */
public interface RoomOpenpalter {

    void open();

    void release();
}
