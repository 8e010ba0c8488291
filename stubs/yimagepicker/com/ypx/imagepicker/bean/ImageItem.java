// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

/** One picked (or taken, or cropped) image or video. */
public class ImageItem implements Serializable {

    /** The file path, when the media is a file of the app's own (a photo taken, a crop). */
    public String path;
    private transient Uri uri;
    private String mimeType;
    private String cropUrl;

    public ImageItem() {
    }

    /** The content Uri, when the media came from another app; null for the app's own files. */
    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The cropped file's path after a crop, otherwise the path. */
    public String getCropUrl() {
        return cropUrl != null ? cropUrl : path;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    /** The path, or the Uri's text when there is no path. */
    public String getPath() {
        if (path != null) {
            return path;
        }
        return uri == null ? null : uri.toString();
    }
}
