/*
 * Draws the image clipped to an oval, over an optional white disc and under an optional stroked
 * border ring. onDraw paints the image into an offscreen layer, then blends in a cached oval mask
 * with DST_IN so only pixels inside the oval remain, and then strokes the border on the main
 * canvas. The mask is built at the current view size and reused until setBorderWidth clears it.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Util;

public class CircleImageView extends ImageView {
	
	private Bitmap maskBitmap;

	public CircleImageView(Context context) {
		super(context);
	}
	
	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.circleImageView);
		// Field initializers run inside the delegated constructor, so the values assigned here
		// replace the defaults of 2 and white.
		borderWidth = Util.dip2px(context, 2.0f);
		borderColor = context.getResources().getColor(R.color.circleBorder);
		// Attribute 0 of the circleImageView styleable, when set, overrides the 2dp default.
		borderWidth = a.getInt(0,borderWidth);
		a.recycle();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int borderWidth = 2;
	private int borderColor = Color.WHITE;

	private Paint maskPaint;
	private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private boolean skipMask = false;
	private boolean drawBackground = true;
	
	public final void disableBorder() {
		this.borderWidth = 0;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		// the cached mask is cut for the old border
		maskBitmap = null;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	/**
	 * Whether a white disc is drawn under the image, so transparent parts of it show white.
	 */
	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (skipMask) {
			super.onDraw(canvas);
			return;
		}
		if (null != getDrawable()) {
			if (null == maskPaint) {
				Paint maskPaint = new Paint();
				maskPaint.setFilterBitmap(false);
				maskPaint.setAntiAlias(true);
				maskPaint.setXfermode(MASK_XFERMODE);
				this.maskPaint = maskPaint;
			}
			int width = getWidth();
			int height = getHeight();
			if (drawBackground) {
				Paint backgroundPaint = new Paint();
				backgroundPaint.setAntiAlias(true);
				backgroundPaint.setColor(Color.WHITE);
				canvas.drawOval(new RectF(0, 0, width, height), backgroundPaint);
			}
			
			// The layer confines the DST_IN blend to the image drawn into it, so the white disc
			// already on the canvas beneath is not cut away.
			int saveCount = canvas.saveLayer(0, 0, width, height, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			
			super.onDraw(canvas);
		            
			if (null == maskBitmap || maskBitmap.isRecycled()) {
				Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvaz = new Canvas(maskBitmap);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				int offset;
				// The mask oval is inset so its rim sits under the border: borderWidth 6 gives
				// offset 3, and any width up to 3 gives offset 1.
				if (this.borderWidth - 3 > 0) {
					offset = this.borderWidth - 3;
				} else {
					offset = 1;
				}
				canvaz.drawOval(new RectF(offset, offset, width - offset,
						height - offset), paint);
				this.maskBitmap = maskBitmap;
			}
			
			canvas.drawBitmap(this.maskBitmap, 0, 0, maskPaint);
			canvas.restoreToCount(saveCount);
			
			if (borderWidth != 0) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);
				paint.setColor(borderColor);
				paint.setStrokeWidth(borderWidth);
				// Shift binds looser than subtraction, so the radius is (width - borderWidth) / 2.
				// With width 100 and border 6 the radius is 47, and the 6px stroke spans 44 to 50,
				// ending at the view edge.
				canvas.drawCircle(width >> 1, height >> 1, width - borderWidth
						>> 1, paint);
			}
		}
	}
}
