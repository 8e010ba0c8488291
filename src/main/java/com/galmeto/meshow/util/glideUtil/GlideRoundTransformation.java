/*
 * Glide bitmap transformation that turns every decoded image into a square with rounded corners.
 * transform passes the bitmap to cropToRoundBitmap and does not use the requested output size, so
 * the result is always as wide as the shorter side of the source. cropToRoundBitmap cuts out the
 * centred square, paints it through a shader into a bitmap taken from the pool, and recycles the
 * temporary crop. updateDiskCacheKey puts the radius into the cache key.
 */
package com.galmeto.meshow.util.glideUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 居中裁剪为正方形并绘制圆角
 */
public class GlideRoundTransformation extends BitmapTransformation {
    /**
     * Per instance, so each transformation keeps the radius given to its own constructor.
     */
    private float cornerRadius;

    public GlideRoundTransformation() {
        this(4);
    }

    public GlideRoundTransformation(int dp) {
        // The dp value is turned into pixels with the system display density; with density 3 the
        // default 4 dp gives a 12 px radius.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropToRoundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name followed by the radius, such as the name plus "12.0", so
        // transformations with different radii never share cached results.
        messageDigest.update((getClass().getName() + cornerRadius).getBytes());
    }

    private int cropX;
    private int cropY;

    private Bitmap cropToRoundBitmap(BitmapPool pool, Bitmap source) {

        if (source == null) return null;

        // A 300x200 source gives size 200, cropX 50 and cropY 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        cropX = (source.getWidth() - size) / 2;
        cropY = (source.getHeight() - size) / 2;

        // getConfig can return null when the format is unknown, so ARGB_8888 is used instead.
        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // A pooled bitmap of exactly size x size is reused when one exists; a new one is allocated
        // only otherwise.
        Bitmap result = pool.get(size, size, config);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, config);
        }

        Bitmap squareBitmap = Bitmap.createBitmap(source, cropX, cropY, size, size);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP maps the square one to one onto the 0..size rectangle drawn below, so the rounded
        // rectangle is filled with the image's own pixels.
        paint.setShader(new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        canvas.drawRoundRect(new RectF(0, 0, size, size), cornerRadius, cornerRadius, paint);
        // createBitmap may hand back the source itself, which must not be recycled here
        if (squareBitmap != source) {
            squareBitmap.recycle();
        }
        return result;
    }
}
