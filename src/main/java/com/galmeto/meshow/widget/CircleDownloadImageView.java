/*
 * ImageView that paints its image as a center-cropped circle through a BitmapShader, with an
 * optional stroked border ring, and can fetch its image from a URL. Every image setter turns the
 * new drawable into sourceBitmap and calls updateBitmap, which rebuilds the shader, scales and
 * offsets it to fill the area inside the border, and computes both radii. onSizeChanged and
 * setBorderWidth also rerun updateBitmap. loadUrl cancels any earlier UrlLoadTask before starting
 * a new one.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;

/**
 * 获取头像失败的时候，不显示占位图
 * 
 */
public class CircleDownloadImageView extends ImageView {
	
	private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
	private static final Bitmap.Config cfg = Bitmap.Config.ARGB_8888;

	private final RectF innerDrawable = new RectF();
	private final RectF outerDrawable = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private int bitmapWidth, bitmapHeight;
	private float outerRadius, innerRadius;
	Context context;

	private Bitmap sourceBitmap;
	private BitmapShader bitmapShader;

	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private boolean showPlaceholder = false;

	public CircleDownloadImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CircleDownloadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleDownloadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.borderWidth = 0;
		this.borderColor = context.getResources().getColor(ColorRes.circleBorder);
		init();
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. A ColorDrawable is rendered into a 1x1 bitmap,
	 * which the shader scales into a solid fill. Any other drawable is drawn at its intrinsic
	 * size. Null input, or running out of memory, gives null.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (null != drawable) {
			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable) drawable).getBitmap();
			}
			try {
				Bitmap bitmap;
				if (drawable instanceof ColorDrawable) {
					bitmap = Bitmap.createBitmap(1, 1, cfg);
				} else {
					bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(), cfg);
				}
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return bitmap;
			} catch (OutOfMemoryError e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * These two fields have no initializers, so a pendingSetup written while the superclass
	 * constructor runs is not reset before init reads it.
	 */
	private boolean ready;
	private boolean pendingSetup;

	private void init() {
		// super is called because this class's own setScaleType would return without applying
		// CENTER_CROP.
		super.setScaleType(defaultScaleType);
		ready = true;
		if (pendingSetup) {
			updateBitmap();
			pendingSetup = false;
		}

	}

	private void updateBitmap() {
		// Setters can run inside the ImageView constructor, before fields such as imagePaint are
		// assigned, so the work waits for init.
		if (!ready) {
			pendingSetup = true;
			return;
		}

		if (sourceBitmap == null) {
			return;
		}

		bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(bitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		// Before layout the size is 0, which gives negative rects; onSizeChanged reruns this once
		// the real size is known.
		outerDrawable.set(0, 0, getWidth(), getHeight());
		// For a 100x100 view with borderWidth 4, innerDrawable runs from 4 to 96 (size 92).
		// outerRadius 46 carries the image, and innerRadius 48 centers the 4px border so it spans
		// 46 to 50, touching both the image edge and the view edge.
		innerRadius = Math.min((outerDrawable.height() - borderWidth) / 2,
				(outerDrawable.width() - borderWidth) / 2);

		innerDrawable.set(borderWidth, borderWidth, outerDrawable.width() - borderWidth, outerDrawable.height() - borderWidth);
		outerRadius = Math.min(innerDrawable.height() / 2, innerDrawable.width() / 2);

		mShaderMatrix.set(null);

		float dx = 0;
		float dy = 0;

		// Center-crop: a bitmap that is relatively wider than the inner rect is scaled to its
		// height and centered horizontally; otherwise it is scaled to its width and centered
		// vertically. A 200x100 bitmap in a 92x92 rect scales by 0.92 to 184x92, giving dx = -46.
		if (bitmapWidth * innerDrawable.height() > innerDrawable.width() * bitmapHeight) {
			final float scale = innerDrawable.height() / bitmapHeight;
			dx = (innerDrawable.width() - bitmapWidth * scale) * 0.5f;
			mShaderMatrix.setScale(scale, scale);

		} else {
			final float scale = innerDrawable.width() / bitmapWidth;
			dy = (innerDrawable.height() - bitmapHeight * scale) * 0.5f;
			mShaderMatrix.setScale(scale, scale);

		}

		// Adding 0.5 and casting truncates toward zero, so a dx of -46 becomes -45. borderWidth
		// then shifts the image onto innerDrawable, giving -41 for a border of 4.
		mShaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f)
				+ borderWidth);

		bitmapShader.setLocalMatrix(mShaderMatrix);
		invalidate();
	}

	public final void setWhiteBorder() {
		if (Color.WHITE != borderColor) {
			borderColor = Color.WHITE;
			borderPaint.setColor(borderColor);
			invalidate();
		}
	}

	public final void setBorderWidth(int w) {
		if (w != borderWidth) {
			borderWidth = w;
			updateBitmap();
		}
	}

	public ImageLoadListener listener;

	public final void setOnLoadListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	private String currentUrl;
	private AsyncTask loadTask;

	/**
	 * The id is passed on as the URL string. Any earlier task is cancelled first; a null or empty
	 * id starts nothing and leaves currentUrl unchanged.
	 */
	public final void loadUrl(String thirdId) {
		if (null != loadTask) {
			loadTask.cancel(true);
		}
		if (showPlaceholder) {
			setImageResource(DrawableRes.avatarPlaceholder);
		}
		if (!TextUtils.isEmpty(thirdId)) {
			loadTask = new UrlLoadTask(this);
			currentUrl = thirdId;
			loadTask.execute(new String[] { thirdId });
		}
	}

	public final void disablePlaceholder() {
		showPlaceholder = false;
	}

	@Override
	public ScaleType getScaleType() {
		return defaultScaleType;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so without a drawable nothing is painted.
		if (null != getDrawable()) {
			canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, outerRadius, imagePaint);
			if (borderWidth != 0) {
				canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, innerRadius, borderPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		sourceBitmap = bm;
		updateBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		sourceBitmap = toBitmap(drawable);
		updateBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		sourceBitmap = toBitmap(getDrawable());
		updateBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		sourceBitmap = toBitmap(getDrawable());
		updateBitmap();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// CENTER_CROP is accepted silently because it is already fixed; any other scale type
		// throws.
		if (scaleType == ScaleType.CENTER_CROP) {
			return;
		} else {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
					scaleType));
		}
	}

}
