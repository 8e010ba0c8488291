/*
 * Rounds the corners of a Glide-loaded bitmap, with a radius fixed in pixels at construction.
 * Glide calls transform, which has roundBitmap paint the source through a shader into a same-sized
 * bitmap; updateDiskCacheKey and equals both include the radius, so differently rounded results
 * are cached apart.
 */
package com.galmeto.kkcommon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws the bitmap with rounded corners.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each transform keeps the radius given to its own constructor.
     */
    private float radius = 0f;
    private static final String transformId = GlideRoundTransform.class.getName();
    private static final byte[] idBytes = transformId.getBytes(Charset.forName("UTF-8"));

    public GlideRoundTransform() {
        this(4);
    }

    /**
     * 4 dp at a system density of 3.0 gives a 12 px radius.
     */
    public GlideRoundTransform(int dp) {
        super();
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool,Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result keeps the source's size.
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Takes a pooled bitmap of the exact size if one is available, else allocates one.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP maps source pixels one to one onto the rect; drawRoundRect then leaves the corners
        // outside the arcs undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name and the radius enter the disk cache key, so results cached with different
        // radii get different keys.
        messageDigest.update(idBytes);
        // Written as 4 big-endian bytes, so equal radii give equal key bytes.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && radius == ((GlideRoundTransform) o).radius;
    }

    @Override
    public int hashCode() {
        // Uses the class alone, so all instances share one hash, which stays consistent with
        // equals.
        return transformId.hashCode();
    }
}
