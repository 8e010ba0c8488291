/*
 * One ranking row with rank, user id, portrait, nickname, points, title icon and name, and gender.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MultiPKGameRankInfo {
    public int rank;
    public long userId;
    public String portrait;
    public String nickname;
    public long currentPoints;
    public String titleIcon;
    public String titleName;
    public int gender;
    /**
     * The only floating-point field here, so it can carry fractions while the points stay whole
     * numbers.
     */
    public double differenceHelpValue;
}
