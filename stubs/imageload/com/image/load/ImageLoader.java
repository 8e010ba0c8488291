// Stand-in for the com.image.load image loader, not served here: hands on to Glide.
package com.image.load;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image from an address into an ImageView, through Glide. */
public class ImageLoader {
    private final Context context;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public Request build() {
        return new Request(context, url);
    }

    /** A load ready to go into a view. */
    public static class Request {
        private final Context context;
        private final String url;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public void into(ImageView view) {
            Glide.with(context).load(url).into(view);
        }
    }
}
