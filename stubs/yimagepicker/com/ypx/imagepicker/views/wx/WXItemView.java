// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.widget.ImageView;

import com.ypx.imagepicker.views.base.PickerItemView;

/** The default grid cell: a square-cropped thumbnail. */
public class WXItemView extends PickerItemView {

    private final ImageView imageView;

    public WXItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
