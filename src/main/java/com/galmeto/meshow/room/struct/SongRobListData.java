/*
 * Wraps a plain list of SongPerformItemInfo under a field named data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SongRobListData {
    public ArrayList<SongPerformItemInfo> data;
}
