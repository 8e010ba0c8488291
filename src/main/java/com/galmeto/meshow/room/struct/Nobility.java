/*
 * Describes a held nobility: id, name, level, remaining time, state, points, an icon and a list of
 * powers.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Nobility {
    public int nobilityId;
    public String nobilityName;
    public int nobilityLevel;
    public int leftTime;
    public int nobilityState;
    public int userNobilityPoint;
    public NobilityIcon nobilityIcon;
    public List<NobilityAuthority> powers;
}
