/*
 * Draws an ImageView's image clipped to a circle with an optional ring border, and can load an
 * avatar from a URL through a file cache. Every image setter turns the drawable into a bitmap.
 * updateShader then builds a BitmapShader scaled center-crop into the area inside the border, and
 * onDraw paints only that shader circle and the border stroke. loadAvatar cancels any earlier load
 * and can first show a default avatar chosen by sex. It then downloads and decodes on a background
 * thread and sets the result either at once or through a 200 ms cross-fade; failures go to
 * DownloadResultListener.
 */
package com.galmeto.meshow.push.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.push.R;

import java.io.File;

/**
 * 下载并显示圆形头像
 */
public class CircleDownloadImageView extends ImageView {

    /**
     * The only scale type accepted: getScaleType always reports it and setScaleType throws for any
     * other.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Inner area inside the border; the shader image is fitted to it.
     */
    private final RectF image = new RectF();
    /**
     * Full bounds of the view, from which both radii are derived.
     */
    private final RectF view = new RectF();

    private AsyncTask<String, Void, Bitmap> loadTask;
    private String currentUrl;

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    /**
     * Opaque black is kept only by the one-argument constructor; the attribute constructors
     * replace it with the white colour resource.
     */
    private int borderColor =0xff000000;
    private int borderWidth = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float borderRadius;
    private float circleRadius;

    private Context context;

    //是否绘制默认头像
    private boolean drawDefaultHead = false;

    /**
     * The superclass constructor can reach the overridden image setters before initialize runs;
     * while ready is false, updateShader only sets pendingUpdate, and initialize replays that
     * update.
     */
    private boolean ready;
    private boolean pendingUpdate;

    public CircleDownloadImageView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public CircleDownloadImageView(Context context,AttributeSet bgSet, int defaultBg) {
        super(context, bgSet, defaultBg);
        this.context = context;
        borderWidth = 0;
        borderColor =  context.getResources().getColor(R.color.kk_background_white);
        initialize();
    }

