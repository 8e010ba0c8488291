// Stand-in for an obfuscated Glide-3-style image loader (com.a.a), not served here: hands on to Glide.
package com.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** Loads images into views, through Glide. */
public class i_2 {
    private final RequestManager manager;

    private i_2(RequestManager manager) {
        this.manager = manager;
    }

    /** The loader of a context. */
    public static i_2 c(Context context) {
        return new i_2(Glide.with(context));
    }

    /** A load of the image at url. */
    public Request a(String url) {
        return new Request(manager.load(url));
    }

    /** One load being set up. */
    public static class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** Crops the image to fill the view. */
        public Request h() {
            builder = builder.centerCrop();
            return this;
        }

        /** Shows this drawable until the image is there (and if it fails). */
        public Request a(int placeholderRes) {
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
            return this;
        }

        /** Loads the image at this size, in px. */
        public Request a(int width, int height) {
            builder = builder.override(width, height);
            return this;
        }

        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
