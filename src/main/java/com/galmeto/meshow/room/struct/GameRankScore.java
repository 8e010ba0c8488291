/*
 * A game score with its daily, weekly and total ranking positions.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GameRankScore {
    public long score;
    public int dailyPosition;
    public int weeklyPosition;
    public int totalPosition;
}
