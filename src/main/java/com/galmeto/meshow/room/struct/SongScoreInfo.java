/*
 * Pairs a song name with an integer score.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class SongScoreInfo {

    public int score;

    public String song;
}
