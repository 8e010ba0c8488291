/*
 * Turns the message's "list" array into ArtistInfo objects by writing each JSON object entry to a
 * string and reading it back with GsonUtil. The constructor only hands the JSON to
 * SocketBaseParser; parseArtistList must be called to fill artistList, and each call appends, so a
 * second call adds every entry again.
 */
package com.galmeto.meshow.room.sns.socketparser;

import com.galmeto.kkcommon.sns.socket.parser.SocketBaseParser;
import com.galmeto.kkcommon.util.GsonUtil;
import com.galmeto.meshow.room.struct.ArtistInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a guest room's artist rank message: its "list" array becomes artistList.
 */
public class ArtistRankParser extends SocketBaseParser {

    public ArrayList<ArtistInfo> artistList = new ArrayList<ArtistInfo>();

    public ArtistRankParser(JSONObject json) {
        super(json);
    }

    /**
     * Entries that are not objects are skipped; a message without "list" leaves artistList empty.
     */
    public void parseArtistList() {
        // A null message is handled the same way as a message with no list array.
        JSONArray array = json == null ? null : json.optJSONArray("list");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ArtistInfo info = GsonUtil.fromJson(item.toString(), ArtistInfo.class);
                // Entries that GsonUtil returns null for are dropped rather than added as nulls.
                if (info != null) {
                    artistList.add(info);
                }
            }
        }
    }
}
