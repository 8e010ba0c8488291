/*
 * Keeps one time per message type in a sorted map, and reads it from or writes it to a JSON object
 * whose keys are the types as text. loadFromJson and reset start over. setTimeByType adds or
 * replaces one type, setAllTimes moves every known type to the same time, and toJson writes out
 * the current state.
 */
package com.galmeto.kkcommon.struct;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * When the user last read each kind of message: a time per message type, stored as JSON
 * ({"<type>": time, ...}).
 */
public class UserLastReadTimeInfo {

    /**
     * A TreeMap keeps the types in ascending order, so toJson always writes them sorted by type.
     */
    private final Map<Integer, Long> times = new TreeMap<>();

    public long getTimeByType(int type) {
        Long time = times.get(type);
        // A type that has never been set reads as 0.
        return time == null ? 0 : time;
    }

    public void setTimeByType(long time, int type) {
        times.put(type, time);
    }

    /** Sets the time of every type known so far. */
    public void setAllTimes(long time) {
        for (Map.Entry<Integer, Long> e : times.entrySet()) {
            e.setValue(time);
        }
    }

    public void reset() {
        times.clear();
    }

    /** Replaces the times by those of the JSON; empty or broken JSON leaves none. */
    public void loadFromJson(String json) {
        times.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                times.put(Integer.parseInt(key), o.getLong(key));
            }
        } catch (Exception e) {
            // Cleared again so that a failure after some keys were already added leaves an empty
            // set, not a partial one.
            times.clear();
        }
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<Integer, Long> e : times.entrySet()) {
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
