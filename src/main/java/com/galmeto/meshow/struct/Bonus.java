/*
 * Base type that gives a bonus its amount; each subclass defines isExpired.
 */
package com.galmeto.meshow.struct;

/**
 * A bonus of the bonus lists: its amount, and whether its time has run out (each kind decides).
 */
public abstract class Bonus {

    public int amount;

    public abstract boolean isExpired();
}
