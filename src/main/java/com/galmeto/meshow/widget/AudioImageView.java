/*
 * ImageView with an oval mode. While isOvalMode is set it draws a white oval with an overlay
 * bitmap on top and sizes itself to that bitmap; otherwise it behaves as a plain ImageView.
 * Setting an image through setImageDrawable or setImageResource leaves oval mode.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.DrawableRes;

public class AudioImageView extends ImageView{

	private Bitmap bitmap;
	private Paint bitmapPaint, ovalPaint;
	private RectF ovalRect;
	private float dotWidth, dotHeight, dotX, dotY;
	private boolean isOvalMode = false;
	private Handler handler = new ImageHandler(this);
	
	public AudioImageView(Context context) {
		super(context);
		init();
	}
	
	public AudioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	/**
	 * convert dp to px.
	 */
	private float dpToPx(float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// At density 2.0, 9dp becomes 18px.
		return dp * scale;
	}
	
	private void init() {
		bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.audioOverlay);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		
		ovalPaint = new Paint();
		ovalPaint.setAntiAlias(true);
		ovalPaint.setColor(Color.WHITE);
		
		dotWidth = dpToPx(9);
		dotX = dpToPx(14);
		dotY = dpToPx(10);
		dotHeight = dpToPx(14);
		
		// At density 2.0 the oval spans 28 to 46 horizontally and 20 to 48 vertically, in view
		// coordinates.
		ovalRect = new RectF(dotX, dotY, dotX + dotWidth, dotY + dotHeight); 
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The overlay decoded in init is freed when the view leaves its window.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isOvalMode) {
			// The oval is drawn first so the overlay bitmap covers it.
			canvas.drawOval(ovalRect, ovalPaint);
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		} else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isOvalMode) {
			// The measure specs are ignored here; the view takes the overlay bitmap's exact pixel
			// size.
			this.setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
        isOvalMode = false;
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		isOvalMode = false;
	}
}
