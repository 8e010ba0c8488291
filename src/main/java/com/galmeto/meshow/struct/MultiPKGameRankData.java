/*
 * Holds the rank list and a separate selfRank entry, both of type MultiPKGameRankInfo.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MultiPKGameRankData {
    public ArrayList<MultiPKGameRankInfo> rankList;
    public MultiPKGameRankInfo selfRank;
}
