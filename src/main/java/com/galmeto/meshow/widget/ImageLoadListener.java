/*
 * Called on the main thread by UrlLoadTask when no bitmap results.
 */
package com.galmeto.meshow.widget;

/**
 * Told by CircleDownloadImageView when a picture could not be downloaded or decoded.
 */
public interface ImageLoadListener {

    void onLoadFailed();
}
