// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.bean.selectconfig;

/** A crop's settings; the frame's ratio and margin are set through BaseSelectConfig's setters. */
public class CropConfig extends BaseSelectConfig {
    private String cropRestoreInfo;
    private int cropStyle;
    private boolean mExceedDialog;

    /** Kept as given; the crop screen here always starts afresh. */
    public void setCropRestoreInfo(String value) {
        cropRestoreInfo = value;
    }

    /**
     * Whether the crop is saved in the DCIM folder; this stand-in saves crops in the app's cache and
     * takes the flag for whether grid lines are drawn in the frame.
     */
    public void saveInDCIM(boolean show) {
        showGrid = show;
    }

    /** Whether the crop is a circle. */
    public void setCircle(boolean isCircle) {
        circle = isCircle;
    }

    /** Kept as given; this stand-in has one crop style and saves crops as JPEG at quality 90. */
    public void setCropStyle(int style) {
        cropStyle = style;
    }

    /** The colour around the image in the crop; this stand-in shades the screen outside the frame with it. */
    public void setCropGapBackgroundColor(int color) {
        setCropMaskColor(color);
    }

    /** Kept as given; the frame always lies inside the image here. */
    public void 〇08O(boolean show) {
        mExceedDialog = show;
    }
}
