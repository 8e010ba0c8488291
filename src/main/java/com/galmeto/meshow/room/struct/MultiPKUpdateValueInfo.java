/*
 * An updated PK value for an actor and team in a link, plus the team's total.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class MultiPKUpdateValueInfo {
    public long actorId;
    public int teamId;
    public long pkValue;
    public String linkId;
    public long teamPkValue;
}
