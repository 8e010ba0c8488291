/*
 * Response wrapper whose data field holds one fan rank entry.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FanRankData {

    public FanRankInfo data;
}
