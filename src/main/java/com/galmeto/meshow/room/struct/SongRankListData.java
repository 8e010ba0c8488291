/*
 * Wraps a SongRankList under a field named data.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class SongRankListData {

    public SongRankList data;
}
