/*
 * The full state of one lucky-play game: its status, the current round, both players, and every
 * tooth with its selection value.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LuckyPlayDetailInfo {
    public String gameId;
    public int gameStatus;
    public LuckyPlayRoundInfo roundInfo;
    public LuckyPlayUserInfo sendUserInfo;
    public LuckyPlayUserInfo targetUserInfo;
    public ArrayList<LuckyPlayToothInfo> toothInfo;
}
