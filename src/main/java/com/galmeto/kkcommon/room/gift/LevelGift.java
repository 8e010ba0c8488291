/*
 * Holds a gift's level and its maximum level, which stays -1 until set.
 */
package com.galmeto.kkcommon.room.gift;

public class LevelGift {
    public int level;
    public int maxLevel = -1;
}
