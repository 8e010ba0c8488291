/*
 * An immutable pair fixed in the constructor. Being Serializable lets it travel as an intent
 * extra, which holds only while both fields stay serializable.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * A plate (a room category shown on a screen of its own): its id, which the plate's room list is
 * asked for, and its name, the screen's title. PlateRoomActivity gets it as the "plateInfo" extra.
 */
public class PlateInfo implements Serializable {

    private final int id;
    private final String name;

    public PlateInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
