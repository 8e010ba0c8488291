// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.data;

/** Given to a presenter that chooses between taking a photo and recording a video. */
public interface ICameraExecutor {
    /** Takes a photo. */
    void takePhoto();

    /** Records a video. */
    void takeVideo();
}
