package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads the image to the disk cache if absent, decodes and blurs it off the main thread, then
 * reports on the main thread.
 */
class RoomSlipImgLoader$1 extends AsyncTask<String, Void, Bitmap> {
    RoomSlipImgLoader loader;

    @Override
    protected Bitmap doInBackground(String... strings) {
        // The cache path comes from the url field, while the download source is strings[0]; both
        // must name the same image.
        final File hallCacheFile = new File(loader.diskCache.getFilePath(url));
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
        if (listener != null) {
            // Called with null whenever the download or decode fails.
            listener.onBlurLoaded(blurBmp, url);
        }
    }

    String url;
}
