package com.galmeto.kkcommon.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根据key处理缓存文件
 * 1.判断本地是否有缓存
 * 2.根据 bitmap 创建文件
 * 3.清除缓存
 */
public class DiskLruCache {
    private static final String TAG = "DiskLruCache";

    /**
     * clearCache deletes only files with this prefix, which matches the names built by
     * createFilePath.
     */
    private static final FilenameFilter CACHE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith("cache_");
        }
    };

    private final File directory;                   //文件的默认地址
    private final Map<String, String> entries;

    /**
     * Both the entry count and the byte limit are enforced only in trimToSize, after a successful
     * put.
     */
    private final int maxEntries = 256;
    private int entryCount = 0;
    /**
     * Counts only files registered through addEntry. Files from earlier runs count once contains()
     * finds them.
     */
    private int totalSize = 0;
    private long maxSize = 5 * 1024 * 1024;     //默认的缓存大小 5m
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;

    /**
     * 构造器
     * @param directory     默认的文件地址
     * @param maxSize       最大缓存大小
     */
    private DiskLruCache(File directory, long maxSize) {
        // Access order makes iteration start at the least recently accessed entry. get() updates
        // that order, but containsKey() does not.
        entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75f, true));
        this.directory = directory;
        this.maxSize = maxSize;
    }

    private void trimToSize() {
        // try only a few times for efficiency
        for (int i = 0; i < 4; i++) {
            if (entryCount <= maxEntries && totalSize <= maxSize) {
                return;
            }

            File file;

            Map.Entry<String, String> eldestEntry = entries.entrySet().iterator().next();
            file = new File(eldestEntry.getValue());
            // The length is read before deleting, because a deleted file reports 0.
            long fileSize = file.length();

            entries.remove(eldestEntry.getKey());
            file.delete();

            entryCount = entries.size();
            totalSize -= fileSize;

            ImageLog.debug(TAG, "flushCache - Removed cache file, " + file + ", " +
                    fileSize);
        }
    }

    private boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat fileCompressFormat) throws IOException, FileNotFoundException {
        // The recycled check and the compression run under one lock against other code locking the
        // same bitmap.
        synchronized (bitmap) {
            // if the Bitmap was recycled, then it cannot be compressed (for saving to disk)
            if (bitmap.isRecycled()) {
                return false;
            }

            OutputStream out = null;
            boolean saved = false;
            try {
                out = new BufferedOutputStream(new FileOutputStream(filePath), 8192);

                //Bitmap in CompressFormat
                if (fileCompressFormat != null) {
                    // A null format falls back to compressFormat. Quality always comes from
                    // setCompressOptions.
                    saved = bitmap.compress(fileCompressFormat, quality, out);
                } else {
                    saved = bitmap.compress(compressFormat, quality, out);
                }
                return saved;
            } catch (Exception e) {
                // Any failure returns false, so put registers nothing. close() in finally can
                // still throw IOException.
                return false;
            } finally {
                if(out != null) {
                    boolean closed = false;
                    try {
                        out.close();
                        closed = true;
                    } finally {
                        // A file that was not fully written is removed so it is never taken as cached.
                        if (!saved || !closed)
                            new File(filePath).delete();
                    }
                }
            }
        }
    }

    private void addEntry(String key, String filePath) {
        entries.put(key, filePath);
        entryCount = entries.size();
        // The size is taken from the file on disk, and a missing file adds 0.
        totalSize += new File(filePath).length();
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Uses external cache when storage is mounted or not removable. Otherwise it uses the
        // app's internal cache dir.
        final String cachePath =
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Utils.isExternalStorageRemovable()) ?
                        Utils.getDiskCacheDir(context).getPath() : context.getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Delete all disk cache files -- uses the {@link #CACHE_FILTER}
     */
    private static void deleteCacheFiles(File cacheFileDirectory) {
        File[] files = cacheFileDirectory.listFiles(CACHE_FILTER);

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public static String createFilePath(File cacheDirectory, String key) {
        try {
            // Use URLEncoder to ensure we have a valid filename
            final String newKey = key.replace("*","");
            return cacheDirectory.getAbsolutePath() + File.separator + "cache_" + URLEncoder.encode(newKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ImageLog.error(TAG, "createFilePath - " + e);
        }

        return null;
    }

    /**
     * Returns null when the directory cannot be created or written, and callers must check for
     * that.
     */
    public static DiskLruCache open(Context context, File directory, long maxSize) {
        if (!directory.exists()) {
            directory.mkdirs();
        }

        if (directory.isDirectory() && directory.canWrite()) {
            return new DiskLruCache(directory, maxSize);
        }

        return null;
    }

    /**
     * Only files are deleted. The entries map and the counters are left as they are.
     */
    public void clearCache() {
        deleteCacheFiles(directory);
    }

    /**
     * Applies to later writes, including puts with a null format.
     */
    public void setCompressOptions(Bitmap.CompressFormat cf, int cq) {
        compressFormat = cf;
        quality = cq;
    }

    /**
     * A file left from an earlier run is adopted into entries and added to totalSize.
     */
    public boolean contains(String imageKey) {
        // See if the image key is stored in the cache
        if (entries.containsKey(imageKey)) {
            return true;
        } else {
            // Get the expected file path for the image key and see if the file exists
            final String filePath = createFilePath(directory, imageKey);
            if (new File(filePath).exists()) {
                // Join the file cache, add the filepath to the cache, return true
                addEntry(imageKey, filePath);
                return true;
            } else {
                //没有命中
                // The file could not be found
                return false;
            }
        }
    }

    public String getFilePath(String key){
        return createFilePath(directory, key);
    }

    /**
     * Add a bitmap to the disk cache
     *
     * @param key The key identifier for the bitmap
     * @param data The bitmap to cache
     */
    public void put(String key, Bitmap data, Bitmap.CompressFormat fileCompressFormat) {
        // A synchronizedMap locks on itself, so this block also excludes every other map
        // operation.
        synchronized (entries) {
            // Only add bitmaps that aren't already in the cache
            if (entries.get(key) == null) {
                try {

                    final String file = createFilePath(directory, key);
                    if (saveBitmap(data, file, fileCompressFormat)) {
                        addEntry(key, file);
                        trimToSize();
                    }
                } catch (final FileNotFoundException e) {
                    ImageLog.error(TAG, "Error in put: " + e.getMessage());
                } catch (final IOException e) {
                    ImageLog.error(TAG, "Error in put: " + e.getMessage());
                }
            }
        }
    }

}
