/*
 * One team's dice pattern: id, display name and colour string.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class DiceTeamResult {
    public int patternId;
    public String patternName;
    public String patternColor;
}
