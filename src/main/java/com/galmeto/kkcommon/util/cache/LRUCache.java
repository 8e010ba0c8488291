/*
 * Map bounded by entry count and kept in access order: LinkedHashMap lists entries from least to
 * most recently used, and after each insert removeEldestEntry has it drop the front entry once the
 * count passes maxSize. Only get, put and remove are synchronized.
 */
package com.galmeto.kkcommon.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries: reading or writing an entry makes it the newest, and
 * an insert beyond the limit drops the entry used longest ago. Reads and writes lock the cache.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public LRUCache(int maxSize) {
        this(16, 0, maxSize);
    }

    /**
     * initialCapacity sizes the table at the start; the middle argument is the number of entries
     * by which the table grows past it, and is only a sizing hint.
     */
    public LRUCache(int initialCapacity, int growBy, int maxSize) {
        // The one-argument constructor gives 16 + 0 = 16 slots. An initialCapacity below 1 counts
        // as 1 and a negative growBy as 0, so the capacity is never negative.
        super(Math.max(initialCapacity, 1) + Math.max(growBy, 0), 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap checks this after each insert. With maxSize 2, putting a and b, reading a,
        // then putting c drops b.
        return size() > maxSize;
    }

    /**
     * Reads are locked too because, in access order, a read moves the entry to the newest end.
     */
    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }
}
