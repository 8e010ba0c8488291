// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.views;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

/** Makes the picker's views; the app overrides what it wants different. */
public class PickerUiProvider {

    /** A grid cell. */
    public PickerItemView getItemView(Context context) {
        return new WXItemView(context);
    }

    /** The controls laid over the crop screen; null gives the screen a plain OK button. */
    public SingleCropControllerView getSingleCropControllerView(Context context) {
        // This stub returns null, while YImagePicker's provider returns its WX-styled crop
        // controls.
        return null;
    }
}
