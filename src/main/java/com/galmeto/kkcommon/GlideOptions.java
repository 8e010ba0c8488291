package com.galmeto.kkcommon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} subclass used with Generated APIs in {@link GlideApp} .
 *
 * @see RequestOptions
 * @see GlideApp
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Each override only narrows the return type to GlideOptions so chained calls keep this type;
     * the cast holds because the parent returns this same instance or a clone of it.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇〇(@DrawableRes int resourceId) {
        return (GlideOptions) super.〇〇(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇08O(boolean b) {
        return (GlideOptions) super.〇08O(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideOptions) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions sizeMultiplier(float v) {
        return (GlideOptions) super.sizeMultiplier(v);
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final GlideOptions 〇0(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.〇0(transformations);
    }

    /**
     * The cast is valid because clone keeps the runtime class, GlideOptions.
     */
    @Override
    @CheckResult
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions O8〇() {
        return (GlideOptions) super.O8〇();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇00oOOo(@Nullable Drawable drawable) {
        return (GlideOptions) super.〇00oOOo(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions O0o〇〇(@DrawableRes int i) {
        return (GlideOptions) super.O0o〇〇(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇O〇oo8O〇O(boolean b) {
        return (GlideOptions) super.〇O〇oo8O〇O(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇o〇(@Nullable Drawable drawable) {
        return (GlideOptions) super.〇o〇(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions o〇88(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.o〇88(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions o〇〇〇8O0〇8() {
        return (GlideOptions) super.o〇〇〇8O0〇8();
    }

    @NonNull
    @Override
    public GlideOptions 〇Ooo() {
        return (GlideOptions) super.〇Ooo();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideOptions) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public GlideOptions Oo8() {
        return (GlideOptions) super.Oo8();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideOptions 〇88O8008〇() {
        return (GlideOptions) super.〇88O8008〇();
    }
}
