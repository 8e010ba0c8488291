/*
 * Integer keys for a room's placard map: the notice is 1 and the three link kinds are single bits
 * 9 to 11, so all four differ; the private constructor allows no instances.
 */
package com.galmeto.meshow.task.model;

/**
 * The kinds of a room's placards, as keys of the placard map that the room's settings read: the
 * notice and the three shop links (the link types of MessageValidator).
 */
public final class PlacardType {

    public static final int NOTICE = 1;
    public static final int TB = 1 << 9;
    public static final int TM = 1 << 10;
    public static final int WD = 1 << 11;

    private PlacardType() {
    }
}
