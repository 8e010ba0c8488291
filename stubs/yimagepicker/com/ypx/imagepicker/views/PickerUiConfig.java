// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.views;

/**
 * The picker's looks. The crop screen uses the crop view's background colour, the folder list's
 * margin (as its bottom space) and the provider's controls; the other colours and settings are kept
 * for a picker UI that this stand-in hands to the system's picker.
 */
public class PickerUiConfig {
    /**
     * This stub stores the theme, status-bar, background and folder-direction values without
     * getters, whereas YImagePicker's PickerUiConfig exposes them and applies them to its picker
     * screens.
     */
    private int themeColor;
    private boolean showStatusBar;
    private int statusBarColor;
    private int pickerBackgroundColor;
    private int singleCropBackgroundColor;
    private int previewBackgroundColor;
    private int folderListOpenDirection;
    private int singleCropBottomMargin;
    private int cropBackgroundColor = 0xff000000;
    private PickerUiProvider provider = new PickerUiProvider();

    public void setThemeColor(int color) {
        themeColor = color;
    }

    public void setShowStatusBar(boolean value) {
        showStatusBar = value;
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void setPickerBackgroundColor(int color) {
        pickerBackgroundColor = color;
    }

    public void setSingleCropBackgroundColor(int color) {
        singleCropBackgroundColor = color;
    }

    public void setPreviewBackgroundColor(int color) {
        previewBackgroundColor = color;
    }

    public void setFolderListOpenDirection(int value) {
        folderListOpenDirection = value;
    }

    /** The folder list's margin, in px; this stand-in has no folder list and leaves it under the image on the crop screen. */
    public void setFolderListOpenMaxMargin(int margin) {
        singleCropBottomMargin = margin;
    }

    public int getSingleCropBottomMargin() {
        return singleCropBottomMargin;
    }

    /** The crop view's background; here, the crop screen's. */
    public void setCropViewBackgroundColor(int color) {
        cropBackgroundColor = color;
    }

    public int getCropBackgroundColor() {
        return cropBackgroundColor;
    }

    public void setPickerUiProvider(PickerUiProvider uiProvider) {
        provider = uiProvider == null ? new PickerUiProvider() : uiProvider;
    }

    public PickerUiProvider getPickerUiProvider() {
        return provider;
    }
}
