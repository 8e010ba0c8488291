/*
 * Holds the state for building styled text and defines the span types that draw it. The
 * constructor creates an empty SpannableStringBuilder, sets startIndex to -1 and calls resetState,
 * which returns every per-segment style field to a value meaning unset. The nested spans are
 * callbacks for Android's text layout. Character styles change the TextPaint before drawing.
 * Replacement spans report a width in getSize and paint themselves in draw. Leading-margin spans
 * reserve an indent and draw inside it, and the line-height span rewrites font metrics line by
 * line. The bullet, quote and block spans restore the Paint color and style they change.
 */
package com.galmeto.kkcommon.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * A class that bring you the chance to play with Spannable.
 */
public class SpanUtils {

    /**
     * Read once, when the class loads, from the line.separator system property.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    private final int modeNone = 0;
    private final int modeStart = 1;
    private final int modeEnd = 2;

    /**
     * Collects the composed text and its spans; it is created once in the constructor and
     * resetState never replaces it.
     */
    private SpannableStringBuilder builder;

    private CharSequence content;
    private int flags;
    private int startIndex;
    private int fontSize;
    private int verticalAlignment;
    private int foregroundColor;
    private int marginWidth;
    private int dividerColor;
    private int resourceId;
    private int bulletWidth;
    private float lineHeight;
    private boolean bold;
    private boolean underline;
    private boolean superscript;
    private boolean italic;
    private boolean strikethrough;
    private boolean mono;
    private boolean allCaps;
    private String fontFamily;
    private Typeface typeface;
    private float textSize;
    private float relativeSize;
    private float letterSpacing;
    private Shader shader;
    private Layout.Alignment alignment;
    private ClickableSpan clickableSpan;
    private String text;
    private Object[] params;
    private Uri imageUri;
    private int bitmapResourceId;
    private int textColor;
    private int fontColor;
    private Bitmap bitmap;
    private Drawable drawable;

    /**
     * Instantiates a new Span utils.
     */
    public SpanUtils() {
        builder = new SpannableStringBuilder();
        content = "";
        // -1 lies outside any valid index of the builder.
        startIndex = -1;
        // resetState runs last, so a new instance starts from the same unset values that
        // resetState restores later.
        resetState();
    }

