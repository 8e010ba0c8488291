/*
 * One page of SongRankItemInfo items, with the total count, page number and page count.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SongRankList {

    public int count;

    public int pageNum;

    public int pageCount;

    public ArrayList<SongRankItemInfo> items;
}
