/*
 * Bitmap cache bounded by bytes and kept in insertion order: size is the summed getByteCount of
 * the kept bitmaps, and put evicts from the oldest end until the new one fits. get does not change
 * the order, so a bitmap that is read often is still dropped by age.
 */
package com.galmeto.kkcommon.util.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap memory cache limited by the total byte size of its bitmaps: when a new bitmap doesn't
 * fit, the bitmaps put in earliest are dropped first.
 */
public class FIFOLimitedMemoryCache {

    private final int sizeLimit;
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>();
    private int size;

    public FIFOLimitedMemoryCache(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized Bitmap get(String key) {
        return map.get(key);
    }

    /** False when the bitmap alone is larger than the whole cache; it is not kept then. */
    public synchronized boolean put(String key, Bitmap value) {
        int valueSize = value.getByteCount();
        if (valueSize > sizeLimit) {
            return false;
        }
        // Removing the old entry first subtracts its bytes, so a replaced bitmap isn't counted
        // twice, and the new one lands at the newest end.
        Bitmap old = map.remove(key);
        if (old != null) {
            size -= old.getByteCount();
        }
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        // Example: a limit of 100 holding A (40) then B (50) has size 90, and putting C (30) drops
        // A, leaving 50 + 30 = 80. Because valueSize is within the limit, emptying the map always
        // makes room.
        while (size + valueSize > sizeLimit && it.hasNext()) {
            size -= it.next().getValue().getByteCount();
            it.remove();
        }
        map.put(key, value);
        size += valueSize;
        return true;
    }

    public synchronized void clear() {
        map.clear();
        size = 0;
    }
}
