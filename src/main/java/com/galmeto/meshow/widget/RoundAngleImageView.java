/*
 * Draws an ImageView with rounded corners. It renders the normal view into an offscreen bitmap,
 * erases the four corner areas outside quarter-ellipses, and copies the result to the real canvas.
 * The radii come from styled attributes, or else from a default of 15 scaled by screen density.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.StyleableRes;

public class RoundAngleImageView extends ImageView {  

    private Paint cornerPaint,bitmapPaint;  
    private int radiusX = 15;  
    private int radiusY = 15;  
   

    public RoundAngleImageView(Context context) {  
        super(context);  
        init(context,null);
    }  
    
    public RoundAngleImageView(Context context, AttributeSet attrs){  
        super(context,attrs);  
        init(context,attrs);
    }  

    public RoundAngleImageView(Context context,AttributeSet attrs,int defStyle){  
        super(context,attrs,defStyle);
        init(context,attrs);
    }

    /** 初始化 */
    private void init(Context context,AttributeSet attrs){
		
    	if (attrs != null) {
    		TypedArray arr = context.obtainStyledAttributes(attrs, StyleableRes.RoundAngleImageView);
        	// With attributes, the values are already in pixels, and the unscaled 15 is the
        	// fallback.
        	radiusX = arr.getDimensionPixelSize(0,radiusX);
        	radiusY = arr.getDimensionPixelSize(1,radiusY);
        } else {
        	// Without attributes the defaults are multiplied by density. The compound assignment
        	// truncates to int: 15 * 2.75 = 41.25 becomes 41.
        	final float scale = context.getResources().getDisplayMetrics().density;
        	radiusX *= scale;
        	radiusY *= scale;        	
        }
    	
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this opaque paint draws, so each path drawn
        // with it cuts that area out of the bitmap.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }
    

    @Override    
    public void draw(Canvas canvas) {    
        // A fresh ARGB_8888 bitmap keeps the cut corners transparent, and it is recycled after
        // copying. Bitmap.createBitmap throws IllegalArgumentException when the view has zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        super.draw(canvas1);
        
        //LeftTop
        Path path = new Path();
        // Each corner path goes from one edge point to the corner, then to the other edge point,
        // then back along the arc of the ellipse in a 2*radiusX by 2*radiusY box. Closing it
        // encloses only the area outside the arc.
        path.moveTo(0,radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX,0);    
        path.arcTo(new RectF(0,0,radiusX*2,radiusY*2),-90,-90);
        path.close();    
        canvas1.drawPath(path,cornerPaint);
        //RightTop
        path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth()-radiusX,0);    
        path.arcTo(new RectF(getWidth()-radiusX*2,0,getWidth(),0+radiusY*2),-90,90);
        path.close();    
        canvas1.drawPath(path,cornerPaint);

        //LeftBottom
        path = new Path();
        path.moveTo(0,getHeight()-radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX,getHeight());
        path.arcTo(new RectF(0,getHeight()-radiusY*2,0+radiusX*2,getHeight()),90,90);                       
        path.close();  
        canvas1.drawPath(path,cornerPaint);

        //RightBottom
        path = new Path();
        path.moveTo(getWidth()-radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(),getHeight()-radiusY);
        path.arcTo(new RectF(getWidth()-radiusX*2,getHeight()-radiusY*2,getWidth(),getHeight()),0,90);
        path.close();   
        canvas1.drawPath(path,cornerPaint);

        // bitmapPaint has no xfermode, so the finished bitmap is drawn with normal source-over
        // blending.
        canvas.drawBitmap(bitmap,0,0,bitmapPaint);
        bitmap.recycle();
    }
  
}
