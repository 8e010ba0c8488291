/*
 * Wraps a list of WaitSongRobItemInfo entries in a field named data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class WaitSongRobData {
    public ArrayList<WaitSongRobItemInfo> data;
}
