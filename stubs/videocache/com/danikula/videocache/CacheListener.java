// Stand-in for AndroidVideoCache (com.danikula.videocache), not served here.
package com.danikula.videocache;

import java.io.File;

/** Told how much of an address is in the cache file. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
