/*
 * Shows a tall bitmap by cutting it into horizontal strips no taller than the GL maximum texture
 * size and drawing them stacked. setImageBitmap resizes the view to screen width at the image's
 * aspect ratio, clears tiles and starts a worker thread that JPEG-compresses the source, opens a
 * BitmapRegionDecoder on the bytes and decodes each strip into tiles. tiles is shared between that
 * thread and onDraw, which stretches each tile into an equal band of the view height, and
 * postInvalidate is called as strips arrive. maxTextureSize is read once, when the class loads.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BigImageView extends ImageView {
    private Rect srcRect;
    private Rect dstRect;
    private Rect regionRect;
    private Paint paint;
    private int screenWidth;
    //数据源
    private BitmapRegionDecoder regionDecoder;

    //分片的Bitmap
    private List<Bitmap> tiles;
    //分割的Bitmap数量
    int tileCount;

    /**
     * Strip height limit in pixels, set by the static block below.
     */
    private static int maxTextureSize;

    public BigImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = Global.windowWidth;

        tiles = new ArrayList<>();

        srcRect = new Rect();
        dstRect = new Rect();
        regionRect = new Rect();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only null before init, which the constructor always runs.
        if (tiles == null) {
            return;
        }
        int count = tiles.size();
        int preDstBottom = -1;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = tiles.get(i);

            dstRect.left = 0;
            // For the first tile the top is 0; later tops are replaced by the previous bottom, so
            // bands abut.
            dstRect.top = i * getHeight() / count;
            if (preDstBottom > -1) {
                dstRect.top = preDstBottom;
            }
            dstRect.right = getWidth();
            // Every band is height/count tall; a 900px view with 3 tiles gives 0-300, 300-600 and
            // 600-900.
            dstRect.bottom = dstRect.top + getHeight() / count;

            preDstBottom = dstRect.bottom;

            Log.logTaskMessage("BigImageView", "onDraw count = " + count + " ** src = " + srcRect.toString() + " ** dst = " + dstRect);
            // A null src rect scales the whole tile into dstRect.
            canvas.drawBitmap(bitmap, null, dstRect, paint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap source) {
        super.setImageBitmap(source);
        if (source != null) {
            //设置ImageView大小
            float imageHeight = source.getHeight();
            float imageWidth = source.getWidth();

            //按照图片的比例，显示到当前设定宽度的ImageView上
            float heightDivideWidth = imageHeight / imageWidth;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = screenWidth;
            // A 500x5000 image on a 1080px-wide screen has ratio 10, giving a height of 10800px.
            layoutParams.height = (int) (layoutParams.width * heightDivideWidth);
            setLayoutParams(layoutParams);
        }
        tiles.clear();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The tile count is the height divided by the texture size, rounded up.
                    tileCount = (source.getHeight() + maxTextureSize - 1) / maxTextureSize;
                    //压缩为JPEG后转为输入流，供区域解码使用
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // With a null source the getHeight call above throws inside the try, so the
                    // exception is printed and no tiles are added.
                    source.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
                    regionDecoder = BitmapRegionDecoder.newInstance(is, true);

                    Log.logTaskMessage("BigImageView", "setImageBitmap imageCount = " + tileCount +
                            " ** maxHeight = " + maxTextureSize + " ** bm.getHeight() = " + source.getHeight());
                    for (int i = 0; i < tileCount; i++) {
                        regionRect.left = 0;
                        // With 3 strips of a 5000px image the tops are 0, 1666 and 3333, each
                        // strip 5000/3 = 1666px tall.
                        regionRect.top = i * source.getHeight() / tileCount;
                        regionRect.right = source.getWidth();
                        regionRect.bottom = regionRect.top + source.getHeight() / tileCount;
                        Bitmap bitmap = regionDecoder.decodeRegion(regionRect, null);
                        tiles.add(bitmap);
                        // Invalidating after each strip lets strips show one by one as they are
                        // decoded.
                        postInvalidate();
                    }
                    postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    static {
        int[] max = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, max, 0);
        // If the query yields less than 2048, 2048 is used as the limit.
        maxTextureSize = Math.max(max[0], 2048);
    }
}
