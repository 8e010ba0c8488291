/*
 * Single-constant enum used as a holder of entry-source data. areaId is an instance field of HOME,
 * while position is static and shared by the whole type; both are mutable global state that any
 * caller can overwrite.
 */
package com.galmeto.meshow.room.source;

/**
 * Where a room is entered from, kept for the room's statistics: the source (HOME: the hall lists),
 * the area of an area list, and the position of the room in its list.
 */
public enum EnterFrom {
    HOME;

    /** The area id of the area list the room was picked from. */
    public int areaId;

    /** The position of the room in the list it was picked from. */
    public static int position;
}
