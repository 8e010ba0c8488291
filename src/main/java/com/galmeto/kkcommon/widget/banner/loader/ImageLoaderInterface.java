package com.galmeto.kkcommon.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and loads the page's image into it.
 */
public interface ImageLoaderInterface<T, V extends View> {
    void displayImage(Context context, T path, V imageView);

    V createImageView(Context context, T path, int pos);
}