    public void setDownLoadResultListener(DownloadResultListener downloadListener){
        this.downloadListener = downloadListener;
    }
    public DownloadResultListener downloadListener;
    public CircleDownloadImageView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so this path also gets a zero border width and the white
        // border colour.
        this(context, attrs, 0);
    }

    private void initialize() {
        // Calls the ImageView setter directly, because the override below validates the value but
        // stores nothing.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }

    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted and does nothing, since initialize already set it; any other
        // value throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is painted, not even the border. The centre uses integer
        // division, so an odd width of 101 centres the circle at x 50.
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both radii and the matrix depend on the view size, so they are rebuilt on every size
        // change; before layout the size is zero and so are the radii.
        updateShader();
    }

    @SuppressWarnings("unused")
    public int getBorderColor() {
        return borderColor;
    }

    @SuppressWarnings("unused")
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @SuppressWarnings("unused")
    public int getBorderWidth() {
        return borderWidth;
    }

    @SuppressWarnings("unused")
    public void setBorderWidth(int borderWidth) {
        // Border width changes the inner area and both radii, so it needs a full updateShader, not
        // just a redraw as for the colour.
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // onDraw paints the shader bitmap and never the drawable, so each setter must refresh
        // bitmap and rebuild the shader.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    private final Runnable transitionFrame = () -> setImageDrawable(getDrawable());

    @Override
    public void invalidateDrawable(Drawable dr) {
        super.invalidateDrawable(dr);
        // onDraw paints only the shader's bitmap, so each frame of a running avatar transition is
        // copied to it again through setImageDrawable, once a frame however often it asks.
        if (dr instanceof TransitionDrawable && dr == getDrawable()) {
            removeCallbacks(transitionFrame);
            postOnAnimation(transitionFrame);
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable already holds a bitmap, which is used as it is without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable has no intrinsic size, so it is drawn into a 1x1 bitmap; the CLAMP
            // shader spreads that one pixel over the whole circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Returning null makes updateShader skip the rebuild, leaving the previous shader in
            // place.
            return null;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        // A null bitmap leaves the previous shader and radii unchanged.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        view.set(0, 0, getWidth(), getHeight());
        // The stroke is centred on its path, so half of (size minus borderWidth) puts its outer
        // edge on the view edge. For a 100x80 view with borderWidth 4: borderRadius is min(38, 48)
        // = 38, the inner area is 92x72, and circleRadius is 36.
        borderRadius = Math.min((view.height() - borderWidth) / 2.0f, (view.width() - borderWidth) / 2.0f);

        image.set(borderWidth, borderWidth, view.width() - borderWidth, view.height() - borderWidth);
        circleRadius = Math.min(image.height() / 2.0f, image.width() / 2.0f);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx;
        float dy;

        // Reset to identity so scale and translation are not added onto the previous layout.
        shaderMatrix.set(null);

        // Center-crop: the aspect ratios are compared by cross-multiplying, and the side that
        // fills the area sets the scale. A 200x100 bitmap in a 92x72 area gives 14400 > 9200, so
        // the scale is 0.72, the scaled width is 144 and dx = -26.
        if (bitmapWidth * image.height() > image.width() * bitmapHeight) {
            scale = image.height() / bitmapHeight;
            dx = (image.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = image.width() / bitmapWidth;
            dx = 0;
            dy = (image.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted by borderWidth so the image starts
        // inside the border. In the example above, (int)(-25.5) truncates to -25, and adding 4
        // gives an x shift of -21.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     使用asyncTask下载和设置头像
     @param url 头像地址
     @param sex 性别，1 为男性默认头像
     @param isOnListView 是否为listView的item 使用（绘制默认头像时为true则直接返回，不设置默认头像也不加载）
     @param hasdefault 为true时以渐变动画从当前图像切换到下载的头像
     */
    public void loadAvatar(String url, int sex, boolean isOnListView, boolean hasdefault) {
        // 取消上个任务
        if (loadTask != null) {
            // Cancelling stops a slower earlier download from replacing a newer avatar, because a
            // cancelled AsyncTask does not run onPostExecute.
            loadTask.cancel(true);
        }

        // 是否绘制默认头像
        if (drawDefaultHead == true) {
            // 列表项中使用时直接返回
            if (isOnListView)
                return;
            // 按性别设置默认头像
            setDefaultAvatar(sex);
        }

        // A null or empty URL starts no load and leaves whatever image is shown, including a
        // default just set.
        if (!TextUtils.isEmpty(url)) {
            loadTask = new AsyncTask<String, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(String... params) {
                    return decodeBitmap(params);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    onBitmapLoaded(bitmap);
                }

                protected Bitmap decodeBitmap(String... params) {
                    Bitmap b = null;
                    String loadUrl = params[0];
                    // The cache file is named from the URL's hashCode, so repeated calls for one
                    // URL reuse the file without downloading.
                    String cachePath = AppConfig.CACHE_PATH + loadUrl.hashCode();
                    File f = new File(cachePath);
                    // 缓存不存在则先下载，下载失败时不解码
                    if (f.exists() || Util.downloadFile(loadUrl, cachePath) >= 0) {
                        // 读取缓存文件并缩放
                        Bitmap avatar = null;
                        try {
                            avatar = BitmapFactory.decodeFile(cachePath);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        if (avatar != null) {
                            // The result is always a square of 40 density-scaled pixels, 80x80 at
                            // density 2, whatever the source's aspect ratio.
                            int size = (int)(40 * AppConfig.density);
                            b = Bitmap.createScaledBitmap(avatar, size, size, true);
                        }
                    }

                    return b;
                }

                protected void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Without the fade, the bitmap is shown at once. With it, the current
                        // drawable fades into the new one, and invalidateDrawable copies each
                        // frame into the shader.
                        if (!hasdefault) {
                            setImageBitmap(bitmap);
                        } else {
                            // 设置头像动画
                            TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
                                    getDrawable(), new BitmapDrawable(context.getResources(), bitmap) });

                            CircleDownloadImageView.this.setImageDrawable(drawable);
                            drawable.startTransition(200);
                        }

                    } else {
                        // Only failures are reported: a null result from a failed download, a
                        // decode error or an empty decode. A successful load has no callback.
                        if(null != downloadListener){
                            downloadListener.onDownloadFailed();
                        }
                    }

                }
            };

            currentUrl = url;
            loadTask = loadTask;
            loadTask.execute(url);
        }
    }

    /**
     * Read at the start of loadAvatar, so it must be set before the call to affect that load.
     */
    public void setDrawDefaultHead(boolean draw) {
        drawDefaultHead = draw;
    }

    private void setDefaultAvatar(int sex) {
        // 1 selects the male default; any other value selects the female one.
        if (sex == 1) {
            setImageResource(R.drawable.kk_head_avatar_men);
        } else {
            setImageResource(R.drawable.kk_head_avatar_women);
        }
    }

    /**
     * Called on the UI thread from onPostExecute when a load returns no bitmap.
     */
    public static interface DownloadResultListener{
        public void  onDownloadFailed();
    }
}
