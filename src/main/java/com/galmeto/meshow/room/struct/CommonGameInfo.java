/*
 * Holds the state of a two-sided room game: owner, game and channel ids, countdown and quit
 * timers, and the seat list of each team.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommonGameInfo {
    public long actorId;
    public int gameId;
    public int gameState;
    public long channelId;

    public int timeRemain;
    public int timeTotle;
    public String prefix;
    public int quitTime;
    public int quitTotal;
    public List<GameSeat> team, teamVs;

    public int quizHistId;

    public int teamTotal;

    /**
     * Builds a debug string that leaves out channelId, prefix, both quit timers and teamTotal.
     */
    @Override
    public String toString() {
        return "CommonGameInfo{" +
                "actorId=" + actorId +
                ", gameId=" + gameId +
                ", gameState=" + gameState +
                ", timeRemain=" + timeRemain +
                ", timeTotle=" + timeTotle +
                ", quizHistId=" + quizHistId +
                ", team=" + team +
                ", teamVs=" + teamVs +
                '}';
    }
}
