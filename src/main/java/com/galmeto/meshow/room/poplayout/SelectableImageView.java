/*
 * Draws a colored rectangular outline over the image while its gift is selected. setGiftSelected
 * stores the state and invalidates only when it changes, so a repeated call does not redraw;
 * onDraw then strokes the canvas clip bounds after the normal image drawing.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.util.Logger;

/**
 * 
 * 这个ImageView可以显示礼物是否选择
 * 
 */
public class SelectableImageView extends ImageView
{
    private boolean selected; //礼物选择,选择了之后礼物会有一个描边效果

    //显示描边效果的画笔
    private Paint paint = new Paint();

    //描边的宽度为3dp
    private final static int strokeWidth = (int) (3 * AppConfig.density);

    //描边的颜色
    private final static int selectedColor = Color.parseColor("#B8DE44");

    public SelectableImageView(Context context)
    {
        super(context);
        initPaint();
    }

    /**
     * Every constructor sets up the stroke paint, so all views draw the selection as an outline.
     */
    public SelectableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        //画一个描边的矩形
        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the rectangle's edge and the outer half falls outside the
        // clip, so doubling leaves strokeWidth visible: at density 2 the paint is 12 px wide and 6
        // px show.
        paint.setStrokeWidth(strokeWidth * 2);
    }

    final void setGiftSelected(boolean selected)
    {
        Logger.info("SelectableImageView", "this = " + this + " ,setGiftSelected:" + selected + "::mSelected=" + this.selected);
        if (this.selected != selected)
        {
            this.selected = selected;
            invalidate();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the outline lies on top of the image.
        if (selected)
        {
            //有描边礼物描边效果
            canvas.drawRect(canvas.getClipBounds(), paint);
        }

    }
}
