/*
 * Fan ranking page: total count, path prefix and the ranked entries.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FanRankList {

    public int count;
    public String pathPrefix;
    public ArrayList<FanRankInfo> fanRankList;
}
