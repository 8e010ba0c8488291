/*
 * Gson-mapped container for last season's king ranking: a path prefix, the top list and one
 * separate ladder entry.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 上一季度 游戏王者排行榜
 */
@Keep
public class SeasonStrongestKingInfos {

    public String pathPrefix;

    /**
     * Filled from the JSON key lastSeasonStrongestKingTop5 rather than from the field name.
     */
    @SerializedName("lastSeasonStrongestKingTop5")
    public ArrayList<SeasonStrongestKingInfo> ladderChart;

    public SeasonStrongestKingInfo lastSeasonActorLadder;
}
