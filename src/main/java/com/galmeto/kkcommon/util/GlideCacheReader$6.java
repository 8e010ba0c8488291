package com.galmeto.kkcommon.util;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// 加载图片后，根据图片宽高重置显示图片view的高
class GlideCacheReader$6 implements RequestListener<Drawable> {
    ImageView imageView;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide still set the image on the target.
        if(imageView == null){
            return false;
        }
        // FIT_XY stretches the image to fill the view; it matches the image once the height below
        // keeps the aspect ratio.
        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        ViewGroup.LayoutParams vl = imageView.getLayoutParams();
        // Uses the measured width. Before layout this is 0, which gives a height of just the
        // vertical padding.
        int vWidth = imageView.getWidth()
                - imageView.getPaddingLeft()
                - imageView.getPaddingRight();
        float scale = (float) vWidth / (float) resource.getIntrinsicWidth();
        // Example: view content width 300, image 600×400, so scale is 0.5, the height is 200 plus
        // the top and bottom padding.
        int vHeight = Math.round(resource.getIntrinsicHeight() * scale)
                + imageView.getPaddingTop()
                + imageView.getPaddingBottom();
        vl.height = vHeight;
        imageView.setLayoutParams(vl);
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
