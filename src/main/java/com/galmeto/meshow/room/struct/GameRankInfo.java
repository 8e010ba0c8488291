/*
 * One player's row in a game ranking, with seat, profile, score and owner fields; Comparable sorts
 * these rows by ascending seat id.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class GameRankInfo implements Comparable<GameRankInfo>{

    public int seatId;
    public long userId;
    public String nickName;
    public String portrait;
    public int gender;
    public int gameScore;

    public int draw;
    public int gainOwnerScore;
    public int gainKScore;
    public long kScore;
    public int isOwner;
    public long ownerId;
    @Override
    public int compareTo(@NonNull GameRankInfo gameRankInfo) {
        // A smaller own seat id returns -1; an equal or larger one takes the else branch and
        // returns 1.
        if(gameRankInfo.seatId > this.seatId){
            return -1;
        }else{
            return 1;
        }
    }

}
