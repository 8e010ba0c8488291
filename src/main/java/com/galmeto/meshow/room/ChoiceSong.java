/*
 * Holds one process-wide song list behind static synchronized methods, so a writer on one thread
 * and a reader on another always see a whole list.
 */
package com.galmeto.meshow.room;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs that can be chosen in the current room, as the room's socket last sent them.
 */
public final class ChoiceSong {

    private static final List<String> songs = new ArrayList<>();

    private ChoiceSong() {
    }

    /**
     * Replaces the whole list at once; a null list leaves it empty.
     */
    public static synchronized void setSongList(List<String> list) {
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
    }

    /**
     * Returns a copy, so callers can change it without touching the shared list.
     */
    public static synchronized List<String> getSongList() {
        return new ArrayList<>(songs);
    }
}
