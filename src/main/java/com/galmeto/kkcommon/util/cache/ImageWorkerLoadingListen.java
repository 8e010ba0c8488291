/*
 * Callback that BitmapLruCache asks, by String key, before recycling an evicted bitmap.
 */
package com.galmeto.kkcommon.util.cache;

public interface ImageWorkerLoadingListen {
    boolean shouldRecycle(String key);
}
