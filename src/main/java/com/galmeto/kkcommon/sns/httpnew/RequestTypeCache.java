/*
 * Process-wide cache of arbitrary values keyed by integer request type, limited to 50 entries by
 * an LRUCache. get casts to whatever type the caller expects, unchecked.
 */
package com.galmeto.kkcommon.sns.httpnew;

import com.galmeto.kkcommon.util.cache.LRUCache;

public class RequestTypeCache {

    LRUCache<Integer, Object> cache = new LRUCache<Integer, Object>(50);

    static RequestTypeCache instance;

    static class Builder {
        static RequestTypeCache INSTANCE = new RequestTypeCache();
    }

    /**
     * The nested Builder class creates its instance when first accessed, and that instance is then
     * kept in the static field.
     */
    public static RequestTypeCache getInstance() {
        if (instance == null) {
            instance = Builder.INSTANCE;
        }
        return instance;
    }

    public <T> T get(Integer key) {
        return (T) cache.get(key);
    }

    public <T> void put(Integer key, T value) {
        cache.put(key, value);
    }

}
