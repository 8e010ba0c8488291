/*
 * Sizes a RelativeLayout so its height follows its width through a float ratio read once from XML
 * attributes at construction, defaulting to 1.0 when the attribute is absent, and applied on every
 * measure pass.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.studio.R;

public class PictureLayout extends RelativeLayout {

    private float aspectRatio;

    public PictureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PictureLayout);
        aspectRatio = a.getFloat(0, 1.0f);
        Log.logTaskMessage("DMC", aspectRatio + "");
        a.recycle();        //注意回收

    }

    public PictureLayout(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 依据图片的宽度和宽高比，设置当前layout的宽高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is divided by the ratio and truncated to int, so a 1080-pixel width with ratio
        // 1.5 gives an exact 720-pixel height, and ratio 1.0 gives a square; the width spec itself
        // is passed on unchanged.
        int height = (int) (width / aspectRatio);
        int heightSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // 设置自身的宽高
        super.onMeasure(widthMeasureSpec, heightSize);
    }
}
