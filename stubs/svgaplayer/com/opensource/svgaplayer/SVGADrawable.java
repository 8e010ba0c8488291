// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.annotation.NonNull;

/** Draws one frame of an animation in the animation's view box (its intrinsic size). */
public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private int currentFrame;
    private boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public SVGADynamicEntity getDynamicItem() {
        return dynamicItem;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame != frame || cleared) {
            currentFrame = frame;
            cleared = false;
            invalidateSelf();
        }
    }

    int getCurrentFrame() {
        return currentFrame;
    }

    /** A cleared drawable draws nothing until its next frame is set. */
    void setCleared(boolean cleared) {
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.viewBoxWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.viewBoxHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (cleared) {
            return;
        }
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (videoItem.viewBoxWidth > 0 && videoItem.viewBoxHeight > 0) {
            // Each axis is stretched to the bounds on its own. SVGAPlayer instead fits the view
            // box by the ImageView's scale type.
            canvas.scale(bounds.width() / videoItem.viewBoxWidth, bounds.height() / videoItem.viewBoxHeight);
        }
        // Only each sprite's bitmap and dynamic text are drawn. SVGAPlayer also draws the sprites'
        // vector shapes.
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            if (currentFrame >= sprite.frames.size()) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(currentFrame);
            if (frame.alpha <= 0f || frame.layout.isEmpty()) {
                continue;
            }
            canvas.save();
            canvas.concat(frame.transform);
            paint.setAlpha((int) (Math.min(1f, frame.alpha) * 255));
            Bitmap bitmap = dynamicItem.dynamicImages.get(sprite.imageKey);
            if (bitmap == null) {
                bitmap = videoItem.images.get(sprite.imageKey);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, src, frame.layout, paint);
            }
            drawText(canvas, sprite.imageKey, frame);
            canvas.restore();
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas, String key, SVGAVideoEntity.Frame frame) {
        String text;
        TextPaint textPaint;
        synchronized (dynamicItem) {
            text = dynamicItem.dynamicTexts.get(key);
            textPaint = dynamicItem.dynamicTextPaints.get(key);
        }
        if (text == null || textPaint == null) {
            return;
        }
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float top = frame.layout.centerY() - lineHeight * lines.length / 2f - metrics.ascent;
        int alpha = textPaint.getAlpha();
        textPaint.setAlpha((int) (alpha * Math.min(1f, frame.alpha)));
        for (int i = 0; i < lines.length; i++) {
            float width = textPaint.measureText(lines[i]);
            canvas.drawText(lines[i], frame.layout.centerX() - width / 2f, top + i * lineHeight, textPaint);
        }
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
