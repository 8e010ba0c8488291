/*
 * compress and createThumbnail both decode a downsampled copy through decode, choose an output
 * file through target and write it as JPEG with AppUtil.saveBitmap. They differ in the size limit,
 * the JPEG quality and the file suffix. compress reports its outcome in a CompressResult, while
 * createThumbnail returns only the path or null. OutOfMemoryError is caught, so a huge picture
 * fails instead of crashing.
 */
package com.galmeto.meshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmeto.kkcommon.KKCommonApplication;

import java.io.File;

/**
 * Scales pictures down into JPEG files of the app's cache, named by the source path.
 */
public class ImageUtil {

    private static final int THUMBNAIL_SIZE = 200;

    /** Decodes the picture with its longer side at most maxSide pixels (a power-of-two sample). */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longer side fits. A 4000x3000 picture with maxSide 200 goes
        // 4000, 2000, 1000, 500, 250, 125, so it decodes at sample 32, about 125 pixels on its
        // longer side. No exact resize follows, so the result can be close to half the limit.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static String target(String path, String suffix) {
        File dir = new File(KKCommonApplication.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        // The name is the hex hash of the source path, so the same source always maps to the same
        // file and a later call overwrites it. The cache folder is made on demand.
        return new File(dir, Integer.toHexString(path.hashCode()) + suffix + ".jpg").getPath();
    }

    public static CompressResult compress(String path, int maxSide) {
        CompressResult result = new CompressResult();
        // A null path, a missing file or a directory fails early with INVALID_FILE, before any
        // decoding.
        if (path == null || !new File(path).isFile()) {
            result.status = CompressStatus.INVALID_FILE;
            return result;
        }
        try {
            Bitmap bitmap = decode(path, maxSide);
            if (bitmap == null) {
                // An existing file that isn't a decodable picture is also reported as
                // INVALID_FILE.
                result.status = CompressStatus.INVALID_FILE;
                return result;
            }
            String out = target(path, "");
            // When the write fails, status stays FAILED from CompressResult's default and path
            // stays null.
            if (AppUtil.saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 85)) {
                result.status = CompressStatus.SUCCESS;
                result.path = out;
            }
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            result.status = CompressStatus.OUT_OF_MEMORY;
        }
        return result;
    }

    /** A small copy of the picture, or null when it can't be read. */
    public static String createThumbnail(String path) {
        if (path == null) {
            return null;
        }
        try {
            Bitmap bitmap = decode(path, THUMBNAIL_SIZE);
            if (bitmap == null) {
                return null;
            }
            String out = target(path, "_thumb");
            boolean saved = AppUtil.saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
            bitmap.recycle();
            return saved ? out : null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
