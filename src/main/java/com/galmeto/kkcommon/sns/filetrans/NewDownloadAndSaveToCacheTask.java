/*
 * Declares a NewDownloadTask subclass with a callback wrapper that decodes a finished download
 * into a Bitmap, stores it in ImageCache under its url, and then forwards every event to an
 * optional delegate.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.cache.ImageCache;

/**
 * Adds no fields or methods; it behaves exactly as NewDownloadTask.
 */
public class NewDownloadAndSaveToCacheTask extends NewDownloadTask {

    static class CacheBitmapCallback implements NewDownloadTask.Callback {


        String url;
        NewDownloadTask.Callback delegate;

        /**
         * With a null delegate, events are simply dropped.
         */
        @Override // com.galmeto.kkcommon.sns.filetrans.NewDownloadTask.Callback
        public void onStart() {
            if (this.delegate != null) {
                this.delegate.onStart();
            }
        }

        @Override // com.galmeto.kkcommon.sns.filetrans.NewDownloadTask.Callback
        public void onSuccess(String filePath) {
            // If decoding fails and returns null, nothing is cached, but the delegate is still
            // told the download succeeded.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                ImageCache.getInstance(KKCommonApplication.getInstance()).put(this.url, bitmap);
            }
            if (this.delegate != null) {
                this.delegate.onSuccess(filePath);
            }
        }

        @Override // com.galmeto.kkcommon.sns.filetrans.NewDownloadTask.Callback
        public void onFailed(long errorCode) {
            if (this.delegate != null) {
                this.delegate.onFailed(errorCode);
            }
        }
    }
}
