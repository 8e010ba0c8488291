/*
 * Loads images through Glide with blocking waits, either as a Bitmap or as the path of Glide's
 * downloaded cache file, and passes the result or null to a GlideListener. Each load method calls
 * get() on the Future from submit, so it blocks until Glide finishes. The Runnable classes carry a
 * reader, url and listener so these calls can be run on another thread. loadBitmap and loadFile
 * take the target size from the shared param, which must be set first, and
 * FitHeightRequestListener resizes an ImageView's height to the loaded image's aspect ratio.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmeto.kkcommon.KKCommonApplication;

import java.io.File;
import java.util.concurrent.Future;

public class GlideCacheReader {
    static class GlideParam {
        int width;
        int height;
    }
    public interface GlideListener<T>{
        void onResult(T t);
    }

    /**
     * Read without locking by loads on other threads; volatile makes a new GlideParam written on
     * one thread visible to the next load.
     */
    volatile GlideParam param;

    final void loadBitmap(String url,GlideListener<Bitmap> listener){
        // On success the listener runs inside onResourceReady on Glide's callback thread. On
        // failure get() throws and the null result is posted to the main thread instead, so the
        // two outcomes arrive on different threads.
        try {
            ((RequestBuilder) Glide.with(KKCommonApplication.getInstance()).asBitmap().load(url).dontAnimate())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false keeps Glide's normal failure handling, which makes
                            // get() throw into the catch below.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            long stopTime = System.currentTimeMillis();
                            // Logs the reader's own isFirstResource, fromMemory and startTime
                            // fields, not the callback's isFirstResource parameter.
                            Log.logNetwork("GlideCacheReader", "glide reader isFirstResource = " + GlideCacheReader.this.isFirstResource + " fromMemory="+fromMemory+" time="+(stopTime-startTime)+" thread="+ Util.isMainThread()  );
                            if (listener != null) { listener.onResult(resource);
                            }
                            return false;
                        }
                    }).submit(param.width, param.height).get();
          } catch (Exception e) {
            e.printStackTrace();
             new Handler(Looper.getMainLooper()).post(new Runnable() {
                 @Override
                 public void run() {
                     if (listener != null){
                         listener.onResult(null);
                     }
                 }
             });
        }
    }

    long startTime;
    boolean isFirstResource;
    boolean fromMemory;

    /**
     * Unlike loadBitmap, both the path and the null on failure are delivered on the thread that
     * called loadFile.
     */
    final void loadFile(String url,GlideListener<String> listener){
        Future future =
                Glide.with(KKCommonApplication.getInstance())
                        .download(url).
                        submit(param.width, param.height);
        try {
            // download() yields the file in Glide's disk cache, so the path points into that
            // cache.
            File file= (File) future.get();
            String path=file.getAbsolutePath();
            if (listener != null){
                listener.onResult(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null){
                listener.onResult(null);
            }
        }
    }

    /**
     * Same as loadFile but takes the size on each call instead of from param, so it does not
     * depend on param being set.
     */
    final void loadFileWithSize(String url,GlideListener<String> listener,int width,int height){
        Future future =
                Glide.with(KKCommonApplication.getInstance())
                        .download(url).
                        submit(width, height);
        try {
            File file= (File) future.get();
            String path=file.getAbsolutePath();
            if (listener != null){
                listener.onResult(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null){
                listener.onResult(null);
            }
        }
    }

    /**
     * The creator sets the fields directly before running it; the raw listener type lets one
     * runnable carry a listener of any result type.
     */
    static class LoadBitmapRunnable implements Runnable {
        GlideCacheReader reader;
        String url;
        GlideCacheReader.GlideListener listener;

        @Override
        public void run() {
            reader.loadBitmap(url, listener);
        }
    }

    static class LoadFileRunnable implements Runnable {
        GlideCacheReader reader;
        String url;
        GlideCacheReader.GlideListener listener;

        @Override
        public void run() {
            reader.loadFile(url, listener);
        }
    }

    static class LoadFileWithSizeRunnable implements Runnable {
        GlideCacheReader reader;
        String url;
        GlideCacheReader.GlideListener listener;
        int width;
        int height;

        @Override
        public void run() {
            reader.loadFileWithSize(url, listener, width, height);
        }
    }

    // 加载图片后，根据图片宽高重置显示图片view的高
    static class FitHeightRequestListener implements RequestListener<Drawable> {
        /**
         * A null view makes onResourceReady return without changes.
         */
        ImageView imageView;

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if(imageView == null){
                return false;
            }
            // FIT_XY stretches the drawable to the view bounds, which keeps its aspect because the
            // height below is derived from the same ratio.
            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            ViewGroup.LayoutParams vl = imageView.getLayoutParams();
            int vWidth = imageView.getWidth()
                    - imageView.getPaddingLeft()
                    - imageView.getPaddingRight();
            // Example: width 300 with 10 px left and right padding gives 280. A 560x400 image then
            // scales by 0.5 to a height of 200, plus the top and bottom padding. The view must
            // already be laid out, because a width of 0 leaves only the padding as height.
            float scale = (float) vWidth / (float) resource.getIntrinsicWidth();
            int vHeight = Math.round(resource.getIntrinsicHeight() * scale)
                    + imageView.getPaddingTop()
                    + imageView.getPaddingBottom();
            vl.height = vHeight;
            imageView.setLayoutParams(vl);
            // Returning false lets Glide still set the drawable on its target after the resize.
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    }
}
