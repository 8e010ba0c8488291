/*
 * Bonus subtype with share fields whose isExpired always returns false.
 */
package com.galmeto.meshow.struct;

public class SharBonus extends Bonus {
    public int shareRatio;
    public String shareTitle;
    public long shareAmount;
    public String shareNote;
    public int shareCount;

    @Override
    public boolean isExpired() {
        return false;
    }
}
