/*
 * Serializable item with a code, tags, title, sort index, duration and timestamp, whose identity
 * rests on code alone.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;
import java.util.List;

public class Flutter implements Serializable {
    public String code = "";
    public List<String> tags;
    public String title;
    public int sortIndex;
    public long duration;
    public long timestamp;

    /**
     * Items with equal codes are equal whatever their other fields hold, so a hash set keeps one
     * item per code.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Flutter flutter = (Flutter) o;
        return code.equals(flutter.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
