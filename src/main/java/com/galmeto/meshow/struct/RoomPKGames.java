/*
 * Wraps a pathPrefix string with the list of RoomPKGameInfo configurations; no logic.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RoomPKGames {
    public String pathPrefix;
    public ArrayList<RoomPKGameInfo> gameConfList;
}
