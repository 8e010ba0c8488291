/*
 * Two-level bitmap cache: put() stores each bitmap in one in-memory cache (LRU by byte size or
 * FIFO, chosen at creation) and also compresses it into a disk cache, while getBitmap() reads only
 * the memory level. The disk cache is a static field, so the first instance that opens it fixes
 * its directory, size and compression for all later instances. getInstance() keeps one shared LRU
 * instance, whereas create() returns independent memory caches over that same disk cache.
 */
package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.kkcommon.util.cache.memory.impl.FIFOLimitedMemoryCache;

import java.io.File;

public class ImageCache {
    private static final String TAG = "ImageCache";

    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private static ImageCache instance;
    private static DiskLruCache diskCache;
    private BitmapLruCache<String, Bitmap> lruCache;
    private FIFOLimitedMemoryCache fifoCache;

    /**
     * 内存缓存的 类型 FIFO,LRU
     *
     */
    public enum CACHE_TYPE {
        FIFO,
        LRU
    }

    /**
     * 缓存的 配置
     *
     */
    public static class ImageCacheParams {
        //内存缓存的大小
        public int memCacheSize = 5 * 1024 * 1024;      //5m
        //硬盘缓存大小
        public int diskCacheSize = 10 * 1024 * 1024;    //10m
        //压缩格式
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        //压缩图片的质量
        public int compressQuality = 70;
        //是否启用内存缓存
        public boolean memoryCacheEnabled = true;
        //是否启用硬盘缓存
        public boolean diskCacheEnabled = true;
        /**
         * Applied only by the init call that actually opens the shared disk cache.
         */
        public boolean clearDiskOnInit = false;

        /**
         * Set only through create(); otherwise it stays LRU.
         */
        private ImageCache.CACHE_TYPE cacheType = ImageCache.CACHE_TYPE.LRU;

        /**
         * Name of the subdirectory under the cache directory that holds the disk files.
         */
        public String uniqueName;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    private ImageCache(Context context, final ImageCacheParams cacheParams) {
        init(context, cacheParams);
    }

    /**
     * Creates the shared LRU instance on the first call; later calls ignore the context.
     */
    public static ImageCache getInstance(Context context) {
        if(instance == null) {
            instance = create(context, ImageCache.CACHE_TYPE.LRU);
        }

        return instance;
    }

    public static ImageCache create(Context context, CACHE_TYPE cacheType) {
        // Uses the fixed subdirectory "picture" and a 5 MB memory budget; the disk size keeps its
        // 10 MB default.
        ImageCacheParams imageCacheParams = new ImageCacheParams("picture");
        imageCacheParams.memCacheSize = 1024 * 1024 * 5;
        imageCacheParams.cacheType = cacheType;

        return new ImageCache(context, imageCacheParams);
    }

    private void init(Context context, ImageCacheParams cacheParams) {
        // Set up disk cache
        final File diskCacheDir = DiskLruCache.getDiskCacheDir(context, cacheParams.uniqueName);
        // Skipped once diskCache exists, so later instances reuse it and their disk settings are
        // ignored; if open() returns null because the directory is not writable, diskCache stays
        // null and the next instance tries again.
        if (cacheParams.diskCacheEnabled && diskCache == null) {
            diskCache = DiskLruCache.open(
                    context, diskCacheDir, cacheParams.diskCacheSize);
            if (diskCache != null) {
                diskCache.setCompressOptions(cacheParams.compressFormat, cacheParams.compressQuality);
                if(cacheParams.clearDiskOnInit) {
                    diskCache.clearCache();
                }
            }
        }

        if(cacheParams.memoryCacheEnabled) {
            //memory start
            if(cacheParams.cacheType == ImageCache.CACHE_TYPE.FIFO) {
                fifoCache = new FIFOLimitedMemoryCache(cacheParams.memCacheSize);
            } else {
                //LRU
                lruCache = new BitmapLruCache<String, Bitmap>(cacheParams.memCacheSize) {
                    @Override
                    protected int sizeOf(Object key, Object val) {
                        // This replaces BitmapLruCache's non-Bitmap fallback, so every value must
                        // be a Bitmap; put() only stores Bitmaps.
                        int size = Utils.getBitmapSize((Bitmap) val);
                        ImageLog.debug(TAG, "=======dyn size = " + size / 1024.0 / 1024.0 + "M");
                        return size;
                    }
                };
            }
        }
    }

    public void put(String key, Bitmap value) {
        if (key == null || value == null) {
            return;
        }

        // Add to memory cache
        if (lruCache != null && lruCache.get(key) == null) {
            lruCache.put(key, value);
        } else if(fifoCache != null && fifoCache.get(key) == null){
            fifoCache.put(key, value);
        }

        // Add to disk cache
        if (diskCache != null && !diskCache.contains(key)) {
            diskCache.put(key, value, null);
        }
    }

    public synchronized void clearMemoryCache() {
        if (fifoCache != null) {
            fifoCache.clear();
        }

        if (lruCache != null) {
            // evictAll reports each entry as evicted, so BitmapLruCache may recycle those bitmaps.
            lruCache.evictAll();
        }
    }

    /**
     * Memory-only lookup: a miss returns null even if the disk cache holds the key.
     */
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;

        //From memory cache
        if(lruCache != null) {
            bitmap = (Bitmap) lruCache.get(key);
            if(bitmap != null) {
                ImageLog.debug(TAG, "Memory cache hit");
                return bitmap;
            }
        } else if (fifoCache != null) {
            bitmap = fifoCache.get(key);
            if(bitmap != null) {
                ImageLog.debug(TAG, "Memory cache hit");
                return bitmap;
            }
        }

        return bitmap;
    }
}
