/*
 * Holds a 50-entry LRU cache of Info objects keyed by Long and a last-prepare timestamp, with one
 * eagerly built instance.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.util.cache.LRUCache;

/**
 * 房间缓存管理
 */
public class RoomPrepareManager {
    public static class Info {

    }
    LRUCache<Long, Info> cache = new LRUCache<>(50);
    long lastPrepareTime = 0;

    static class Builder {
        static RoomPrepareManager instance = new RoomPrepareManager();
    }
}
