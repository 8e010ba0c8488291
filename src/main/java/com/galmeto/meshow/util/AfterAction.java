/*
 * A single callback with no arguments and no result, run later by whoever keeps it.
 */
package com.galmeto.meshow.util;

/**
 * An action kept for later: its owner runs after() once what it waits for (a player, a video
 * size, a room's data) is there.
 */
public interface AfterAction {

    void after();
}
