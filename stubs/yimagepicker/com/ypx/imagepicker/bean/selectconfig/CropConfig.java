// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.bean.selectconfig;

/** A crop's settings. */
public class CropConfig extends BaseSelectConfig {
    private String mOOO;
    private int mQuality;
    private boolean mExceedDialog;

    /** Kept as given. */
    public void OOO(String value) {
        mOOO = value;
    }

    /** The frame's width to height. */
    public void OO880(int x, int y) {
        setCropRatio(x, y);
    }

    /** The frame's distance from the screen's sides, in px. */
    public void O〇0880(int margin) {
        setCropRectMargin(margin);
    }

    /** Whether grid lines are drawn in the frame. */
    public void Ooo(boolean show) {
        showGrid = show;
    }

    /** Whether the crop is a circle. */
    public void 〇O〇oo8O〇O(boolean isCircle) {
        circle = isCircle;
    }

    /** Kept as given; crops are saved as JPEG at quality 90. */
    public void 〇0(int quality) {
        mQuality = quality;
    }

    /** The colour of the shade outside the frame. */
    public void o〇88(int color) {
        setCropMaskColor(color);
    }

    /** Kept as given; the frame always lies inside the image here. */
    public void 〇08O(boolean show) {
        mExceedDialog = show;
    }
}
