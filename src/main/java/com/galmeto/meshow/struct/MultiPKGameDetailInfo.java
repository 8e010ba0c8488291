/*
 * Holds one user's multi PK game detail: profile fields, a MultiPKGameLevelInfo title object,
 * current and history points, rank, a season string, coins and a season end countdown as a long.
 * The title object is null until it is assigned.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import com.galmeto.kkcommon.struct.MultiPKGameLevelInfo;

@Keep
public class MultiPKGameDetailInfo {
    public String portrait;
    public String nickname;
    public int gender;
    public MultiPKGameLevelInfo titleInfo;
    public long userId;
    public long currentPoints;
    public long historyPoints;
    public int rank;
    public String season;
    public long coins;
    public long seasonEndCountDown;
}
