// Stand-in for AndroidVideoCache (com.danikula.videocache), not served here.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

/**
 * The local proxy that caches media while it plays. This stand-in runs no proxy and caches
 * nothing, so no cache listener is ever told of a cached file.
 */
public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public void unregisterCacheListener(CacheListener listener) {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignored here; AndroidVideoCache's builder keeps cached media in this directory.
         */
        public Builder cacheDirectory(File file) {
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
