/*
 * Response wrapper whose data field holds the fan ranking list.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class FanRankListData {

    public FanRankList data;
}
