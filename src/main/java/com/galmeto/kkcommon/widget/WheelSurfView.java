/*
 * Draws typeNum equal pie segments from a Builder, each with a colour and optional text and icon.
 * Segment i, 0-based, is centred at i * angle clockwise from the top. startRotate animates the
 * view's rotation so that the chosen 1-based segment ends under the top. When the spin ends
 * without being cancelled, it reports the position and that segment's text. Icons should first go
 * through prepareIcons, because onDraw draws them unrotated.
 */
package com.galmeto.kkcommon.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.galmeto.kkcommon.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel: typeNum segments coloured, labelled and iconed from its Builder; startRotate spins
 * it so that the given segment (1-based) stops under the pointer at the top.
 */
public class WheelSurfView extends View {
    /**
     * Every spin makes five full turns before the final offset, all within the 5000 ms duration.
     */
    private static final int TURNS = 5;
    private static final long ROTATE_DURATION = 5000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Builder config;
    private RotateListener rotateListener;
    /**
     * This holds the running spin, so a new spin or a detach can cancel it.
     */
    private ValueAnimator animator;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setConfig(Builder config) {
        this.config = config;
        invalidate();
    }

    /**
     * Spins several turns clockwise and stops with segment position (1-based) at the top.
     */
    public void startRotate(int position) {
        if (config == null || config.typeNum <= 0) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Example: with 6 segments the angle is 60 degrees.
        float angle = 360f / config.typeNum;
        // The animation starts from the current angle reduced to one turn, so repeated spins do
        // not keep growing the rotation value.
        float from = getRotation() % 360;
        // segment i is drawn centred at (i - 1) * angle from the top, clockwise
        float to = TURNS * 360 + (360 - (position - 1) * angle) % 360;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ROTATE_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            setRotation((float) animation.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.onAnimationUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancel is followed by onAnimationEnd, so this flag stops a cancelled spin from
            // reporting a result.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && rotateListener != null) {
                    // The text is null when no texts were given or the array is shorter than the
                    // position.
                    String text = config.texts != null && position - 1 < config.texts.length ? config.texts[position - 1] : null;
                    rotateListener.onRotateChanged(position, text);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the update listener from rotating a view that is no longer
        // shown. The cancelled flag keeps the result from being reported.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null || config.typeNum <= 0) {
            return;
        }
        // The wheel is a circle with the diameter of the shorter side, centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 360f / config.typeNum;
        for (int i = 0; i < config.typeNum; i++) {
            // segment i is centred at i * angle clockwise from the top (-90 degrees)
            float start = -90 - angle / 2 + i * angle;
            paint.setStyle(Paint.Style.FILL);
            // The colours array cycles when it is shorter than typeNum. Without it, segments
            // alternate light gray and white.
            paint.setColor(config.colors != null && config.colors.length > 0 ? config.colors[i % config.colors.length] : (i % 2 == 0 ? Color.LTGRAY : Color.WHITE));
            canvas.drawArc(arcRect, start, angle, true, paint);

            // This is the segment's centre direction in screen degrees, where 0 is to the right
            // and angles grow clockwise. It equals -90 + i * angle.
            double mid = Math.toRadians(start + angle / 2);
            canvas.save();
            // Text drawn at the top of a canvas rotated by i * angle lands on segment i, read
            // outward from the centre.
            canvas.rotate(i * angle, cx, cy);
            if (config.texts != null && i < config.texts.length && config.texts[i] != null) {
                paint.setColor(config.textColor);
                paint.setTextSize(config.textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                // The text sits at three quarters of the radius, centred horizontally on that
                // point, in pixels of textSize.
                canvas.drawText(config.texts[i], cx, cy - radius * 0.75f, paint);
            }
            canvas.restore();
            if (config.icons != null && i < config.icons.size() && config.icons.get(i) != null) {
                Bitmap icon = config.icons.get(i);
                // The icon is centred halfway along the segment's centre line. Example: 4 segments
                // and i = 1 give mid 0, so the icon sits to the right of the centre.
                float ix = cx + (float) (radius * 0.5 * Math.cos(mid)) - icon.getWidth() / 2f;
                float iy = cy + (float) (radius * 0.5 * Math.sin(mid)) - icon.getHeight() / 2f;
                canvas.drawBitmap(icon, ix, iy, null);
            }
        }
    }

    /**
     * Turns the i-th of n icons by i * 360 / n degrees, so that each faces outward from its
     * segment when drawn upright.
     */
    public static List<Bitmap> prepareIcons(List<Bitmap> bitmaps) {
        // New rotated bitmaps are returned. The given list is only read.
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Null entries stay as null, so each icon keeps its index and segment.
            if (bitmap == null) {
                result.add(null);
                continue;
            }
            Matrix matrix = new Matrix();
            // The turn matches segment i's angle only when the list holds exactly typeNum icons.
            // Example: 4 icons turn the third by 180 degrees.
            matrix.setRotate(i * 360f / bitmaps.size());
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    /**
     * A chained configuration. build returns the same object, and the view keeps that object.
     * Later setter calls therefore show up at the next redraw.
     */
    public static class Builder {
        int textColor = Color.BLACK;
        /**
         * The size is in pixels and is passed straight to Paint.setTextSize.
         */
        int textSize = 24;
        Integer[] colors;
        String[] texts;
        List<Bitmap> icons;
        int type;
        int typeNum;

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public Builder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        /**
         * The wheel's style; 1 is the prize wheel with icons.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