    /**
     * Uses -1 as unset for sizes, widths, ids, line height, letter spacing and vertical alignment,
     * null for objects, false for the style booleans, and the marker for colors; flags goes back
     * to SPAN_EXCLUSIVE_EXCLUSIVE. builder, content and startIndex are left as they are.
     */
    private void resetState() {
        flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // 0x12000000 marks a color that has not been set
        textColor = 0x12000000;
        fontColor = 0x12000000;
        verticalAlignment = -1;

        foregroundColor = 0x12000000;
        marginWidth = -1;
        dividerColor = 0x12000000;
        resourceId = -1;

        lineHeight = -1.0f;
        textSize = -1.0f;
        bold = false;
        underline = false;
        superscript = false;
        italic = false;
        strikethrough = false;
        mono = false;
        allCaps = false;
        fontFamily = null;
        typeface = null;
        alignment = null;
        fontSize = -1;
        clickableSpan = null;
        text = null;
        letterSpacing = -1.0f;
        shader = null;
        relativeSize = -1.0f;
        params = null;
        bitmap = null;
        drawable = null;
        imageUri = null;
        bulletWidth = -1;
        bitmapResourceId = -1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Align {
    }

    /**
     * Sets a drop shadow with the stored radius, offsets and color on the paint each time the
     * covered text is drawn.
     */
    static class ShadowSpan extends CharacterStyle implements UpdateAppearance {

        private float radius;
        private float dx;
        private float dy;
        private int shadowColor;

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    /**
     * Puts the stored shader on the paint so it fills the glyphs of the covered text; a null
     * shader removes any shader from the paint.
     */
    static class ShaderSpan extends CharacterStyle implements UpdateAppearance {

        private Shader shader;

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setShader(shader);
        }
    }

    /**
     * Base for spans that draw a Drawable in place of their text. getSize and draw both go through
     * getDrawable, so the drawable's bounds set the span's width and its vertical placement.
     * alignment is final, and the only constructor sets it to 0.
     */
    abstract static class CustomDynamicDrawableSpan extends ReplacementSpan {

        private WeakReference<Drawable> drawableRef;
        final int alignment;

        /**
         * Your ReplacementSpan sub-class should inherit from
         * it and at least return the Drawable to be displayed.
         *
         * @return The drawable
         */
        public abstract Drawable createDrawable();

        private CustomDynamicDrawableSpan() {
            alignment = 0;
        }

        /**
         * Reuses the drawable while the weak reference still holds it. On the first call, or after
         * garbage collection has cleared it, createDrawable builds a new one and the reference is
         * replaced.
         */
        private Drawable getDrawable() {
            Drawable drawable = null;
            if (drawableRef != null) {
                drawable = drawableRef.get();
            }
            if (drawable == null) {
                drawable = createDrawable();
                drawableRef = new WeakReference<>(drawable);
            }
            return drawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom,
                         @NonNull Paint paint) {
            Drawable mDrawable = getDrawable();
            Rect rect = mDrawable.getBounds();
            // restore undoes the translation, so text drawn after the span on this line keeps the
            // original origin.
            canvas.save();
            float translateY;
            // Only a drawable shorter than the line is placed by alignment: 3 puts it at the top,
            // 2 centers it, 1 rests it on the baseline y, and any other value puts it on the
            // bottom. Example of the last case: top 0, bottom 40 and height 30 give translateY 10.
            // A drawable at least as tall as the line starts at top.
            if (rect.height() < bottom - top) {
                if (alignment == 3) {
                    translateY = top;
                } else if (alignment == 2) {
                    // The division is on ints and truncates before the result becomes a float: top
                    // 0, bottom 41 and height 30 give 5, not 5.5.
                    translateY = (bottom + top - rect.height()) / 2;
                } else if (alignment == 1) {
                    translateY = y - rect.height();
                } else {
                    translateY = bottom - rect.height();
                }
                canvas.translate(x, translateY);
            } else {
                canvas.translate(x, top);
            }
            mDrawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // fm can be null, and then only the width is reported. When fm is present and the font
            // is shorter than the drawable, the metrics are widened so the line grows to fit the
            // image.
            if (fm != null) {
                int fontHeight = fm.bottom - fm.top;
                if (fontHeight < rect.height()) {
                    if (alignment == 3) {
                        fm.bottom += rect.height() - fontHeight;
                    } else if (alignment == 2) {
                        // Centers the image on a point a quarter of the font height above the
                        // baseline: font height 40 and drawable height 60 give offset 10, top -40
                        // and bottom 20.
                        int offset = fontHeight / 4;
                        fm.top = -rect.height() / 2 - offset;
                        fm.bottom = rect.height() / 2 - offset;
                    } else {
                        // Keeps bottom and lifts top by the image height: top -30, bottom 8 and a
                        // 50-pixel drawable give top -42.
                        fm.top = -rect.height() + fm.bottom;
                    }
                    // ascent and descent copy top and bottom, so the layout sees the enlarged
                    // extent whichever pair it reads.
                    fm.ascent = fm.top;
                    fm.descent = fm.bottom;
                }
            }
            // The width is rect.right, so a drawable whose bounds start at 0 reports its full
            // width, and empty bounds report 0.
            return rect.right;
        }
    }

    /**
     * Drawable span fed from a preset Drawable, a content Uri or a drawable resource, loaded
     * through the context returned by Util.getAppContext().
     */
    static class CustomImageSpan extends CustomDynamicDrawableSpan {

        private Uri uri;
        private Drawable drawable;
        private int resourceId;

        protected CustomImageSpan() {
            super();
        }

        /**
         * Sources are tried in order: a preset drawable, then the uri, then resourceId. The result
         * is an empty drawable when loading fails.
         */
        @Override
        public Drawable createDrawable() {
            if (drawable != null) {
                return drawable;
            }

            if (uri != null) {
                Drawable d = null;
                try {
                    InputStream is = Util.getAppContext().getContentResolver().openInputStream(uri);
                    Bitmap b = BitmapFactory.decodeStream(is);
                    d = new BitmapDrawable(Util.getAppContext().getResources(), b);
                    // Bounds are set to the intrinsic size because the base class reads them for
                    // width and placement; a drawable's bounds are empty until set.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    // The log records the uri. A drawable already built before the failure is
                    // still returned; otherwise a transparent ColorDrawable with empty bounds is
                    // returned, and it measures 0 wide.
                    Log.logError("sms", "Failed to loaded content " + uri, e);
                    if (d == null) {
                        d = new ColorDrawable(Color.TRANSPARENT);
                    }
                }
                return d;
            } else {
                try {
                    // A missing resource throws. The catch logs it, and the method falls through
                    // to the transparent drawable below.
                    Drawable d = ContextCompat.getDrawable(Util.getAppContext(), resourceId);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                } catch (Exception e) {
                    Log.logWarning("sms", "Unable to find resource: " + resourceId);
                }
            }
            return new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * Applies a Typeface object rather than a family name: the superclass gets a null family, and
     * both measuring and drawing go through applyTypeface.
     */
    @SuppressLint("ParcelCreator")
    static class CustomTypefaceSpan extends TypefaceSpan {

        private Typeface typeface;

        protected CustomTypefaceSpan() {
            super((String) null);
        }

        /**
         * Fakes any style the old typeface had that the new one lacks, using fake = oldStyle &
         * ~newStyle. Example: an old BOLD_ITALIC (3) with a NORMAL (0) typeface gives fake 3, so
         * fake bold is turned on and the text is skewed by -0.25. An old NORMAL typeface adds
         * nothing. tf must not be null, because its style is read.
         */
        private void applyTypeface(Paint p, Typeface tf) {
            Typeface oldtf = p.getTypeface();
            int oldStyle = oldtf != null ? oldtf.getStyle() : 0;
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                p.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                p.setTextSkewX(-0.25f);
            }

            p.getShader();
            p.setTypeface(tf);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        /**
         * Measuring uses the same typeface as drawing, so measured widths match the drawn glyphs.
         */
        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }
    }

    /**
     * Draws a filled circle in the leading margin and reserves 2 * radius + gapWidth on every
     * line; for example, radius 6 and gap 10 reserve 22 pixels.
     */
    static class CustomBulletSpan implements LeadingMarginSpan {

        private int color;
        private int radius;
        private int gapWidth;
        private Path circlePath;

        @Override
        public int getLeadingMargin(boolean first) {
            return 2 * radius + gapWidth;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, android.text.Layout layout) {
            // Only the line where the span starts gets the bullet; wrapped lines keep the indent
            // but stay blank.
            if (((Spanned) text).getSpanStart(this) == start) {
                Paint.Style style = p.getStyle();
                int oldColor = p.getColor();
                p.setColor(color);
                p.setStyle(Paint.Style.FILL);
                if (c.isHardwareAccelerated()) {
                    // The Path is built once, with the radius it has at that moment, and reused on
                    // later draws; the canvas is translated to the circle's center instead.
                    if (circlePath == null) {
                        circlePath = new Path();
                        circlePath.addCircle(0.0f, 0.0f, radius, Path.Direction.CW);
                    }

                    c.save();
                    // dir is 1 for left-to-right and -1 for right-to-left paragraphs, so the
                    // center lies radius pixels inward from x on either side and halfway between
                    // top and bottom.
                    c.translate(x + (dir * radius), (top + bottom) / 2.0f);
                    c.drawPath(circlePath, p);
                    c.restore();
                } else {
                    c.drawCircle(x + (dir * radius), (top + bottom) / 2.0f, radius, p);
                }

                // Restoring color and style keeps the bullet color out of the paragraph text drawn
                // later with the same Paint.
                p.setColor(oldColor);
                p.setStyle(style);
            }
        }
    }

    /**
     * Draws a solid stripe stripeWidth wide at the margin edge of every line of the span, then
     * leaves gapWidth before the text; x + dir * stripeWidth makes the stripe run leftward in
     * right-to-left paragraphs.
     */
    static class CustomQuoteSpan implements LeadingMarginSpan {

        private int color;
        private int stripeWidth;
        private int gapWidth;

        @Override
        public int getLeadingMargin(boolean first) {
            return stripeWidth + gapWidth;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, android.text.Layout layout) {
            Paint.Style style = p.getStyle();
            int oldColor = p.getColor();

            p.setStyle(Paint.Style.FILL);
            p.setColor(color);

            c.drawRect(x, top, x + dir * stripeWidth, bottom, p);

            p.setStyle(style);
            p.setColor(oldColor);
        }
    }

    /**
     * Replaces its text with a filled block of fixed width. getSize leaves fm untouched, so the
     * block never changes the line height, and draw fills from the line's top to its bottom in
     * color.
     */
    static class SpaceSpan extends ReplacementSpan {

        private int width;
        private int color;

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return width;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint.Style style = paint.getStyle();
            int oldColor = paint.getColor();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(x, top, x + width, bottom, paint);
            paint.setStyle(style);
            paint.setColor(oldColor);
        }
    }

    /**
     * Raises each line covered by the span to lineHeight pixels by growing the font metrics;
     * alignment 3 adds the extra space below, 2 splits it, and any other value adds it above.
     */
    static class CustomLineHeightSpan implements LineHeightSpan {

        private int lineHeight;
        int alignment;

        /**
         * Static, so a single copy is shared by all instances. The first line of a span stores the
         * unmodified metrics; later lines start from that copy, so earlier adjustments don't pile
         * up.
         */
        static Paint.FontMetricsInt cachedFontMetrics;

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanTop, int v, Paint.FontMetricsInt fm) {
            if (cachedFontMetrics == null) {
                cachedFontMetrics = new Paint.FontMetricsInt();

                cachedFontMetrics.top = fm.top;
                cachedFontMetrics.ascent = fm.ascent;
                cachedFontMetrics.descent = fm.descent;
                cachedFontMetrics.bottom = fm.bottom;
                cachedFontMetrics.leading = fm.leading;
            } else {
                fm.top = cachedFontMetrics.top;
                fm.ascent = cachedFontMetrics.ascent;
                fm.descent = cachedFontMetrics.descent;
                fm.bottom = cachedFontMetrics.bottom;
                fm.leading = cachedFontMetrics.leading;
            }

            int spanHeight = lineHeight;

            int previousFmLineHeight = fm.descent - fm.ascent;
            // v - spanTop is how far this line lies below the span's first line; on later lines
            // that distance shrinks what remains, and at 0 or below nothing is added. Example:
            // ascent -20 and descent 5 give 25; on the first line v equals spanTop, and with
            // lineHeight 40 the remaining 15 moves ascent to -35 in the default case, or to ascent
            // -27 and descent 12 for alignment 2.
            int currentSpanLineHeight = previousFmLineHeight + v - spanTop;
            int currentSpanRemainingHeight = spanHeight - currentSpanLineHeight;

            if (currentSpanRemainingHeight > 0) {
                if (alignment == 3) {
                    fm.descent += currentSpanRemainingHeight;
                } else if (alignment == 2) {
                    fm.ascent -= currentSpanRemainingHeight / 2;
                    fm.descent += currentSpanRemainingHeight / 2;
                } else {
                    fm.ascent -= currentSpanRemainingHeight;
                }
            }

            // Same adjustment for top and bottom.
            previousFmLineHeight = fm.bottom - fm.top;
            currentSpanLineHeight = previousFmLineHeight + v - spanTop;
            currentSpanRemainingHeight = spanHeight - currentSpanLineHeight;

            if (currentSpanRemainingHeight > 0) {
                if (alignment == 3) {
                    fm.bottom += currentSpanRemainingHeight;
                } else if (alignment == 2) {
                    fm.top -= currentSpanRemainingHeight / 2;
                    fm.bottom += currentSpanRemainingHeight / 2;
                } else {
                    fm.top -= currentSpanRemainingHeight;
                }
            }

            // Clears the shared cache after the span's last line so the next span stores fresh
            // metrics; text must be a Spanned, as the cast requires.
            if (end == ((Spanned) text).getSpanEnd(this)) {
                cachedFontMetrics = null;
            }
        }
    }

    /**
     * Draws its text centered vertically in the line instead of on the normal baseline; getSize
     * measures the text width and leaves fm alone, so the line height is unchanged.
     */
    static class VerticalAlignSpan extends ReplacementSpan {

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text.subSequence(start, end).toString());
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            CharSequence subText = text.subSequence(start, end);
            // Example: top 0, bottom 40, y 30, ascent -20 and descent 6 give a text center of 23
            // and a line center of 20, so the text is drawn at baseline 27.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Shift the text so its vertical center matches the center of the line
            canvas.drawText(subText.toString(), x,
                    y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2), paint);
        }
    }
}
