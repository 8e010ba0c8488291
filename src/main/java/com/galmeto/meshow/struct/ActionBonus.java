/*
 * Plain record of one action bonus: what was done, how many times, and the bonus type and amount.
 */
package com.galmeto.meshow.struct;

/**
 * A bonus earned by an action (non-daily bonus list).
 */
public class ActionBonus {

    public long actionId;
    public String actionName;
    public String actionIcon;
    public long actionTime;
    public int actionCount;
    public int bonusType;
    public int amount;
}
