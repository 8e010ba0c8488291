/*
 * Produces a blurred copy of a remote image for a room background. A background task makes sure
 * the image is in a disk-cache file, downloading it if the file is missing. It then decodes and
 * blurs the image, stores the result in the memory cache, and hands it to a listener on the main
 * thread. The outer fields supply the log tag and both caches to the task.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.kkcommon.util.cache.DiskLruCache;
import com.galmeto.kkcommon.util.cache.ImageCache;

import java.io.File;

/**
 * 房间滑动的背景高斯模糊加载
 * 包括 下载、缓存
 */
public class RoomSlipImgLoader {

    String tag;
    /**
     * Appended to url to form the memory-cache key of the blurred bitmap, so that key differs from
     * the bare url.
     */
    static String blurSuffix = "gsmh";
    DiskLruCache diskCache;
    ImageCache imageCache;

    public interface BlurBitmapLoadListener {
        void onBlurLoaded(Bitmap bitmap, String url);
    }

    /**
     * The creator sets loader, url and listener before calling execute, because doInBackground and
     * onPostExecute read them directly.
     */
    static class BlurLoadTask extends AsyncTask<String, Void, Bitmap> {
        RoomSlipImgLoader loader;

        @Override
        protected Bitmap doInBackground(String... strings) {
            final File hallCacheFile = new File(loader.diskCache.getFilePath(url));
            // The download result is only logged. Decoding is tried either way, so a failed
            // download ends with a null bitmap.
            if (!hallCacheFile.exists()) {
                long result = Util.downloadFile(strings[0], hallCacheFile.getAbsolutePath());
                Log.logInfo(loader.tag, "getImage from downloadFile : " + result + " , " + strings[0]);
            } else {
                Log.logInfo(loader.tag, "getImage from hallCcacheFile : " + strings[0]);
            }

            Bitmap bmp = null;
            Bitmap blurBmp = null;

            try {
                bmp = BitmapFactory.decodeFile(hallCacheFile.getAbsolutePath());
                if (bmp != null) {
                    blurBmp = ImageUtils.blurBitmap(bmp);
                    loader.imageCache.put(url + RoomSlipImgLoader.blurSuffix, blurBmp);
                    Log.logInfo(loader.tag, "decode blurBmp : " + blurBmp);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return blurBmp;
        }

        RoomSlipImgLoader.BlurBitmapLoadListener listener;

        @Override
        protected void onPostExecute(Bitmap blurBmp) {
            // AsyncTask runs this on the main thread. The listener can receive null when nothing
            // was decoded.
            if (listener != null) {
                listener.onBlurLoaded(blurBmp, url);
            }
        }

        String url;
    }

}
