/*
 * Sizes Bitmap entries by their pixel bytes, and when an entry is pushed out for space it recycles
 * the bitmap only if the listener approves that key. The K and V parameters are not used, so keys
 * and values are typed as Object.
 */
package com.galmeto.kkcommon.util.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * LRU cache for images, with special caring for Bitmap objects - these need to be cleaned up when they are ejected from the cache
 */
public class BitmapLruCache<K, V> extends LruCache<Object, Object> {

    /**
     * Decides per key whether an evicted bitmap may be recycled; while it is null, nothing is
     * recycled.
     */
    private ImageWorkerLoadingListen listener;

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        int size = 0;

        if (value instanceof Bitmap) {
            // Bytes per row times the number of rows; e.g. a 100×100 ARGB_8888 bitmap is 400 × 100
            // = 40,000 bytes.
            size = ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight();
        } else {
            // Non-bitmap values fall back to LruCache's default size of 1.
            size = super.sizeOf(key, value);
        }

        return size;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        if (oldValue == null || !(oldValue instanceof Bitmap)) {
            return;
        }

        final Bitmap oldBitmap = (Bitmap) oldValue;

        // Only space-driven eviction, including evictAll, reaches recycling; explicit removal or
        // replacement by put leaves the bitmap alone. The key is cast to String, so keys must be
        // Strings here.
        if (evicted) {
            if (!oldBitmap.isRecycled()) {
                if(listener != null && listener.shouldRecycle((String) key)){
                    ImageLog.debug("BitmapLruCache","entryRemoved 1,file = " + key);
                    oldBitmap.recycle();
                }
            }
        }
    }

}
