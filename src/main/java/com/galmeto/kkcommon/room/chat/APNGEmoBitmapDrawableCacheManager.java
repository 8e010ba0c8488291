/*
 * Holds one process-wide LRU cache that maps string keys to lists of bitmap drawables, reached
 * through a lazily created singleton. The only operation shown empties the cache while holding the
 * instance lock.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.drawable.BitmapDrawable;

import com.galmeto.kkcommon.util.cache.LRUCache;

import java.util.ArrayList;

public class APNGEmoBitmapDrawableCacheManager {
    private static APNGEmoBitmapDrawableCacheManager instance;

    private LRUCache<String, ArrayList<BitmapDrawable>> cache = new LRUCache<>(10);

    public static APNGEmoBitmapDrawableCacheManager getInstance() {
        // The outer null test skips locking once the instance exists. The inner test stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (APNGEmoBitmapDrawableCacheManager.class) {
                if (instance == null) {
                    instance = new APNGEmoBitmapDrawableCacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
