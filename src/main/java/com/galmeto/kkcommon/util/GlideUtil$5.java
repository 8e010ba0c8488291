package com.galmeto.kkcommon.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Returning true from both methods tells Glide the event is handled, so the target is never given
 * the resource or the error drawable.
 */
class GlideUtil$5 implements RequestListener<Drawable> {
    @Override
    public boolean onResourceReady (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return true;
    }

    @Override
    public boolean onLoadFailed (@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return true;
    }
}
