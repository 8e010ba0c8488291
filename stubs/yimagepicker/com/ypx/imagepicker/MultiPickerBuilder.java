// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Sets up a pick. The kinds of media, the count and the crop are used; the grid's options (columns,
 * camera cell, preview, video length, pre-selected and shielded items) are kept as given, since
 * this stand-in picks through the system's picker.
 */
public class MultiPickerBuilder {

    private final IPickerPresenter presenter;
    private final CropConfig config = new CropConfig();
    private int columnCount = 4;
    private long maxVideoDuration;
    private ArrayList<ImageItem> lastImageList;
    private ArrayList<ImageItem> shieldImageList;
    private final boolean[] gridOptions = new boolean[10];
    private int selectMode;
    private int cropStyle;

    MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    /** The kinds of media offered. */
    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.setMimeTypes(mimeTypes);
        return this;
    }

    /** Kinds taken out of those offered. */
    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        config.removeMimeTypes(mimeTypes);
        return this;
    }

    /** How many items may be chosen. */
    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
        return this;
    }

    /** The crop frame's width to height. */
    public MultiPickerBuilder setCropRatio(int x, int y) {
        config.setCropRatio(x, y);
        return this;
    }

    /** The crop frame's distance from the screen's sides, in px. */
    public MultiPickerBuilder cropRectMinMargin(int margin) {
        config.setCropRectMargin(margin);
        return this;
    }

    /** The colour of the shade outside the crop frame. */
    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        config.setCropMaskColor(color);
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        cropStyle = style;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int count) {
        columnCount = count;
        return this;
    }

    /**
     * Kept as given and never read; here the max count alone decides between one item and many.
     */
    public MultiPickerBuilder setSelectMode(int value) {
        selectMode = value;
        return this;
    }

    public MultiPickerBuilder setMaxVideoDuration(long duration) {
        maxVideoDuration = duration;
        return this;
    }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
        lastImageList = list;
        return this;
    }

    public MultiPickerBuilder setShieldList(ArrayList<ImageItem> list) {
        shieldImageList = list;
        return this;
    }

    /**
     * Kept as given; YImagePicker can save the crop in DCIM, but PickerHost always saves it in the
     * app's cache.
     */
    public MultiPickerBuilder cropSaveInDCIM(boolean value) {
        gridOptions[0] = value;
        return this;
    }

    public MultiPickerBuilder showCamera(boolean value) {
        gridOptions[1] = value;
        return this;
    }

    public MultiPickerBuilder setPreview(boolean value) {
        gridOptions[2] = value;
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean value) {
        gridOptions[3] = value;
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean value) {
        gridOptions[4] = value;
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean value) {
        gridOptions[5] = value;
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean value) {
        gridOptions[6] = value;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean value) {
        gridOptions[7] = value;
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean value) {
        gridOptions[8] = value;
        return this;
    }

    /** Picks the items. */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        PickerHost.pick(activity, presenter, config, items -> PickerHost.deliver(activity, presenter, config, items, listener));
    }

    /** Picks one image and crops it. */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        config.setMaxCount(1);
        PickerHost.pick(activity, presenter, config, items -> {
            if (items.isEmpty()) {
                PickerHost.deliver(activity, presenter, config, items, listener);
            } else {
                PickerHost.crop(activity, presenter, config, items.get(0), listener);
            }
        });
    }
}
