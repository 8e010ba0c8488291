/*
 * The round number, end time, countdown and index of a lucky-play round.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class LuckyPlayRoundInfo {
    public int rounds;
    public long endTime;
    public int countDown;
    public int index;
}
