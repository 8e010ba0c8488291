/*
 * Dice round outcome: each team's rolled pattern, a result code and the room id.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class DiceResultInfo {
    public DiceTeamResult teamPattern;
    public DiceTeamResult teamVsPattern;
    public int result;
    public long roomId;
}
