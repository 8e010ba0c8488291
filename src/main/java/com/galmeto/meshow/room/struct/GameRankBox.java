/*
 * Holds one game ranking round: timers, ranked results, the winning team and an over flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GameRankBox {
    public int timeTotal;
    public int timeLeft;
    public ArrayList<GameRankInfo> result;
    public long winTeam;
    public String pathPrefix;

    public int isOver;
}
