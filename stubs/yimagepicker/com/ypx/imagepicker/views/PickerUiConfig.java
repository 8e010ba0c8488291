// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.views;

/**
 * The picker's looks. The crop screen uses its background colour, its bottom space and the
 * provider's controls; the grid and bar colours are kept for a picker UI that this stand-in hands
 * to the system's picker.
 */
public class PickerUiConfig {
    private int themeColor;
    private boolean o〇0〇8o〇;
    private int pickerBackgroundColor;
    private int titleBarBackgroundColor;
    private int titleTextColor;
    private int bottomBarBackgroundColor;
    private int O〇〇〇o;
    private int singleCropBottomMargin;
    private int cropBackgroundColor = 0xff000000;
    private PickerUiProvider provider = new PickerUiProvider();

    public void O〇8O08OOo(int color) {
        themeColor = color;
    }

    public void o〇0〇8o〇(boolean value) {
        o〇0〇8o〇 = value;
    }

    public void O〇0O8Oo(int color) {
        pickerBackgroundColor = color;
    }

    public void 〇O8O00oo〇(int color) {
        titleBarBackgroundColor = color;
    }

    public void OoO08o(int color) {
        titleTextColor = color;
    }

    public void o8o0(int color) {
        bottomBarBackgroundColor = color;
    }

    public void O〇〇〇o(int value) {
        O〇〇〇o = value;
    }

    /** Space left under the image on the crop screen, in px. */
    public void 〇8〇0(int margin) {
        singleCropBottomMargin = margin;
    }

    public int getSingleCropBottomMargin() {
        return singleCropBottomMargin;
    }

    /** The crop screen's background. */
    public void O〇o8ooOo〇(int color) {
        cropBackgroundColor = color;
    }

    public int getCropBackgroundColor() {
        return cropBackgroundColor;
    }

    public void 〇oO00O(PickerUiProvider uiProvider) {
        provider = uiProvider == null ? new PickerUiProvider() : uiProvider;
    }

    public PickerUiProvider getPickerUiProvider() {
        return provider;
    }
}
