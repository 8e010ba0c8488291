/*
 * Draws bitmaps side by side and scrolls them horizontally without end by redrawing itself every
 * frame. The constructor builds the bitmaps from styled attributes, either from a drawable array
 * shown in a random order or from one drawable scaled to screen height. onDraw tiles them from the
 * current offset across the visible width. While running, it then moves the offset and invalidates
 * again. The measured height is the tallest bitmap.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galmeto.kkcommon.Global;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * ScrollingImageView implements a View that will show repeating bitmap continuously with automatic scrolling.
 */
public class ScrollingImageView extends View {
    private int maxHeight = 0;
    private List<Bitmap> bitmaps;
    private boolean running;
    private float speed;
    /**
     * Indexes into bitmaps giving the display sequence; drawing wraps back to its start after the
     * last entry.
     */
    private int[] bitmapOrder;
    private int currentIndex = 0;
    private Rect clipBounds = new Rect();
    /**
     * Zero or negative pixel shift of the leftmost bitmap; it only decreases and is pulled back as
     * bitmaps scroll out.
     */
    private float scrollOffset = 0;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollingImageView, 0, 0);

        int startMode;
        try {
            final int delayDefault = 0;
            final float speedDefault = 10f;
            final int totalRandomImages = 2000;

            startMode = a.getInt(0, delayDefault);
            speed = a.getDimension(      
                    3
                    , speedDefault
            );
            int totalImageCount = a.getInt(2, totalRandomImages);

            int repeatResId = a.getResourceId(1, 0);
            int[] repeat = new int[0];
            if (repeatResId > 0) {
                repeat = getResources().getIntArray(repeatResId);
            }

            // 3 (a string value) is a single drawable
            int type = isInEditMode() ? 3 : a.peekValue(4).type;
            
            // a reference is an array of drawables
            if (type == TypedValue.TYPE_REFERENCE) {
                int id = a.getResourceId(4, 0);
                TypedArray values = getResources().obtainTypedArray(id);
                try {
                    // calc total repeat count
                    int totalRepeat = 0;
                    for (int time :  repeat) {
                        totalRepeat += time;
                    }
                    bitmaps = new ArrayList<Bitmap>(Math.max(values.length(), totalRepeat));
                    for (int i = 0; i < values.length(); i++) {
                        // Each drawable is added repeat[i] times, at least once, or once when no
                        // count is given for it: drawables A, B and C with counts {2, 0} give A,
                        // A, B, C.
                        int repeatCount = 1;
                        if (   (repeat.length > 0)
                            && (i < repeat.length) ) {
                            repeatCount = Math.max(1, repeat[i]);
                        }
                        int resId = values.getResourceId(i, 0);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                        for (int j = 0; j < repeatCount; j++) {
                            bitmaps.add(bitmap);
                        }
                        maxHeight = Math.max(bitmap.getHeight(), maxHeight);
                    }
                    
                    // random display order
                    Random random = new Random();
                    // Every slot picks a list entry uniformly, so in the A, A, B, C case A fills
                    // about half the slots.
                    bitmapOrder = new int[totalImageCount];
                    for (int i = 0; i < bitmapOrder.length; i++) {
                        bitmapOrder[i] = random.nextInt(bitmaps.size());
                    }
                } finally {
                    values.recycle();
                }
            } else if (type == TypedValue.TYPE_STRING) {
                // Only this single-drawable case is scaled to screen height; drawables from an
                // array keep their decoded size.
                Bitmap bitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), a.getResourceId(4, 0)));
                if (bitmap != null) {
                    bitmaps = Collections.singletonList(bitmap);
                    bitmapOrder = new int[]{0};
                    maxHeight = bitmaps.get(0).getHeight();
                } else {
                    bitmaps = Collections.emptyList();
                }
            }
        } finally {
            a.recycle();
        }
        
        // Start mode 0, the default, begins scrolling at once; other values leave the view still
        // until start is called.
        if (startMode == 0) {
            start();
        }
    }

    //传入的bitmap缩放后会被回收，不应该再使用
    public static Bitmap scaleBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Both axes use screen height divided by bitmap height, which keeps the aspect ratio: a
        // 400 by 200 bitmap on a 1920-pixel-high screen is scaled 9.6 times to 3840 by 1920.
        float scaleHeight = (float)Global.getScreenHeight()/(float)height;
        float scaleWidth = (float)Global.getScreenHeight()/(float)height;
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap,0, 0, width, height,matrix,true);
        // 如果原图不是缩放后的图，且原图未被回收，则回收原图
        if(!bitmap.equals(scaleBitmap) && !bitmap.isRecycled()){
            bitmap.recycle();
        }

        return scaleBitmap;
    }


    // x is original scrolling position
    private float mirrorX(float bitmapWidth, float x) {
        // draw mirror reversed bitmap when scrolling backward
        return (speed < 0) ? clipBounds.width() - bitmapWidth - x : x;
    }
    
    private Bitmap getBitmap(int index) {
        return bitmaps.get(bitmapOrder[index]);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty list draws nothing and also never invalidates, so no redraw loop runs.
        if (   (canvas != null)
            && (!bitmaps.isEmpty()) ) {
            canvas.getClipBounds(clipBounds);
            // handle   scrolling overflow
            while (scrollOffset <= -getBitmap(currentIndex).getWidth()) {
                // Once the leftmost bitmap has scrolled fully out, the offset moves forward by its
                // width and the next slot becomes leftmost: a width of 300 and an offset of -310
                // give an offset of -10 and the next index.
                scrollOffset += getBitmap(currentIndex).getWidth();
                currentIndex = (currentIndex + 1) % bitmapOrder.length;
            }
            float width = scrollOffset;
            // Bitmaps are laid end to end from the offset until the visible width is covered,
            // wrapping around the sequence.
            for (int i = 0; width < clipBounds.width(); i++) {
                Bitmap bitmap = getBitmap((currentIndex + i) % bitmapOrder.length);
                float bitmapWidth = bitmap.getWidth();
                // For negative speed, mirrorX flips each x about the clip width so the strip moves
                // the other way: with a clip of 1000 and a bitmap of 300, x 0 is drawn at 700.
                canvas.drawBitmap(bitmap, 
                                   mirrorX(bitmapWidth, width), 
                                   0, 
                                   null);
                width += bitmapWidth;
            }
            // Invalidating asks for another onDraw, which keeps the animation going. When the view
            // is not running or the speed is 0, the loop stops. The absolute speed is used because
            // mirrorX handles the direction.
            if (running && speed != 0) {
                scrollOffset -= Math.abs(speed);
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int hSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(hSize, maxHeight);
    }

    public void setSpeed (float speed) {
        this.speed = speed;
        // Invalidating restarts the redraw loop, which stops while the speed is 0.
        if (running) {
            invalidate();
        }
    }

    public void start() {
        // Calls made while the view is already running do nothing; the invalidate draws the first
        // frame of the loop.
        if (!running) {
            running = true;
            invalidate();
        }
    }
}
