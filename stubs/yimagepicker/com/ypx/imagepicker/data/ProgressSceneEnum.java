// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.data;

/** Why the picker asks its presenter for a progress dialog. */
public enum ProgressSceneEnum {
    loadMediaItem,
    crop
}
