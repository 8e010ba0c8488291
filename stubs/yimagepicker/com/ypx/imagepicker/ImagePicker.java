// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/** Entry points: pick, take a photo, crop. */
public class ImagePicker {

    private ImagePicker() {
    }

    /** Starts setting up a pick. */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /** Takes a photo, saved as imageName.jpg; copyInDcim is kept as given (it stays in the app's folder). */
    public static void takePhoto(Activity activity, String imageName, boolean copyInDcim, OnImagePickCompleteListener listener) {
        PickerHost.takePhoto(activity, imageName, items -> PickerHost.deliver(activity, null, null, items, listener));
    }

    /** Takes a photo and crops it. */
    public static void takePhotoAndCrop(Activity activity, IPickerPresenter presenter, CropConfig config, OnImagePickCompleteListener listener) {
        PickerHost.takePhoto(activity, "crop_photo_" + System.currentTimeMillis(), items -> {
            if (items.isEmpty()) {
                PickerHost.deliver(activity, presenter, config, items, listener);
            } else {
                PickerHost.crop(activity, presenter, config, items.get(0), listener);
            }
        });
    }

    /** Crops the image at path. */
    public static void crop(Activity activity, IPickerPresenter presenter, CropConfig config, String path, OnImagePickCompleteListener listener) {
        ImageItem item = new ImageItem();
        item.path = path;
        PickerHost.crop(activity, presenter, config, item, listener);
    }
}
