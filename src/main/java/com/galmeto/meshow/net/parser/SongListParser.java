/*
 * Copies each entry of "songList" into a list of strings, in order; a missing array gives an empty
 * list.
 */
package com.galmeto.meshow.net.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The songs that can be chosen in the room, from a socket message's "songList".
 */
public class SongListParser {

    private final ArrayList<String> songList = new ArrayList<>();

    public SongListParser(JSONObject json) {
        JSONArray list = json.optJSONArray("songList");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Non-string entries are kept as their text, so the list has exactly one item per
            // array slot.
            songList.add(list.optString(i));
        }
    }

    public ArrayList<String> getSongList() {
        return songList;
    }
}
