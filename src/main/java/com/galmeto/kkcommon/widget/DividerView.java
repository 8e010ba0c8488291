/*
 * Draws a single dashed line through the centre of the view, horizontal when the
 * dividerOrientation attribute is 0 and vertical for any other value. Dash length, gap, stroke
 * width and colour are read from XML attributes once in the constructor, where the Paint is built.
 * onDraw only picks the line's direction and position.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;

public class DividerView extends View {

    private Paint paint;
    private int dividerOrientation;

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // These fallbacks are raw pixels, used when an attribute is missing: 5px dashes, 5px gaps
        // and a 3px stroke.
        int dashLength = 5;
        int dashSpace = 5;
        int dashWidth = 3;
        int color = Color.BLACK;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs ,R.styleable.DividerView ,0 ,0);
        try {
            dashLength = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashLength, dashLength);
            dashSpace = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashSpace, dashSpace);
            dashWidth = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashWidth, dashWidth);
            color = typedArray.getColor(R.styleable.DividerView_dividerColor, color);
            dividerOrientation = typedArray.getInt(R.styleable.DividerView_dividerOrientation, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if an attribute read throws.
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);  //设置抗锯齿
        paint.setColor(color);  //设置画笔颜色
        paint.setStyle(Paint.Style.STROKE); //设置样式空心
        paint.setStrokeWidth(dashWidth); //设置画笔宽度
        //DashPathEffect用来绘制虚线，第一个参数表示一个{实线长度，虚线长度}的数组，第二个参数0表示位移
        paint.setPathEffect(new DashPathEffect(new float[] { dashLength, dashSpace }, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (dividerOrientation == 0) {
            // The stroke is centred on this line; for example, a 10px tall view with a 3px stroke
            // draws from y 3.5 to 6.5.
            final float y = getHeight() * 0.5f;

            canvas.drawLine(0, y, getWidth(), y, paint);
        } else {

            final float x = getWidth() * 0.5f;

            canvas.drawLine( x, 0, x, getHeight(), paint);
        }
    }
}
