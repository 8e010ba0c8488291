package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.callbacks.Callback1;

/**
 * Success and failure go to separate callbacks; on failure the preset placeholder bitmap is passed
 * instead of Glide's error drawable.
 */
class GlideUtil$2 extends CustomTarget<Bitmap> {
    Bitmap placeholder;
    Callback1 failureCallback;
    Callback1 successCallback;


    @Override
    public void onResourceReady (@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        if (successCallback != null) {
            successCallback.accept(bitmap);
        }
    }

    @Override
    public void onLoadFailed (@Nullable Drawable errorDrawable) {
        if (failureCallback != null) {
            // Passes the stored placeholder field, which may be null if it was never set.
            failureCallback.accept(placeholder);
        }
    }

    @Override
    public void onLoadCleared (@Nullable Drawable placeholder) {}
}
