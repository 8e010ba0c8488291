/*
 * Keeps response strings in one shared LRUCache with capacity 100, and put and removeBySubKey are
 * synchronized on this object.
 */
package com.galmeto.kkcommon.sns.httpnew

import com.galmeto.kkcommon.util.cache.LRUCache

object RequestCache {
    private var cache = LRUCache<String, String>(100)
    @Synchronized
    fun  removeBySubKey(subKey: String) {
        // Every entry whose key contains subKey anywhere is dropped, so a short subKey can remove
        // entries for several requests.
        val iterator = cache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key.contains(subKey)) {
                iterator.remove()
            }
        }
    }

    @Synchronized
    fun put(key: String, value: String, cacheInterval: Int) {
        if (cacheInterval > 0) {
            // 按时间段拼接key，超过间隔后自然失效
            val keyTime = System.currentTimeMillis() / cacheInterval
            cache.put(key + keyTime, value)
        } else {
            cache.put(key, value)
        }
    }

    operator fun get(cacheKey: String?, cacheInterval: Int): String? {
        if (cacheInterval > 0) {
            val keyTime = System.currentTimeMillis() / cacheInterval
            return cache[cacheKey + keyTime]
        } else {
            return cache[cacheKey]
        }
    }
}
