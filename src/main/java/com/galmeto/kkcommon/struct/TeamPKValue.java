/*
 * Five public long scores, all 0 until assigned.
 */
package com.galmeto.kkcommon.struct;

/**
 * The scores of a team PK after an update.
 */
public class TeamPKValue {
    public long fansValue;
    public long teamValue;
    public long giftValue;
    public long pkValue;
    public long bonusValue;
}
