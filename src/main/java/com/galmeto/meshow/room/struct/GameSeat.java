/*
 * Models one game seat and the user sitting in it. sitDown fills in the profile only when the seat
 * ids match, and leave clears it so that isEmpty becomes true. Equality and hashing use userId and
 * seatId together.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GameSeat {

    public long userId;
    public String nickName;
    public int gender;
    public String portrait;
    public int diceNum;
    public int seatId;
    public boolean isFirst;
    public long actorId;
    public boolean isActor() {
        // Seat id 0 is treated as the actor's seat.
        return seatId == 0;
    }

    public boolean isEmpty() {
        return  0 == userId;
    }

    public void sitDown(GameSeat newSeat) {
        if(null == newSeat){
            return;
        }

        // A seat with a different id is left as it is, and diceNum, isFirst and actorId are never
        // copied.
        if (this.seatId == newSeat.seatId) {
            this.userId = newSeat.userId;
            this.gender = newSeat.gender;
            this.nickName = newSeat.nickName;
            this.portrait = newSeat.portrait;
        }
    }

    public void leave() {
        // Gender is not reset here, so it keeps the last occupant's value.
        this.userId = 0;
        this.nickName = "";
        this.portrait = "";
    }

    @Override
    public String toString() {
        return "GameSeat{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", portrait='" + portrait + '\'' +
                ", diceNum=" + diceNum +
                ", seatId=" + seatId +
                ", actorId=" + actorId +

                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GameSeat gameSeat = (GameSeat) o;

        if (userId != gameSeat.userId) {
            return false;
        }
        return seatId == gameSeat.seatId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit userId into an int the same way Long.hashCode does, then mixes in
        // seatId; for example, userId 5 and seatId 2 give 5*31+2 = 157.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + seatId;
        return result;
    }
}
